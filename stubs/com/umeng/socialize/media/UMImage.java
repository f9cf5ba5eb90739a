// Stand-in for the Umeng share SDK (not served by any registry here): an image to share, from a
// resource or a URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }
}
