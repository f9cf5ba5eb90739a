// Stand-in for the youth banner library 1.x (com.youth.banner, not served by any registry here):
// page click, with the image's index from 0.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
