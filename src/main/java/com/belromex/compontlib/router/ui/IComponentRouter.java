/*
 * Contract for a router that checks a Uri and opens it, from a string or a Uri, with a Bundle.
 */
package com.belromex.compontlib.router.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public interface IComponentRouter {
    /**
     * 是否可以打开的路由结构
     */
    boolean verifyUri(Uri uri);

    boolean openUri(Context context, String uri, Bundle bundle);

    boolean openUri(Context context, Uri uri, Bundle bundle);

}
