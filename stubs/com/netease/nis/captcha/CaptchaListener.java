// Stand-in for the NetEase captcha SDK (com.netease.nis, not served by any registry here): how the
// captcha reports back.
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onReady(boolean ready);

    void onValidate(String result, String validate, String msg);

    void onError(String error);

    void onCancel();

    void closeWindow();
}
