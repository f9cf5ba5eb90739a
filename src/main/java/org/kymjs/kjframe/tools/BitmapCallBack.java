/*
 * Receives the result of one bitmap load, one method per outcome; EmptyCallback implements both as
 * no-ops.
 */
package org.kymjs.kjframe.tools;

import android.graphics.Bitmap;

public interface BitmapCallBack {
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed();

    class EmptyCallback implements BitmapCallBack {

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {

        }

        @Override
        public void onBitmapFailed() {

        }
    }
}
