/*
 * Draws the scan overlay around the framing rectangle that CameraManager computes. The three
 * setters store the hint state and invalidate; onDraw reads that state on the next pass.
 */
package com.belromex.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.belromex.zxing.camera.CameraManager;

/**
 * Drawn over the camera preview: darkens everything outside the framing rectangle and outlines
 * it; below it, a hint when the light is weak or when a picture held no code.
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean darkLight;
    private boolean notFound;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text size is 14 scaled by density, e.g. 28 px on a density-2 screen.
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSensationDarkLight(boolean darkLight) {
        // Redraws only when the value changes, so repeated equal reports don't invalidate the
        // view.
        if (this.darkLight != darkLight) {
            this.darkLight = darkLight;
            invalidate();
        }
    }

    public void setNotFoundData(boolean notFound) {
        this.notFound = notFound;
        invalidate();
    }

    public void drawViewfinder() {
        notFound = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // frame is null when CameraManager is not initialised or the camera is closed, and then
        // nothing is drawn.
        Rect frame = CameraManager.get() == null ? null : CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(0x60000000);
        // Four bands (above, left, right, below) darken everything outside the frame without
        // painting over it.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        // notFound takes priority over darkLight. The text baseline sits two text heights below
        // the frame.
        String hint = notFound ? "未发现二维码/条形码" : darkLight ? "光线不足，请打开手电筒" : "将二维码/条形码放入框内，即可自动扫描";
        canvas.drawText(hint, width / 2f, frame.bottom + paint.getTextSize() * 2, paint);
    }
}
