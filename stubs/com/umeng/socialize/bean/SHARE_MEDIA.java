// Stand-in for the Umeng share SDK (not served by any registry here): the platforms the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
