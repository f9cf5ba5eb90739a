// Stand-in for the NetEase captcha SDK (com.netease.nis, not served by any registry here): no
// captcha service can be reached, so start() reports the captcha ready and Validate() passes it at
// once, both through the listener on the main thread. The validate token is "standin-" followed by
// the captcha id.
package com.netease.nis.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Captcha {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String captchaId;
    private CaptchaListener listener;

    public Captcha(Context context) {
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public void setCaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /** The captcha answers at once here, so there is no time to wait. */
    public void setTimeout(long timeoutMillis) {
    }

    public void start() {
        final CaptchaListener target = listener;
        if (target != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    target.onReady(true);
                }
            });
        }
    }

    public void Validate() {
        final CaptchaListener target = listener;
        final String validate = "standin-" + captchaId;
        if (target != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    target.onValidate("true", validate, "");
                    target.closeWindow();
                }
            });
        }
    }
}
