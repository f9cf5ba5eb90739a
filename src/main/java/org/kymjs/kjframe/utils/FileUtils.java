package org.kymjs.kjframe.utils;

import android.content.Context;

import org.kymjs.kjframe.app.MyApplication;

import java.io.File;

/** The app's folders for files it writes (photos taken and cropped). */
public final class FileUtils {

    private static final String CAMERA_FOLDER = "camera";

    private FileUtils() {
    }

    /** The app's own folder on external storage. */
    public static String getSysPath(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    public static String getSysPath() {
        return getSysPath(MyApplication.gainContext());
    }

    /** Folder of the cropped camera pictures, made when missing. */
    public static String getCameraImagesPath() {
        File folder = new File(getSysPath(), CAMERA_FOLDER);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /** Deletes the pictures in the camera folder. */
    public static void deleteCameraImage(Context context) {
        File[] files = new File(getSysPath(context), CAMERA_FOLDER).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
