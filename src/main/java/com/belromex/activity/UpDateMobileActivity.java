/*
 * Lets the user replace the bound mobile number. The number typed in etMobile is checked for
 * format and for being unregistered, then an SMS code is requested and a 60-second countdown
 * blocks resending. Once the code has six characters it can be submitted to change the number. Any
 * server reply may say a captcha is needed: the captcha SDK is tried first, the image-captcha
 * dialog is the fallback, and both repeat the same request with the captcha result. The fields
 * type, mobile and captcha carry state between taps, network callbacks and captcha callbacks,
 * while canGetCode gates the send-code tap.
 */
package com.belromex.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nis.captcha.Captcha;
import com.belromex.R;
import com.belromex.bean.RegisterResultInfo;
import com.belromex.data.ResultDate;
import com.belromex.handler.CaptchaListenerHandler;
import com.belromex.manager.ActivityCollector;
import com.belromex.manager.UserManager;
import com.belromex.tools.DataUtil;
import com.belromex.tools.LoginController;
import com.belromex.view.TitleBar;
import com.belromex.widget.CaptChaDialogView;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * The four views bound with click = true are exactly the four IDs handled in widgetClick.
 */
public class UpDateMobileActivity extends SwipeBackActivity {

    @BindView(id = R.id.titleUpdateMobile)
    private TitleBar titleUpdateMobile;
    @BindView(id = R.id.etActivation)
    private EditText etActivation;
    @BindView(id = R.id.etMobile)
    private EditText etMobile;
    @BindView(id = R.id.tvSendcodeContent, click = true)
    private TextView tvSendcodeContent;
    @BindView(id = R.id.tvSendcodeTime)
    private TextView tvSendcodeTime;
    @BindView(id = R.id.tvSend, click = true)
    private TextView tvSend;
    @BindView(id = R.id.ivClearActivation,click = true)
    private ImageView ivClearActivation;
    @BindView(id = R.id.ivClearMobile,click = true)
    private ImageView ivClearMobile;
    @BindView(id = R.id.llSendcode)
    private LinearLayout llSendcode;




    /**
     * SMS code passed in by the starting screen under the "activation" extra; only updatePassword
     * sends it.
     */
    private String mActivation;
    /**
     * Last number seen in etMobile: the text watcher updates it on each edit and the send-code tap
     * re-reads it. Every request and captcha retry uses this value.
     */
    private String mobile;
    private Boolean isPasswordVisible = false; // 密码可见
    private CaptChaDialogView captChaDialogView;
    /**
     * Captcha ID sent by the submit button. It starts as the "captcha" intent extra when present,
     * else empty, and is replaced by each non-empty SDK validation result.
     */
    private String captcha = "";
    /**
     * Selects the request that the SDK's onValidate callback repeats: 6 re-sends the SMS code and
     * 7 re-submits the number change. captcha(int) sets it just before launching the SDK.
     */
    public int type;
    /**
     * SDK instance created in initData; null before that.
     */
    private Captcha mCaptcha = null;


    /**
     * Cleared on the send-code tap and set back on every failure path and in MyCount.onFinish, so
     * a successful send blocks further taps until the countdown ends.
     */
    private boolean canGetCode = true;//是否可以获取验证码

    /**
     * Countdown of the latest successful send, kept so a successful number change can cancel it.
     */
    private MyCount myCount;

