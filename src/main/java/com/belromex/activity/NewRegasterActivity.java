/*
 * Drives a phone-number sign-up screen: the user requests an SMS code, types it, ticks the
 * agreement box and submits. Sending first asks the server whether the number is already
 * registered, then requests the code, and may open a captcha dialog that retries the send; a
 * successful send starts a 60-second countdown that blocks new requests. Submitting checks the SMS
 * code, then runs a quick-login call with the stored captcha, which can itself demand a captcha;
 * on success the account data is saved and the password screen opens. The canGetCode flag, the
 * shared captcha field and the single dialog reference tie these asynchronous callbacks together.
 */
package com.belromex.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.bean.LoginResultOkInfo;
import com.belromex.bean.RegisterResultInfo;
import com.belromex.data.ResultDate;
import com.belromex.manager.UserManager;
import com.belromex.tools.DataUtil;
import com.belromex.tools.FastClickUtils;
import com.belromex.tools.UserData;
import com.belromex.widget.CaptChaDialogView;
import com.belromex.widget.TitleView;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Registers itself as the text watcher of both input fields, so one callback keeps the clear icons
 * and the submit button in step with either field.
 */
public class NewRegasterActivity extends SwipeBackActivity implements TextWatcher {

    @BindView(id = R.id.title_newregister)
    private TitleView title_newregister;
    @BindView(id = R.id.edit_phone_no)
    private EditText edit_phone_no;
    @BindView(id = R.id.edit_code)
    private EditText edit_code;

    @BindView(id = R.id.tv_sendcode_time)
    private TextView tv_sendcode_time;
    @BindView(id = R.id.tv_sendcode_content)
    private TextView tv_sendcode_content;

    @BindView(id = R.id.ll_sendcode, click = true)
    private LinearLayout ll_sendcode;
    @BindView(id = R.id.iv_ok, click = true)
    private ImageView iv_ok;
    @BindView(id = R.id.ll_new_register, click = true)
    private LinearLayout ll_new_register;
    @BindView(id = R.id.tv_ok, click = true)
    private TextView tv_ok;
    @BindView(id = R.id.iv_mobile_clear1, click = true)
    private ImageView iv_mobile_clear1;
    @BindView(id = R.id.iv_mobile_clear2, click = true)
    private ImageView iv_mobile_clear2;
    @BindView(id = R.id.tv_new_register)
    private TextView tv_new_register;
    @BindView(id = R.id.ll_root, click = true)
    private LinearLayout ll_root;//点击空白处收起键盘

