/*
 * Runs the login screen in two modes, password and SMS code, switched by showLoginType through
 * isCodeLogin, plus a WeChat authorization request whose reply goes to WXEntryActivity. Both modes
 * go through login, whose listener may route to showCaptcha instead; the captcha dialog's OK calls
 * login or sendCode again with the typed captcha, so a request can repeat until the server stops
 * asking. On success the login state and account are stored, then loginOk copies the cookie, may
 * bring HomeActivity forward, and finishes with RESULT_OK. Registration done on other screens
 * completes here through the static isRegister flag, which onResume checks.
 */
package com.belromex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.bean.LoginResultOkInfo;
import com.belromex.bean.RegisterResultInfo;
import com.belromex.manager.UserManager;
import com.belromex.tools.DataUtil;
import com.belromex.tools.UserData;
import com.belromex.widget.CaptChaDialogView;
import com.belromex.widget.TitleView;
import com.belromex.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 登录: by mobile or user name and password, by mobile and SMS code, or by WeChat. A successful
 * login returns RESULT_OK to the caller, whose request code (the "form" extra) says what to resume.
 * With "go_main" (logout, 403, password reset) there is no caller left, so home is shown instead.
 */
public class LoginActivity extends SwipeBackActivity {

    /**
     * Set by the register and WeChat bind screens once the new account is logged in. They then
     * close back to this screen, whose onResume finishes the login.
     */
    public static boolean isRegister = false;
    /**
     * The login screen last opened, finished by SetPasswordActivity after a password reset.
     */
    public static LoginActivity loginActivity = null;

    @BindView(id = R.id.login_title)
    private TitleView login_title;
    @BindView(id = R.id.tv_login_password, click = true)
    private TextView tv_login_password;
    @BindView(id = R.id.tv_login_code, click = true)
    private TextView tv_login_code;
    @BindView(id = R.id.ll_login_password)
    private LinearLayout ll_login_password;
    @BindView(id = R.id.ll_login_code)
    private LinearLayout ll_login_code;
    @BindView(id = R.id.edit_username)
    private EditText edit_username;
    @BindView(id = R.id.edit_password)
    private EditText edit_password;
    @BindView(id = R.id.edit_phone_no)
    private EditText edit_phone_no;
    @BindView(id = R.id.edit_code)
    private EditText edit_code;
    @BindView(id = R.id.ll_sendcode, click = true)
    private LinearLayout ll_sendcode;
    @BindView(id = R.id.tv_sendcode_time)
    private TextView tv_sendcode_time;
    @BindView(id = R.id.tv_sendcode_content)
    private TextView tv_sendcode_content;
    @BindView(id = R.id.ll_login, click = true)
    private LinearLayout ll_login;
    @BindView(id = R.id.tv_forget, click = true)
    private TextView tv_forget;
    @BindView(id = R.id.iv_wx_login, click = true)
    private View iv_wx_login;

