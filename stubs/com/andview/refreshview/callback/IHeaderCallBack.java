// Stand-in for the XRefreshView library (com.andview.refreshview, not served by any registry here):
// what a custom refresh header implements. headerHeight is the header's full height; moveY how far
// it is pulled out.
package com.andview.refreshview.callback;

public interface IHeaderCallBack {
    void onStateNormal();

    void onStateRefresh(int headerHeight);

    void onStateFinish();

    void onHeaderMove(int headerHeight, int moveY);
}
