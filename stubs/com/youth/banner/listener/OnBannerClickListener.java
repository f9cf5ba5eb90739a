// Stand-in for the youth banner library 1.x (com.youth.banner, not served by any registry here):
// the older page click listener, with the image's index from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