    /**
     * Set only by showLoginType, so it always matches the visible panel; widgetClick and login
     * read it to pick the fields and the request.
     */
    private boolean isCodeLogin = false;//短信验证码登录
    /**
     * Cleared when a send is clicked, set again when any send reply arrives, and cleared once more
     * for the 60-second countdown after a success, so a failed or captcha-blocked send can be
     * retried at once.
     */
    private boolean canGetCode = true;//防止连续点击获取验证码
    /**
     * The open captcha dialog, or null. showCaptcha reuses it to show a wrong-captcha error, and
     * login and sendCode dismiss it and drop it once the server no longer asks for a captcha.
     */
    private CaptChaDialogView captChaDialogView;
    /**
     * Non-null only when the caller passed "go_main". In that case both a successful login and
     * back bring HomeActivity forward before this screen finishes.
     */
    private String goMain;
    /**
     * Only the latest timer is kept; onDestroy cancels it so that onTick and onFinish do not run
     * after the screen is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login);
        // Each new login screen overwrites the static reference. onDestroy clears it only while it
        // still points here, so closing an older screen does not drop a newer one.
        loginActivity = this;
    }

    @Override
    public void initData() {
        super.initData();
        login_title.setTitleText("登录");
        login_title.setTitleTextColor(getResources().getColor(R.color.text_333));
        login_title.setLeftClick(this);
        login_title.setRightText("注册");
        login_title.setRightTextClick(this);
        login_title.setTitleRightVisible(false);
        goMain = getIntent().getStringExtra("go_main");
        // Only presence matters: any value of "from403" shows the expired-login message.
        if (getIntent().getStringExtra("from403") != null) {
            ToastUtils.showMessage(aty, "登录已失效,请重新登录");
        }
        // The screen always opens in password mode.
        showLoginType(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is cleared before loginOk runs, so a later onResume does not complete
        // the login a second time.
        if (isRegister) {
            isRegister = false;
            loginOk();
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Cleared only if no newer login screen has replaced this one in the static field.
        if (loginActivity == this) {
            loginActivity = null;
        }
        super.onDestroy();
    }

    private void showLoginType(boolean code) {
        isCodeLogin = code;
        ll_login_password.setVisibility(code ? View.GONE : View.VISIBLE);
        ll_login_code.setVisibility(code ? View.VISIBLE : View.GONE);
        tv_login_password.setSelected(!code);
        tv_login_code.setSelected(code);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                onBackPressed();
                break;
            case R.id.titlebar_right_txt:
                showActivity(aty, NewRegasterActivity.class);
                break;
            case R.id.tv_login_password:
                showLoginType(false);
                break;
            case R.id.tv_login_code:
                showLoginType(true);
                break;
            case R.id.tv_forget:
                Bundle bundle = new Bundle();
                bundle.putString("forget", "forget");
                showActivity(aty, RegisterActivity.class, bundle);
                break;
            case R.id.ll_sendcode:
                String mobile = edit_phone_no.getText().toString();
                // The number is checked before canGetCode, so an invalid number never blocks
                // sending. A click while a send is pending or the countdown is running does
                // nothing.
                if (!StringUtils.isMobileNO(mobile)) {
                    ToastUtils.showMessage(aty, "手机号格式不正确");
                } else if (canGetCode) {
                    canGetCode = false;
                    sendCode(mobile, "");
                }
                break;
            case R.id.ll_login:
                // Each mode checks only its own fields; whatever is left in the hidden panel is
                // ignored.
                if (isCodeLogin) {
                    if (!StringUtils.isMobileNO(edit_phone_no.getText().toString())) {
                        ToastUtils.showMessage(aty, "手机号格式不正确");
                    } else if (edit_code.getText().toString().equals("")) {
                        ToastUtils.showMessage(aty, "请输入验证码");
                    } else {
                        login("");
                    }
                } else if (edit_username.getText().toString().equals("")) {
                    ToastUtils.showMessage(aty, "请输入手机号或用户名");
                } else if (edit_password.getText().toString().equals("")) {
                    ToastUtils.showMessage(aty, "请输入密码");
                } else {
                    login("");
                }
                break;
            case R.id.iv_wx_login:
                IWXAPI api = WXAPIFactory.createWXAPI(aty, "YOUR_WECHAT_APP_ID", false);
                // If the app is not installed the request is not sent, and the toast is the only
                // result.
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showMessage(aty, "请先安装微信");
                    break;
                }
                api.registerApp("YOUR_WECHAT_APP_ID");
                // The authorization reply arrives in WXEntryActivity, not here, so callBackIndex
                // is set before the request goes out.
                WXEntryActivity.callBackIndex = 1;
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                api.sendReq(req);
                break;
        }
    }

    /**
     * Logs in by password or by SMS code, whichever is shown. A non-empty needCaptcha asks for the
     * picture captcha; its OK calls this again with the captcha typed.
     */
    private void login(String captcha) {
        // The progress dialog is dismissed first thing in the callback, whatever the outcome.
        showCustomDialog(getResources().getString(R.string.login));
        HttpPostListener<LoginResultOkInfo> listener = new HttpPostListener<LoginResultOkInfo>() {
            @Override
            public void onResult(int status, HttpResult<LoginResultOkInfo> result) {
                dismissCustomDialog();
                // Any status other than 200 gives the generic failure toast and leaves the form as
                // it is.
                if (status != 200) {
                    ToastUtils.showMessage(aty, "登录失败");
                    return;
                }
                LoginResultOkInfo info = result.getData();
                // needCaptcha must be non-null for this equals call; an empty string means no
                // captcha is needed, and any other value goes to showCaptcha.
                if (!info.needCaptcha.equals("")) {
                    showCaptcha(info.needCaptcha, info.error, "login");
                    return;
                }
                // This point is reached only once the server stops asking for a captcha, so the
                // dialog from an earlier round closes whether or not the login then succeeds.
                if (captChaDialogView != null) {
                    captChaDialogView.disMiss();
                    captChaDialogView = null;
                }
                // Login status, account, tags and mobile are all stored before loginOk finishes
                // the screen and returns RESULT_OK.
                if (info.result) {
                    DataUtil.setLoginstatus(1);
                    UserData.setAccountInfo(info.accountInfo);
                    UserData.setTags(info.tags);
                    DataUtil.setMobile(info.accountInfo.mobile);
                    loginOk();
                } else {
                    ToastUtils.showMessage(aty, info.error);
                }
            }
        };
        // One listener serves both endpoints, so both replies are read as LoginResultOkInfo.
        if (isCodeLogin) {
            UserManager.getInstance().userQuickLoginHasRegister(edit_phone_no.getText().toString(),
                    edit_code.getText().toString(), captcha, listener);
        } else {
            UserManager.getInstance().userLogin(edit_username.getText().toString(),
                    edit_password.getText().toString(), captcha, listener);
        }
    }

