/*
 * Binds a phone number to the union id from DataUtil.getWxUnionId, using an SMS code and, when the
 * server asks, an image captcha. Tapping ll_sendcode calls userValidate, which sets isRegister and
 * picks one of two send requests. A successful send starts a 60-second MyCount countdown. Tapping
 * ll_new_register runs doCheck on the entered code, and a passing check calls wxBind. The bind
 * result then either logs the user in or opens SetPasswordActivity, depending on isRegister.
 * canGetCode, captcha and captChaDialogView are shared by all these callbacks. The TextWatcher
 * methods keep the clear icons and the submit button in step with the two fields.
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
import com.belromex.manager.ActivityCollector;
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

public class NewWxBindActivity extends SwipeBackActivity implements TextWatcher {
    @BindView(id = R.id.title_newregister)
    private TitleView title_newregister;
    @BindView(click = true, id = R.id.ll_sendcode)
    private LinearLayout ll_sendcode;
    @BindView(click = true, id = R.id.iv_mobile_clear1)
    private ImageView iv_mobile_clear1;
    @BindView(click = true, id = R.id.iv_mobile_clear2)
    private ImageView iv_mobile_clear2;
    @BindView(id = R.id.edit_phone_no)
    private EditText edit_phone_no;
    @BindView(id = R.id.edit_code)
    private EditText edit_code;
    @BindView(click = true, id = R.id.ll_root)
    private LinearLayout ll_root;

    /**
     * Refreshed from edit_phone_no before each send and each bind; the captcha dialog's OK
     * callback reuses this stored value instead of rereading the field.
     */
    private String inputPhone;
    private String inputCode;
    /**
     * Set from the userValidate response and read later in wxBind. Because it starts false, a bind
     * made before any validate response takes the password-setting path.
     */
    private boolean isRegister = false;

    @BindView(click = true, id = R.id.tv_ok)
    private TextView tv_ok;
    @BindView(click = true, id = R.id.iv_ok)
    private ImageView iv_ok;
    /**
     * Flipped by taps on iv_ok. The submit button is enabled only when this is true and both
     * fields are non-empty; it starts true.
     */
    private boolean isXieyiOk = true;

    @BindView(id = R.id.tv_new_register)
    private TextView tv_new_register;
    @BindView(click = true, id = R.id.ll_new_register)
    private LinearLayout ll_new_register;

    @BindView(id = R.id.tv_sendcode_time)
    private TextView tv_sendcode_time;
    @BindView(id = R.id.tv_sendcode_content)
    private TextView tv_sendcode_content;

    /**
     * Null until showNoticeDialogCustom first runs; each call of that method replaces it, and the
     * send and bind callbacks update whichever dialog is stored here.
     */
    private CaptChaDialogView captChaDialogView;
    /**
     * Last text entered in the captcha dialog, empty until its OK is pressed; it is sent along
     * with every later code request, check-triggered bind and validate-triggered send.
     */
    private String captcha = "";

    private KJActivity activity;
    /**
     * Cleared when a send attempt starts. It is set true again on every early exit, at the top of
     * both send callbacks and on cancelling dialog types "5" or "2". This stops a second request
     * while one is in flight.
     */
    private boolean canGetCode = true;
    /**
     * Replaced by a new timer on each successful send and cancelled in onDestroy.
     */
    private MyCount myCount;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_new_regaster);
        // Kept so the anonymous callbacks can reach resources and the loading dialog through a
        // KJActivity reference.
        activity = this;
    }

    @Override
    public void initData() {
        super.initData();
        iniTitleView();
        // Both fields get this activity as watcher, so onTextChanged runs for edits in either one.
        inputPhone = edit_phone_no.getText().toString();
        inputCode = edit_code.getText().toString();
        edit_phone_no.addTextChangedListener(this);
        edit_code.addTextChangedListener(this);
    }

    private void iniTitleView() {
        title_newregister.setTitleText("绑定手机号");
        title_newregister.setTitleTextColor(getResources().getColor(R.color.text_333));
        // Passes this activity as the left-click listener; widgetClick's titlebar_img_back case
        // then finishes the screen.
        title_newregister.setLeftClick(this);
    }


    @Override
    public void initWidget() {
        super.initWidget();
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_sendcode:
                // Two guards apply: canGetCode blocks a request while one is pending, and the
                // fast-click check drops rapid repeats. canGetCode is cleared before validation,
                // so each failing branch below must restore it.
                if (canGetCode) {
                    if (!FastClickUtils.isFastDoubleClick()) {
                        canGetCode = false;
                        inputPhone = edit_phone_no.getText().toString();
                        if (!inputPhone.equals("")) {
                            if (StringUtils.isMobileNO(inputPhone)) {
                                //获取验证码前先校验手机号是否已注册，未注册走普通发送，已注册走已有账号发送
                                UserManager.getInstance().userValidate(inputPhone, new HttpPostListener<RegisterResultInfo>() {
                                    @Override
                                    public void onResult(int statusCode, HttpResult<RegisterResultInfo> r) {
                                        // Only the string "false" counts as an unregistered
                                        // number; any other result, including "true", takes the
                                        // has-account send. A non-200 status just re-enables
                                        // sending, with no message.
                                        if (statusCode == 200) {
                                            if (r.getData().result.equals("false")) {
                                                isRegister = false;

                                                sendAvalidate(inputPhone, captcha);
                                            } else {
                                                isRegister = true;
                                                sendAvalidateHasAccount(inputPhone, captcha);
                                            }
                                        } else {
                                            canGetCode = true;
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
                    }
                }
                break;
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.ll_root:
                hideKeyboard();
                break;
            case R.id.iv_mobile_clear1:
                // Focus is cleared and requested again so the cursor sits in the field as it
                // empties. setText("") fires onTextChanged, which hides this icon and disables
                // submit.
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
                hideKeyboard();
                // Type "1" is passed through to userCheckActivation. This branch relies on the
                // text watcher having made the button unclickable when a field is empty.
                doCheck(edit_phone_no.getText().toString(), edit_code.getText().toString(), "1");
                break;
            case R.id.iv_ok:
                if (isXieyiOk) {
                    iv_ok.setImageResource(R.mipmap.xieyi_unselect);
                    isXieyiOk = false;
                } else {
                    iv_ok.setImageResource(R.mipmap.xieyi_select);
                    isXieyiOk = true;
                }

                // Toggling the flag does not fire the text watcher, so the same enable rule as
                // onTextChanged is applied here by hand.
                if (edit_phone_no.getText().toString().length() > 0 &&
                        edit_code.getText().toString().length() > 0 && isXieyiOk) {
                    ll_new_register.setClickable(true);
                    tv_new_register.setAlpha(1f);
                    ll_new_register.setAlpha(1f);
                } else {
                    ll_new_register.setClickable(false);
                    tv_new_register.setAlpha(0.5f);
                    ll_new_register.setAlpha(0.5f);
                }
                break;
            case R.id.tv_ok:
                showActivity(aty, XieyiActivity.class);
                break;
            default:
                break;
        }
    }

    private void wxBind(String captcha) {
        // Both fields are reread here, so a bind always uses the text on screen, not values
        // captured at send time.
        inputPhone = edit_phone_no.getText().toString();
        inputCode = edit_code.getText().toString();
        String unionId = DataUtil.getWxUnionId();
        // This guard uses the kjframe FastClickUtils rather than com.belromex.tools. A call inside its
        // double-click window sends nothing.
        if (!org.kymjs.kjframe.tools.FastClickUtils.isFastDoubleClick()) {
            UserManager.getInstance().userQuickLogin(unionId, inputPhone,
                    inputCode,
                    captcha, new HttpPostListener<LoginResultOkInfo>() {
                        @Override
                        public void onResult(int statusCode, HttpResult<LoginResultOkInfo> r) {
                            if (statusCode == 200) {
                                // A non-empty needCaptcha opens a dialog of type "4". Its OK
                                // stores the entered captcha and retries the bind.
                                if (!r.getData().needCaptcha.equals("")) {
                                    showNoticeDialogCustom("4");
                                    if (r.getData().needCaptcha.equals("false")) {//假如needCaptcha为false，错误信息编辑框要显示
                                        captChaDialogView.getTip().setVisibility(View.VISIBLE);
                                    }
                                    // The captcha input is cleared, the server's error text is
                                    // shown as the tip, and getCaptchaImg is called, so a retry
                                    // begins with a fresh challenge.
                                    captChaDialogView.getEdt().getText().clear();
                                    captChaDialogView.getTip().setText(r.getData().error);
                                    captChaDialogView.getCaptchaImg();
                                } else if (r.getData().result) {
                                    String accountId = r.getData().accountInfo.id + "";
                                    String uniqueKey = DataUtil.getMobileIMEI();
                                    if (!accountId.equals("") && !uniqueKey.equals("")) {
                                    }

                                    // A registered number saves login status 1, the account info
                                    // and the tags, then sets LoginActivity.isRegister and calls
                                    // ActivityCollector.resgsterToExistLoginActivity. A new number
                                    // instead opens SetPasswordActivity with the "wxBind" extra.
                                    if (isRegister) {//已注册账号直接登录
                                        DataUtil.setLoginstatus(1);
                                        UserData.setAccountInfo(r.getData().accountInfo);
                                        UserData.setTags(r.getData().tags);
                                        LoginActivity.isRegister = true;
                                        ActivityCollector.resgsterToExistLoginActivity();
                                        ToastUtils.showMessage(aty, "绑定成功");
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("wxBind", "wxBind");
                                        showActivity(aty, SetPasswordActivity.class, bundle);
                                    }
                                } else {
                                    ToastUtils.showMessage(aty, r.getData().error);
                                }
                            } else {
                                // Any non-200 status gives one fixed toast, whatever the server
                                // returned.
                                ToastUtils.showMessage(aty, "绑定失败");
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating views after the activity is gone.
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroy();
    }


    //调用接口发送验证码
    private void sendAvalidate(String mobile, final String captcha) {
        // The fixed "1" and the stored captcha go with the phone number. canGetCode is restored
        // first, so every response, even a failed one, allows another attempt.
        UserManager.getInstance().userActivation_send(mobile, "1", captcha, new HttpPostListener<RegisterResultInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<RegisterResultInfo> r) {

                canGetCode = true;

                if (statusCode == 200) {
                    // "true" opens a new dialog of type "2". Any other non-empty value reuses the
                    // dialog from an earlier call and only reveals its tip before the shared
                    // refresh below.
                    if (!r.getData().needCaptcha.equals("")) {

                        if (r.getData().needCaptcha.equals("true")) {//需要验证码，弹框显示
                            showNoticeDialogCustom("2");
                        } else {
                            captChaDialogView.getTip().setVisibility(View.VISIBLE);
                        }

                        captChaDialogView.getEdt().getText().clear();
                        captChaDialogView.getTip().setText(r.getData().error);
                        captChaDialogView.getCaptchaImg();
                    } else {

                        // An empty needCaptcha means no challenge is pending, so any open captcha
                        // dialog is closed before the result is read.
                        if (captChaDialogView != null) {
                            captChaDialogView.disMiss();
                        }

                        if (r.getData().result.equals("true")) {//验证码发送成功
                            ToastUtils.showMessage(aty, "验证码发送成功");
                            // The timer runs 60 000 ms with a 1000 ms interval, so the label
                            // counts down about once a second until onFinish.
                            myCount = new MyCount(60 * 1000, 1000);
                            myCount.start();

                            tv_sendcode_time.setVisibility(View.VISIBLE);
                            tv_sendcode_time.setTextColor(activity.getResources().getColor(R.color.text_999));
                            tv_sendcode_content.setTextColor(activity.getResources().getColor(R.color.text_999));
                            tv_sendcode_content.setText("后重新发送");
                            // canGetCode is already true again at this point, so during the
                            // countdown it is this unclickable state that blocks repeat sends.
                            ll_sendcode.setClickable(false);
                        } else {
                            ToastUtils.showMessage(aty, r.getData().error);
                        }
                    }
                } else {
                    ToastUtils.showMessage(aty, "验证码发送失败");
                }
            }
        });
    }


    //调用接口发送验证码
    protected void sendAvalidateHasAccount(String mobile, final String captcha) {
        // Same flow as sendAvalidate, but it uses the has-account endpoint and opens dialog type
        // "5". The success check reads the registerResultInfo local.
        UserManager.getInstance().userActivation_send_hasaccount(mobile, "1", captcha, new HttpPostListener<RegisterResultInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<RegisterResultInfo> r) {

                canGetCode = true;

                if (statusCode == 200) {
                    RegisterResultInfo registerResultInfo = r.getData();
                    if (!r.getData().needCaptcha.equals("")) {

                        if (r.getData().needCaptcha.equals("true")) {//需要验证码，弹框显示
                            showNoticeDialogCustom("5");
                        } else {
                            captChaDialogView.getTip().setVisibility(View.VISIBLE);
                        }

                        captChaDialogView.getEdt().getText().clear();
                        captChaDialogView.getTip().setText(r.getData().error);
                        captChaDialogView.getCaptchaImg();
                    } else {

                        if (captChaDialogView != null) {
                            captChaDialogView.disMiss();
                        }

                        if (registerResultInfo.result.equals("true")) {//发送验证码成功
                            ToastUtils.showMessage(aty, "验证码发送成功");
                            myCount = new MyCount(60 * 1000, 1000);
                            myCount.start();

                            tv_sendcode_time.setVisibility(View.VISIBLE);
                            tv_sendcode_time.setTextColor(getResources().getColor(R.color.text_999));
                            tv_sendcode_content.setTextColor(getResources().getColor(R.color.text_999));
                            tv_sendcode_content.setText("后重新发送");
                            ll_sendcode.setClickable(false);
                        } else {
                            ToastUtils.showMessage(aty, r.getData().error);
                        }
                    }
                } else {
                    ToastUtils.showMessage(aty, "验证码发送失败");
                }
            }
        });
    }

    /**
     * type picks which request the OK button retries: "5" for a registered number, "2" for a
     * new one, "4" for the bind. The entered text is stored in captcha, so later sends and wxBind
     * reuse it.
     */
    private void showNoticeDialogCustom(final String type) {
        // Each call builds a fresh dialog with the same texts. Its OK and cancel actions are fixed
        // by the type captured in this closure.
        captChaDialogView = new CaptChaDialogView(aty);
        captChaDialogView.setTitle("安全验证");
        captChaDialogView.setMessgae("手机号使用频繁,请先验证");
        captChaDialogView.setOkStr("验证");
        captChaDialogView.setCancelStr("取消");
        captChaDialogView.setDialogClickCallBack(new CaptChaDialogView.DialogClickCallBack() {
            @Override
            public void ok(View v, String s) {

                // For "5" and "2" the dialog stays open; the send callback later dismisses it or
                // shows an error in it. For "4" it is closed first, because wxBind's callback
                // opens a new dialog if another captcha is needed.
                if (type.equals("5")) {
                    sendAvalidateHasAccount(inputPhone, s);
                    captcha = s;
                } else if (type.equals("2")) {
                    sendAvalidate(inputPhone, s);
                    captcha = s;
                } else if (type.equals("4")) {
                    captChaDialogView.disMiss();
                    captcha = s;
                    wxBind(s);
                }
            }

            @Override
            public void cancel(View v) {
                // Only the send types restore canGetCode, since the bind path never clears that
                // flag.
                if (type.equals("5")) {
                    canGetCode = true;
                } else if (type.equals("2")) {
                    canGetCode = true;
                }
            }
        });

        captChaDialogView.show2();
    }


    //用户行为收集
    private void dataCollect(String accountId, String uniqueKey) {
        // Posts the account id and key through collectData; the callback ignores the result.
        UserManager.getInstance().collectData(accountId, uniqueKey, new HttpPostListener<ResultDate>() {
            @Override
            public void onResult(int statusCode, HttpResult<ResultDate> r) {
            }
        });
    }

    //计时器
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 42 300 ms left shows "42s".
            tv_sendcode_time.setText((int) (millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Restores the send control: the seconds label is hidden, both labels return to
            // text_333, and ll_sendcode becomes clickable again.
            tv_sendcode_time.setVisibility(View.GONE);
            tv_sendcode_content.setText("重新获取验证码");
            tv_sendcode_time.setTextColor(getResources().getColor(R.color.text_333));
            tv_sendcode_content.setTextColor(getResources().getColor(R.color.text_333));
            ll_sendcode.setClickable(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are reread rather than using s, because the same watcher serves both fields
        // and the rules below depend on both.
        String phone = edit_phone_no.getText().toString();
        String code = edit_code.getText().toString();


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


        // The same enable rule is used in the iv_ok case; both places must change together.
        if (phone.length() > 0 &&
                code.length() > 0 && isXieyiOk) {
            ll_new_register.setClickable(true);
            tv_new_register.setAlpha(1f);
            ll_new_register.setAlpha(1f);
        } else {
            ll_new_register.setClickable(false);
            tv_new_register.setAlpha(0.5f);
            ll_new_register.setAlpha(0.5f);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void hideKeyboard() {
        // When nothing has focus there is no window token to use, so the keyboard is left as it
        // is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 注册验证码检查
     */
    protected void doCheck(String mobile, String activation, String type) {
        // The loading dialog is dismissed first in the callback for every status code. A non-200
        // reply shows nothing else.
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));

        UserManager.getInstance().userCheckActivation(activation, mobile, type, new HttpPostListener<RegisterResultInfo>() {

            @Override
            public void onResult(int statusCode, HttpResult<RegisterResultInfo> r) {
                activity.dismissCustomDialog();
                if (statusCode == 200) {
                    if (r.getData().result.equals("true")) {
                        // A passing check goes straight to wxBind with the last captcha the user
                        // entered, which is empty if none was ever asked for.
                        wxBind(captcha);
                    } else {
                        // One exact server message is replaced with a prompt to re-enter the code;
                        // every other error text is shown as received.
                        if (r.getData().error.equals("手机验证码不存在")) {
                            ToastUtils.showMessage(aty, "验证码不正确,请重新输入");
                        } else {
                            ToastUtils.showMessage(aty, r.getData().error);
                        }
                    }
                }
            }
        });
    }

}
