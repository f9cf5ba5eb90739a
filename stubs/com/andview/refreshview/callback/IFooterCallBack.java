// Stand-in for the XRefreshView library (com.andview.refreshview, not served by any registry here):
// what a custom load-more footer implements.
package com.andview.refreshview.callback;

public interface IFooterCallBack {
    void onStateNormal();

    void onStateLoading(int footerHeight);

    /** loadNoMoreData: every page is loaded (setLoadComplete(true)). */
    void onStateFinish(boolean loadNoMoreData);

    void onFooterMove(int footerHeight, int offsetY);
}