    /**
     * Drives the resend label: a seconds counter while running, and a clickable "get code again"
     * state when finished.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Hides the seconds, restores the colours and re-enables the send-code tap.
            tvSendcodeTime.setVisibility(View.GONE);
            tvSendcodeContent.setText("重新获取验证码");
            tvSendcodeTime.setTextColor(getResources().getColor(R.color.text_333));
            tvSendcodeContent.setTextColor(getResources().getColor(R.color.text_ff3));
            canGetCode = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated: 59,400 ms shows "59s".
            tvSendcodeTime.setText((int) (millisUntilFinished / 1000) + "s");
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_up_date_mobile);
    }

    @Override
    public void initData() {
        mActivation = getIntent().getStringExtra("activation");
        titleUpdateMobile.setBarTitleText("修改手机号");
        titleUpdateMobile.setBarTitleColor(getResources().getColor(R.color.text_333));
        titleUpdateMobile.setBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftImageClick(ImageView leftImg) {
                finish();
            }
        });
        // Submit starts disabled; only the code field's watcher enables it.
        tvSend.setClickable(false);

        // The local name shadows the Captcha field, which is why the SDK instance below is
        // assigned through this.
        String mCaptcha = getIntent().getStringExtra("captcha");
        if (mCaptcha != null) {
            captcha = mCaptcha;
        }

        // The listener fires after the user passes the SDK captcha, and the result becomes the
        // captchaID of the repeated request.
        this.mCaptcha = CaptchaListenerHandler.newCaptcha(this, new CaptchaListenerHandler.CaptchaHandlerListener() {
            @Override
            public void onValidate(String result) {
                // An empty result is ignored, leaving type and captcha unchanged; a type other
                // than 6 or 7 only stores the result.
                if (result.length() > 0) {
                    switch (type) {
                        case 6:
                            sendactivation(mobile, result);
                            break;
                        case 7:
                            checkMobile(mobile, "212", result);
                            break;
                    }

                    // Stored after the retry is fired, so a later submit tap sends this same ID.
                    captcha = result;
                }
            }
        });
    }

    @Override
    public void initWidget() {
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mobile = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etActivation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted; a pure deletion gives 0.
                if (count > 0) {
                    // A code typed before an 11-character number exists is wiped. setText
                    // re-enters this listener with count 0, which hides the clear icon and
                    // disables submit before the return runs.
                    if (mobile == null || mobile.length() != 11) {
                        etActivation.setText("");
                        return;
                    }
                    ivClearActivation.setVisibility(View.VISIBLE);
                } else {
                    ivClearActivation.setVisibility(View.GONE);
                }
                // Submit is enabled only when the code has exactly six characters.
                if (s.length()==6){
                    tvSend.setClickable(true);
                    tvSend.setTextColor(getResources().getColor(R.color.white));
                    tvSend.setBackground(getDrawable(R.drawable.bg_radius_confirm_red));
                }else {
                    tvSend.setClickable(false);
                    tvSend.setTextColor(getResources().getColor(R.color.white));
                    tvSend.setBackground(getDrawable(R.drawable.bg_radius_confirm_red_off));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Records which request to repeat and asks the SDK to start; a false return makes callers fall
     * back to the image dialog.
     */
    private boolean captcha(int type) {
        this.type = type;
        return CaptchaListenerHandler.captcha(this.mCaptcha);
    }