    private void sendCode(final String mobile, String captcha) {
        UserManager.getInstance().userActivation_send_hasaccount(mobile, "1", captcha, new HttpPostListener<RegisterResultInfo>() {
            @Override
            public void onResult(int status, HttpResult<RegisterResultInfo> result) {
                // Re-enabled on every reply, including failures and captcha requests; a successful
                // send disables it again below for the countdown.
                canGetCode = true;
                if (status != 200) {
                    ToastUtils.showMessage(aty, "验证码发送失败");
                    return;
                }
                RegisterResultInfo info = result.getData();
                if (!info.needCaptcha.equals("")) {
                    showCaptcha(info.needCaptcha, info.error, mobile);
                    return;
                }
                if (captChaDialogView != null) {
                    captChaDialogView.disMiss();
                    captChaDialogView = null;
                }
                // Unlike login's boolean, this result is a string, so only the exact text "true"
                // counts as sent.
                if (info.result.equals("true")) {
                    ToastUtils.showMessage(aty, "验证码发送成功");
                    canGetCode = false;
                    tv_sendcode_time.setVisibility(View.VISIBLE);
                    tv_sendcode_content.setText("后重新发送");
                    // Runs 60 000 ms in 1 000 ms ticks. The first tick comes at once, and integer
                    // division floors the value, so a reading of 59 999 ms shows "59s". onFinish
                    // then hides the counter and re-enables sending.
                    countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tv_sendcode_time.setText((millisUntilFinished / 1000) + "s");
                        }

                        @Override
                        public void onFinish() {
                            tv_sendcode_time.setVisibility(View.GONE);
                            tv_sendcode_content.setText("重新获取验证码");
                            canGetCode = true;
                        }
                    }.start();
                } else {
                    ToastUtils.showMessage(aty, info.error);
                }
            }
        });
    }

    /**
     * needCaptcha "true" opens a new captcha dialog; any other value means the captcha typed was
     * wrong, and the open dialog shows the error. target is "login" or the mobile to send to.
     */
    private void showCaptcha(String needCaptcha, String error, final String target) {
        // A new dialog is built when the server says "true" or none is open. Any other value with
        // a dialog already open means the typed captcha was wrong, so the open dialog only reveals
        // its tip.
        if (needCaptcha.equals("true") || captChaDialogView == null) {
            if (captChaDialogView != null) {
                captChaDialogView.disMiss();
            }
            captChaDialogView = new CaptChaDialogView(aty);
            captChaDialogView.setTitle("安全验证");
            captChaDialogView.setMessgae(target.equals("login") ? "登录失败次数过多,请先验证" : "手机号使用频繁,请先验证");
            captChaDialogView.setOkStr("验证");
            captChaDialogView.setCancelStr("取消");
            // The callback captures target, so OK repeats the same request, either the login or
            // the send to that mobile, with the typed captcha.
            captChaDialogView.setDialogClickCallBack(new CaptChaDialogView.DialogClickCallBack() {
                @Override
                public void ok(View v, String captcha) {
                    if (target.equals("login")) {
                        login(captcha);
                    } else {
                        sendCode(target, captcha);
                    }
                }

                @Override
                public void cancel(View v) {
                    // Cancel drops the reference, so the next captcha request builds a new dialog;
                    // the request that asked for the captcha is not retried.
                    captChaDialogView = null;
                }
            });
            captChaDialogView.show2();
        } else {
            captChaDialogView.getTip().setVisibility(View.VISIBLE);
        }
        // In both branches the input is cleared and the server's error is put in the tip before
        // getCaptchaImg is called.
        captChaDialogView.getEdt().getText().clear();
        captChaDialogView.getTip().setText(error);
        captChaDialogView.getCaptchaImg();
    }

    private void loginOk() {
        // Copies the HTTP layer's stored "cookie" preference into DataUtil.
        DataUtil.setCookie(org.kymjs.kjframe.http.impl.HttpManager.getPreference(aty, "cookie"));
        ToastUtils.showMessage(aty, "登录成功");
        // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already in the task and closes the
        // screens above it, instead of stacking a new one.
        if (goMain != null) {
            toHome();
        }
        // The result is set on the go_main path too; the caller's request code, such as
        // HomeActivity's HOME_CART, decides what RESULT_OK resumes.
        setResult(RESULT_OK);
        finish();
    }

    private void toHome() {
        Intent intent = new Intent(aty, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back takes the same go_main route as a success but sets no result, so a caller waiting
        // on a result gets the default RESULT_CANCELED.
        if (goMain != null) {
            toHome();
        }
        super.onBackPressed();
    }
}
