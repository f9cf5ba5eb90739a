/*
 * Scanning runs as a loop between the main thread and a "decode" HandlerThread. The camera hands
 * one frame to decodeHandler, decode runs there and answers this main-thread handler with
 * DECODE_SUCCEEDED or DECODE_FAILED, and a failure asks for the next frame. The running flag ends
 * the loop: a success or quitSynchronously clears it, so later results are dropped.
 * CameraManager.init must have run before construction, since the constructor starts the preview
 * through CameraManager.get().
 */
package com.belromex.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.belromex.activity.QrCodeScanActivity;
import com.belromex.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan: starts the preview, asks the camera for one frame at a time, decodes it on a
 * worker thread and reports a code to the activity (handleDecode) or asks for the next frame.
 * Each frame also tells the activity whether the light is weak.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * DECODE goes to decodeHandler with a frame; the other two codes come back to this handler.
     */
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;
    /** Mean luminance (0-255) under which a frame counts as taken in weak light. */
    private static final int WEAK_LIGHT = 40;

    private final QrCodeScanActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * After setHints in the constructor, the reader is used only on the decode thread, so one
     * reader serves every frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running;

    public CaptureActivityHandler(QrCodeScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null or empty format list, or a null charset, leaves that hint out, so the reader
        // tries each format it supports.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        running = true;
        // The preview must run first, because requestPreviewFrame does nothing while the camera is
        // not previewing.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    private void decode(byte[] data, int width, int height) {
        long sum = 0;
        int pixels = width * height;
        // Only the first width * height bytes are summed; in an NV21 frame these are the luminance
        // plane. A 640x480 frame averages 307200 values, and a mean of 35 counts as weak.
        for (int i = 0; i < pixels && i < data.length; i++) {
            sum += data[i] & 0xff;
        }
        // pixels > 0 keeps the division from failing on an empty frame.
        final boolean weak = pixels > 0 && sum / pixels < WEAK_LIGHT;
        // Posted to this main-looper handler, so setWeakLight runs on the main thread, not on the
        // decode thread.
        post(new Runnable() {
            @Override
            public void run() {
                activity.setWeakLight(weak);
            }
        });
        Result result = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    CameraManager.get().buildLuminanceSource(data, width, height)));
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // Runs whether or not a code was found, so state kept by decodeWithState never carries
            // over into the next frame.
            reader.reset();
        }
        if (result != null) {
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Results that arrive after a success or quitSynchronously are dropped, so handleDecode
        // runs once per scan run.
        if (!running) {
            return;
        }
        switch (message.what) {
            case DECODE_SUCCEEDED:
                running = false;
                activity.handleDecode((Result) message.obj, null);
                break;
            case DECODE_FAILED:
                // Asks for exactly one more frame; the loop continues only through this round
                // trip.
                CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                break;
        }
    }

    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        // quit stops the decode looper. The join waits at most 500 ms for a frame in progress. The
        // removeMessages calls then drop any results it already queued.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    /**
     * Called by the activity through reflection when the user cancels a link: scanning resumes.
     */
    private void restartPreviewAndDecode() {
        // Setting running again lets results be handled once more after a success stopped them.
        running = true;
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }
}
