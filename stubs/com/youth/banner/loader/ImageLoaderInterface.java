// Stand-in for the youth banner library 1.x (com.youth.banner, not served by any registry here):
// how the banner gets a view for each page and loads the page's image into it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    /** The page view; null lets the banner use a plain ImageView. */
    T createImageView(Context context);
}