    /**
     * 提交修改手机号
     */
    private void checkMobile(final String str, String captchar, final String captchaID) {
        // origin is the typed SMS code, str the new number, and captchar the fixed business type
        // "212", the same value sendactivation uses.
        String origin = etActivation.getText().toString();
        UserManager.getInstance().updatebyorigin(origin,str, captchar, captchaID, new HttpPostListener<ResultDate>() {
            @Override
            public void onResult(int messageID, HttpResult<ResultDate> data) {
                // The send-code tap is left to the countdown and the send-code results.
                if (messageID == 200) {
                    // needCaptcha has three outcomes: "" means the request was judged, "true"
                    // opens a fresh image dialog, and any other non-empty value reuses the dialog
                    // already shown and only reveals its tip.
                    if (!"".equals(data.getData().needCaptcha)) {
                        if (!captcha(7)) {
                            if ("true".equals(data.getData().needCaptcha)) {
                                showNoticeDialogCustom("7");
                            } else {
                                captChaDialogView.getTip().setVisibility(View.VISIBLE);
                            }
                            // On both dialog paths the input is cleared, the server's error is
                            // shown and a new image is fetched.
                            captChaDialogView.getEdt().getText().clear();
                            captChaDialogView.getTip().setText(data.getData().error);
                            captChaDialogView.getCaptchaImg();
                        }
                    } else {
                        if (captChaDialogView != null) {
                            captChaDialogView.disMiss();
                        }
                        // Success stops any running countdown so its timer no longer updates the
                        // labels.
                        if (data.getData().result) {
                            if (myCount != null) {
                                myCount.cancel();
                            }
                            ToastUtils.showMessage(aty,"手机号修改成功");
                            // The new number is saved locally before returning to the account
                            // security screen.
                            DataUtil.setMobile(str);
                            ActivityCollector.backtoAccountannSecurity();
                        } else {
                            ToastUtils.showMessage(aty,"短信验证码不正确，请重新输入");
                        }
                    }
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendactivation(final String str,String captchaID) {
        UserManager.getInstance().sendMobileActivation(str, "212", captchaID, new HttpPostListener<ResultDate>() {
            @Override
            public void onResult(int messageID, HttpResult<ResultDate> data) {
                if (messageID == 200) {
                    // Same captcha handling as checkMobile, but retries are routed as type 6.
                    if (!data.getData().needCaptcha.equals("")) {
                        if (!captcha(6)) {
                            if (data.getData().needCaptcha.equals("true")) {
                                showNoticeDialogCustom("6");
                            } else {
                                captChaDialogView.getTip().setVisibility(View.VISIBLE);
                            }
                            captChaDialogView.getEdt().getText().clear();
                            captChaDialogView.getTip().setText(data.getData().error);
                            captChaDialogView.getCaptchaImg();
                        }
                    } else {
                        if (captChaDialogView != null) {
                            captChaDialogView.disMiss();
                        }
                        if (data.getData().result) {//验证码发送成功
                            // 60000 ms in 1000 ms steps gives about sixty ticks, and canGetCode
                            // stays false until onFinish.
                            myCount = new MyCount(60000, 1000);
                            myCount.start();
                            tvSendcodeTime.setVisibility(View.VISIBLE);
                            tvSendcodeTime.setTextColor(getResources().getColor(R.color.text_999));
                            tvSendcodeContent.setTextColor(getResources().getColor(R.color.text_999));
                            tvSendcodeContent.setText("后重新发送");
                            ToastUtils.showMessage("验证码发送成功");
                        } else {
                            // A refused send re-enables the tap at once, showing the server's
                            // error when it has one and a generic message otherwise.
                            canGetCode = true;
                            if (!data.getData().error.equals("")) {
                                ToastUtils.showMessage(data.getData().error);
                            } else {
                                ToastUtils.showMessage("验证码发送失败,请稍后重试");
                            }
                        }
                    }
                } else {
                    // Non-200 responses also re-enable the tap, but show no message.
                    canGetCode = true;
                }
            }
        });
    }

    /**
     * 图形验证码提示
     */

    private void showNoticeDialogCustom(String type) {
        // A new dialog is built on each call and replaces the field, so later non-"true"
        // needCaptcha replies act on the latest one.
        captChaDialogView = new CaptChaDialogView(aty);
        captChaDialogView.setTitle("安全验证");
        captChaDialogView.setMessgae("手机号使用频繁,请先验证");
        captChaDialogView.setOkStr("验证");
        captChaDialogView.setCancelStr("取消");
        captChaDialogView.setDialogClickCallBack(new CaptChaDialogView.DialogClickCallBack() {
            @Override
            public void ok(View view, String captcha) {
                // The ok button repeats the request named by type with the entered captcha.
                if (type.equals("8")) {
                    updatePassword("202", captcha);
                } else if (type.equals("6")) {
                    sendactivation(mobile, captcha);
                } else if (type.equals("7")) {
                    checkMobile(mobile, "212", captcha);
                }
            }

            @Override
            public void cancel(View view) {

            }
        });
        // The dialog's ok button carries the type string, so one dialog class serves all three
        // requests.
        captChaDialogView.show2();
    }


    /**
     * Within this class its only caller is the dialog's type "8" branch.
     */
    private void updatePassword(String biztype, String captchar) {
        //修改密码传空
        String password_1 = "";
        // Sends an empty password together with the SMS code from the intent.
        UserManager.getInstance().updatePassword(password_1, mActivation, biztype, captchar, new HttpPostListener<ResultDate>() {
            @Override
            public void onResult(int messageID, HttpResult<ResultDate> data) {
                if (messageID == 200) {
                    if (!data.getData().needCaptcha.equals("")) {
                        if (!captcha(8)) {
                            if (data.getData().needCaptcha.equals("true")) {
                                showNoticeDialogCustom("8");
                            } else {
                                captChaDialogView.getTip().setVisibility(View.VISIBLE);
                            }
                            captChaDialogView.getEdt().getText().clear();
                            captChaDialogView.getTip().setText(data.getData().error);
                            captChaDialogView.getCaptchaImg();
                        }
                    } else {
                        if (captChaDialogView != null) {
                            captChaDialogView.disMiss();
                        }
                        if (data.getData().result) {
                            ToastUtils.showMessage(UpDateMobileActivity.this.aty,"设置成功,请重新登录");
                            LoginController.loginout(UpDateMobileActivity.this.aty);
                            final Bundle bundle = new Bundle();
                            bundle.putString("go_main", "go_main");
                            bundle.putString("login_out", "login_out");
                            // Logout runs at once. After 1500 ms the stack is returned to home and
                            // LoginActivity opens with the go_main and login_out flags.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityCollector.toHomeActivity();
                                    showActivity(UpDateMobileActivity.this.aty,LoginActivity.class, bundle);
                                }
                            }, 1500);
                        } else {
                            ToastUtils.showMessage(UpDateMobileActivity.this, data.getData().error);
                        }
                    }
                }
            }
        });
    }


    /**
     * 发送验证码之前先验证手机号是否存在
     */
    protected void sendMobileCode(final String str) {
        // Checks run in order: non-empty, mobile format, network. Each failure resets canGetCode
        // so the user can tap again.
        if (!str.equals("")) {

            if (StringUtils.isMobileNO(str)) {
                if (NetWorkUtils.isNetworkAvailable(this)) {
                    showCustomDialog(getResources().getString(R.string.loading));
                    // userValidate answers "false" when the number is not yet registered; only
                    // then is the SMS code requested with the current captcha ID.
                    UserManager.getInstance().userValidate(str, new HttpPostListener<RegisterResultInfo>() {
                        @Override
                        public void onResult(int messageID, HttpResult<RegisterResultInfo> data) {
                            // The loading dialog is dismissed before any branch, including non-200
                            // replies.
                            dismissCustomDialog();
                            if (messageID == 200) {
                                //注册验证返回的结果--	false：没手机号，true：手机号已存在
                                if ("false".equals(data.getData().result)) {
                                    sendactivation(str, captcha);
                                } else {
                                    canGetCode = true;
                                    ToastUtils.showMessage("此手机号已被绑定");
                                }
                            } else {
                                canGetCode = true;
                            }
                        }
                    });
                } else {
                    // With no network the tap is re-enabled without a message.
                    canGetCode = true;
                }
            } else {
                canGetCode = true;
                ToastUtils.showMessage("手机格式不正确");
            }
        } else {
            canGetCode = true;
            ToastUtils.showMessage("请输入手机号");
        }
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tvSendcodeContent:
                // Both guards return without touching canGetCode, so a request in flight or a
                // running countdown is left undisturbed.
                if (!canGetCode || FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                canGetCode = false;
                mobile = etMobile.getText().toString();
                // For example, "1380013" (7 characters) is refused here, while any 11-character
                // string goes on to the full format check in sendMobileCode.
                if (mobile.isEmpty() ||mobile.length()<11) {
                    canGetCode = true;
                    ToastUtils.showMessage("请输入正确的手机号");
                    return;
                }
                sendMobileCode(mobile);
                break;
            case R.id.ivClearActivation:
                etActivation.setText("");
                break;
            case R.id.ivClearMobile:
                etMobile.setText("");
                break;
            case R.id.tvSend:
                // Reachable only while the code field holds six characters; it sends the stored
                // mobile and captcha ID.
                checkMobile(mobile, "212", captcha);
                break;
        }
    }
}
