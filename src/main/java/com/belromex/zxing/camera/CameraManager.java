package com.belromex.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The scanner's camera: opens the back camera on the preview surface and hands single preview
 * frames (NV21) to the decoding handler, inside a square framing rectangle in the middle of the
 * screen.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Rect framingRect;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with the frame's width and height
     * in arg1/arg2 and the bytes as obj.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    /**
     * The square in the middle of the screen that the viewfinder draws; null while the camera is
     * closed.
     */
    public Rect getFramingRect() {
        if (camera == null) {
            return null;
        }
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            Point screen = new Point(dm.widthPixels, dm.heightPixels);
            int side = Math.min(screen.x, screen.y) * 5 / 8;
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 3;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The whole frame: the code may sit anywhere in the picture the camera hands over.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
