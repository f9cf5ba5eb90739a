package com.belromex.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.belromex.multiselect.ImageFloderActivity;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.FileUtils;

import java.io.File;

/** Taking, choosing and cropping pictures; the results come back to the activity. */
public class PhotoUtils {

    /** Where the camera writes: photo.jpg in the app's folder. */
    private static final String PHOTO_NAME = "photo.jpg";

    /** Takes a picture with the camera into photo.jpg. */
    public static void takePicture(Activity activity, int requestCode) {
        File photo = new File(FileUtils.getSysPath(activity), PHOTO_NAME);
        Uri output = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, "com.belromex.fileprovider", photo)
                : Uri.fromFile(photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the album to pick up to maxNum pictures in all, imageNum being chosen already; the
     * paths come back as "imageUrlList".
     */
    public static void openPic(Activity activity, int imageNum, int maxNum, int requestCode) {
        Intent intent = new Intent(activity, ImageFloderActivity.class);
        intent.putExtra("imageNum", imageNum);
        intent.putExtra("maxNum", maxNum);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops the picture square, at screen width, into a new file of the camera folder.
     *
     * @return the cropped picture's file Uri
     */
    public static Uri cropPhoto(Uri source, int requestCode, Activity activity) {
        Uri output = Uri.fromFile(new File(FileUtils.getCameraImagesPath(), System.currentTimeMillis() + "small.jpg"));
        int size = DensityUtils.getScreenW(activity);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
        return output;
    }
}