    private String inputPhone;//获取输入的手机号码
    private String inputCode;//获取输入的验证码
    private boolean isXieyiOk = true; //视图同意协议前打勾
    private CaptChaDialogView captChaDialogView;
    /**
     * Captcha the user last entered in the send-code dialog; it starts empty and is later passed
     * to regester through doCheck, so a submit with no captcha round sends an empty value.
     */
    private String captcha = "";
    /**
     * Set in setRootView and used for the loading dialog and resources inside the network
     * callbacks.
     */
    private KJActivity activity;
    private boolean canGetCode = true;//防止连续点击获取验证码
    /**
     * Kept only so onDestroy can cancel the running countdown; each successful send replaces it.
     */
    private MyCount myCount;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_new_regaster);
        activity = this;
    }

    @Override
    public void initData() {
        super.initData();
        iniTitleView();
        inputPhone = edit_phone_no.getText().toString();
        inputCode = edit_code.getText().toString();
        // Both fields share one watcher, so onTextChanged reads both fields itself rather than
        // relying on the changed text.
        edit_phone_no.addTextChangedListener(this);
        edit_code.addTextChangedListener(this);

        // Submit starts disabled; only onTextChanged or the agreement toggle can enable it, once
        // both fields are filled and the agreement is ticked.
        ll_new_register.setClickable(false);
    }

    private void iniTitleView() {
        title_newregister.setTitleText("注册");
        title_newregister.setTitleTextColor(getResources().getColor(R.color.text_333));
        title_newregister.setLeftClick(this);
        tv_new_register.setText("注册");
    }

    @Override
    public void initWidget() {
        super.initWidget();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise update views
        // and the send flag after the screen is gone.
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Dispatches each bound click by view id; ids not listed here do nothing.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_sendcode:
                // Taps are ignored while a send is in flight, while the countdown runs, or when
                // FastClickUtils reports a rapid repeat.
                if (!canGetCode || FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Locked before any check so a second tap during the asynchronous calls returns
                // early; empty input and a bad format are rejected locally, and every failure
                // branch below unlocks it again.
                canGetCode = false;
                inputPhone = edit_phone_no.getText().toString();
                if (!inputPhone.equals("")) {
                    if (StringUtils.isMobileNO(inputPhone)) {
                        UserManager.getInstance().userValidate(inputPhone, new HttpPostListener<RegisterResultInfo>() {
                            @Override
                            public void onResult(int status, HttpResult<RegisterResultInfo> result) {
                                if (status == 200) {
                                    // A result of "false" means the number is not yet registered,
                                    // so the code is sent with an empty captcha; any other value,
                                    // or a non-200 status, ends the attempt with a toast.
                                    if (result.getData().result.equals("false")) {
                                        sendAvalidate(inputPhone, "");
                                    } else {
                                        canGetCode = true;
                                        ToastUtils.showMessage(aty, "手机号已注册");
                                    }
                                } else {
                                    canGetCode = true;
                                    ToastUtils.showMessage(aty, "验证码发送失败");
                                }
                            }
                        });
                    } else {
                        canGetCode = true;
                        ToastUtils.showMessage(aty, "手机号格式不正确");
                    }
                } else {
                    canGetCode = true;
                    ToastUtils.showMessage(aty, "请输入手机号");
                }
                break;
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.ll_root:
                hideKeyboard();
                break;
            case R.id.iv_mobile_clear1:
                // Clearing then requesting focus leaves the cursor in the emptied field; setText
                // also fires onTextChanged, which hides this icon and disables submit.
                edit_phone_no.clearFocus();
                edit_phone_no.requestFocus();
                edit_phone_no.setText("");
                break;
            case R.id.iv_mobile_clear2:
                edit_code.clearFocus();
                edit_code.requestFocus();
                edit_code.setText("");
                break;
            case R.id.ll_new_register:
                // Only the phone format is checked here; the code itself is verified by the server
                // in doCheck.
                if (StringUtils.isMobileNO(edit_phone_no.getText().toString())) {
                    // Type "1" matches the type passed when the code was sent in sendAvalidate.
                    doCheck(edit_phone_no.getText().toString(), edit_code.getText().toString(), "1");
                } else {
                    ToastUtils.showMessage(aty, "手机号格式不正确");
                }
                break;
            case R.id.iv_ok:
                // Flips the agreement tick and its icon, then applies the same enable rule as
                // onTextChanged, since toggling fires no text change.
                if (isXieyiOk) {
                    iv_ok.setImageResource(R.mipmap.xieyi_unselect);
                    isXieyiOk = false;
                } else {
                    iv_ok.setImageResource(R.mipmap.xieyi_select);
                    isXieyiOk = true;
                }
                if (edit_phone_no.getText().toString().length() > 0 && edit_code.getText().toString().length() > 0 && isXieyiOk) {
                    ll_new_register.setClickable(true);
                    tv_new_register.setAlpha(1.0f);
                    ll_new_register.setAlpha(1.0f);
                } else {
                    ll_new_register.setClickable(false);
                    tv_new_register.setAlpha(0.5f);
                    ll_new_register.setAlpha(0.5f);
                }
                break;
            case R.id.tv_ok:
                showActivity(aty, XieyiActivity.class);
                break;
        }

    }

    /**
     * Forwards an account id and device key to the collection endpoint and ignores the response.
     */
    private void dataCollect(String accountId, String uniqueKey) {
        UserManager.getInstance().collectData(accountId, uniqueKey, new HttpPostListener<ResultDate>() {
            @Override
            public void onResult(int status, HttpResult<ResultDate> result) {
            }
        });
    }

    //type   2发送验证码---4注册
    private void showNoticeDialogCustom(final String type) {
        // Builds a new dialog on every call and overwrites captChaDialogView, so callers that
        // touch the dialog right after this call get the new instance.
        captChaDialogView = new CaptChaDialogView(aty);
        captChaDialogView.setTitle("安全验证");
        captChaDialogView.setMessgae("手机号使用频繁,请先验证");
        captChaDialogView.setOkStr("验证");
        captChaDialogView.setCancelStr("取消");
        captChaDialogView.setDialogClickCallBack(new CaptChaDialogView.DialogClickCallBack() {
            @Override
            public void ok(View v, String captCha) {
                // A send retry also stores the entered captcha so the later register call can
                // reuse it; a register retry passes the captcha straight to regester.
                if (type.equals("2")) {
                    sendAvalidate(inputPhone, captCha);
                    captcha = captCha;
                } else if (type.equals("4")) {
                    regester(captCha);
                }
            }

            @Override
            public void cancel(View v) {
                // Cancelling a send retry leaves the send button usable; cancelling a register
                // retry changes no state.
                if (type.equals("2")) {
                    canGetCode = true;
                }
            }
        });
        captChaDialogView.show2();
    }

    /**
     * Runs the quick-login call that completes registration, reading phone and code fresh from the
     * fields; reached from doCheck after the SMS code passes, or from the captcha dialog with a
     * new captcha.
     */
    private void regester(String captche) {
        inputPhone = edit_phone_no.getText().toString();
        inputCode = edit_code.getText().toString();
        activity.showCustomDialog(activity.getResources().getString(R.string.login));
        UserManager.getInstance().userQuickLogin("", inputPhone, inputCode, captche, new HttpPostListener<LoginResultOkInfo>() {
            @Override
            public void onResult(int status, HttpResult<LoginResultOkInfo> result) {
                activity.dismissCustomDialog();
                if (status == 200) {
                    // A non-empty needCaptcha means the server wants a captcha: the old dialog is
                    // dismissed and a fresh one opened, and any value other than "true" also
                    // reveals the tip line; the server's error text is shown and a new captcha
                    // image is loaded.
                    if (!result.getData().needCaptcha.equals("")) {
                        if (captChaDialogView != null) {
                            captChaDialogView.disMiss();
                        }
                        showNoticeDialogCustom("4");
                        if (!result.getData().needCaptcha.equals("true")) {
                            captChaDialogView.getTip().setVisibility(View.VISIBLE);
                        }
                        captChaDialogView.getEdt().getText().clear();
                        captChaDialogView.getTip().setText(result.getData().error);
                        captChaDialogView.getCaptchaImg();
                    } else {
                        // On success the account and tags are stored before leaving, and the phone
                        // number goes to the password screen under the key "mobile".
                        if (result.getData().result) {
                            UserData.setAccountInfo(result.getData().accountInfo);//保存个人信息
                            UserData.setTags(result.getData().tags);
                            // Concatenating with an empty string turns the id into text.
                            String accountId = "" + result.getData().accountInfo.id;
                            String uniqueKey = DataUtil.getMobileIMEI();
                            if (!accountId.equals("") && !uniqueKey.equals("")) {
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("mobile", inputPhone);
                            showActivity(aty, SetPasswordActivity.class, bundle);
                        } else {
                            // A false result without a captcha demand closes any open dialog and
                            // reports a wrong code.
                            if (captChaDialogView != null) {
                                captChaDialogView.disMiss();
                            }
                            ToastUtils.showMessage(aty, "验证码不正确");
                        }
                    }
                } else {
                    ToastUtils.showMessage(aty, "注册失败");
                }

            }
        });
    }

    /**
     * Requests the SMS code; captcha is empty on the first try and holds the dialog input on
     * retries. needCaptcha drives the branches: "true" opens a new captcha dialog, another
     * non-empty value updates the dialog already open, and empty means the request was decided.
     */
    private void sendAvalidate(String mobile, final String captcha) {
        UserManager.getInstance().userActivation_send(mobile, "1", captcha, new HttpPostListener<RegisterResultInfo>() {
            @Override
            public void onResult(int status, HttpResult<RegisterResultInfo> result) {
                // The flag is released as soon as the send call answers, so a captcha retry can
                // call sendAvalidate again. A successful send holds it until the countdown ends.
                canGetCode = true;
                if (status == 200) {
                    if (!result.getData().needCaptcha.equals("")) {
                        if (result.getData().needCaptcha.equals("true")) {
                            showNoticeDialogCustom("2");
                        } else {
                            // This branch reuses the dialog from the previous retry and shows its
                            // tip line.
                            captChaDialogView.getTip().setVisibility(View.VISIBLE);
                        }
                        captChaDialogView.getEdt().getText().clear();
                        captChaDialogView.getTip().setText(result.getData().error);
                        captChaDialogView.getCaptchaImg();
                    } else {
                        if (captChaDialogView != null) {
                            captChaDialogView.disMiss();
                        }
                        // A result of "true" starts the countdown: MyCount(60 * 1000, 1000) runs
                        // 60000 ms with a tick every 1000 ms.
                        if (result.getData().result.equals("true")) {
                            ToastUtils.showMessage(aty, "验证码发送成功");
                            myCount = new MyCount(60 * 1000, 1000);
                            myCount.start();
                            // Re-locks sending, undoing the release at the top of this callback,
                            // until MyCount.onFinish unlocks it.
                            canGetCode = false;
                            tv_sendcode_time.setVisibility(View.VISIBLE);
                            tv_sendcode_time.setTextColor(activity.getResources().getColor(R.color.text_999));
                            tv_sendcode_content.setTextColor(activity.getResources().getColor(R.color.text_999));
                            tv_sendcode_content.setText("后重新发送");
                        } else {
                            ToastUtils.showMessage(aty, result.getData().error);
                        }
                    }
                } else {
                    ToastUtils.showMessage(aty, "验证码发送失败");
                }
            }
        });
    }

    /**
     * Verifies the typed SMS code with the server and, only on a "true" result, continues to
     * regester with the captcha saved from the send step. A non-200 status just closes the loading
     * dialog with no message.
     */
    protected void doCheck(String mobile, String activation, String type) {
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        UserManager.getInstance().userCheckActivation(activation, mobile, type, new HttpPostListener<RegisterResultInfo>() {
            @Override
            public void onResult(int status, HttpResult<RegisterResultInfo> result) {
                activity.dismissCustomDialog();
                if (status == 200) {
                    if (result.getData().result.equals("true")) {
                        regester(captcha);
                    } else {
                        // One specific server error text is replaced by a prompt to re-enter the
                        // code; other errors are shown as the server sent them.
                        if (result.getData().error.equals("手机验证码不存在")) {
                            ToastUtils.showMessage(aty, "验证码不正确,请重新输入");
                        } else {
                            ToastUtils.showMessage(aty, result.getData().error);
                        }
                    }
                }

            }
        });
    }

    /**
     * Uses the focused view's window token; with nothing focused the call is skipped.
     */
    private void hideKeyboard() {
        View view = NewRegasterActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads both fields because either one can trigger this callback.
        String phone = edit_phone_no.getText().toString();
        String code = edit_code.getText().toString();
        // Each clear icon is visible only while its field has text.
        if (phone.length() > 0) {
            iv_mobile_clear1.setVisibility(View.VISIBLE);
        } else {
            iv_mobile_clear1.setVisibility(View.GONE);
        }
        if (code.length() > 0) {
            iv_mobile_clear2.setVisibility(View.VISIBLE);
        } else {
            iv_mobile_clear2.setVisibility(View.GONE);
        }
        // Submit is clickable at full opacity only with both fields filled and the agreement
        // ticked; otherwise it is disabled and drawn at half opacity.
        if (phone.length() > 0 && code.length() > 0 && isXieyiOk) {
            ll_new_register.setClickable(true);
            tv_new_register.setAlpha(1.0f);
            ll_new_register.setAlpha(1.0f);
        } else {
            ll_new_register.setClickable(false);
            tv_new_register.setAlpha(0.5f);
            ll_new_register.setAlpha(0.5f);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /*定义一个倒计时的内部类*/
    class MyCount extends CountDownTimer {
        /**
         * Countdown for the resend label; the arguments are the total time and the tick interval,
         * both in milliseconds.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Hides the seconds label, restores the resend text and the darker colors, and unlocks
            // sending.
            tv_sendcode_time.setVisibility(View.GONE);
            tv_sendcode_content.setText("重新获取验证码");
            tv_sendcode_time.setTextColor(getResources().getColor(R.color.text_333));
            tv_sendcode_content.setTextColor(getResources().getColor(R.color.text_333));
            canGetCode = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45300 ms left shows "45s" and anything under 1000 ms
            // shows "0s".
            tv_sendcode_time.setText((millisUntilFinished / 1000) + "s");
        }
    }
}
