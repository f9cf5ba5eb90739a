/*
 * Lets the user enter a new login password and submits it through UserManager.updatePassword with
 * type 202, using the activation and captcha from the launching intent. The confirm button is
 * clickable and red only while the field has text. A 200 reply either asks for a captcha or ends
 * the flow. When a captcha is needed, a CaptChaDialogView is shown, and its OK retries the same
 * update with the typed captcha. On success the user is logged out, and after 1.5 seconds the app
 * returns home and opens LoginActivity. On failure the server's error is shown.
 */
package com.belromex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.ResultDate;
import com.belromex.manager.ActivityCollector;
import com.belromex.manager.UserManager;
import com.belromex.tools.LoginController;
import com.belromex.widget.CaptChaDialogView;
import com.belromex.widget.TitleView;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;

/**
 * 输入新密码界面
 */
public class UpDatePasswordActivity extends SwipeBackActivity implements TextWatcher {
    @BindView(id = R.id.title_update_password)
    private TitleView title_update_password;
    @BindView(click = true, id = R.id.tv_conform)
    private TextView tv_conform;
    @BindView(click = true, id = R.id.showpassword)
    private ImageView showpassword;
    @BindView(click = true, id = R.id.iv_password_clear)
    private ImageView iv_password_clear;
    @BindView(id = R.id.password)
    private EditText password;

    /**
     * Read before it is flipped on each eye tap, so its current value decides which transformation
     * and icon that tap applies.
     */
    private Boolean isPasswordVisible = false;
    private String captcha = "";
    private String mActivation;

    private CaptChaDialogView captChaDialogView;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_up_date_password);
    }

    @Override
    public void initData() {
        mActivation = this.getIntent().getStringExtra("activation");
        title_update_password.setTitleText("修改登录密码");
        title_update_password.setTitleTextColor(getResources().getColor(R.color.text_333));
        // The left click goes to this activity, whose widgetClick finishes on titlebar_img_back.
        title_update_password.setLeftClick(this);
        // Confirm starts unclickable; onTextChanged makes it clickable once the field holds at
        // least one character.
        tv_conform.setClickable(false);
        String getCaptcha = this.getIntent().getStringExtra("captcha");
        // A missing captcha extra leaves the field as the empty string rather than null.
        if(getCaptcha!=null) captcha = getCaptcha;
    }

    @Override
    public void initWidget() {
        password.addTextChangedListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.tv_conform:
                // Sends the captcha from the intent; retries from the dialog pass the captcha
                // typed there instead.
                updatePassword("202",captcha);
                break;
            case R.id.showpassword:
                if (isPasswordVisible) {
                    //如果选中，显示密码
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showpassword.setImageResource(R.mipmap.password_eye_open);
                    isPasswordVisible=false;
                } else {
                    //否则隐藏密码
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showpassword.setImageResource(R.mipmap.password_eye_close);
                    isPasswordVisible=true;
                }
                // After switching the transformation, the cursor is put at the end of the text;
                // this is only done when the text is a Spannable.
                CharSequence charSequence = password.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case R.id.iv_password_clear:
                password.setText("");
                break;
        }
    }

    /**
     * Each call, from confirm or from the dialog's OK, reads the field text again, so a retry
     * sends whatever is typed at that moment.
     */
    private void updatePassword(String type, String captcha) {
        String new_pwd = password.getText().toString();
        UserManager.getInstance().updatePassword(new_pwd, mActivation, type, captcha, new HttpPostListener<ResultDate>() {
            @Override
            public void onResult(int statusCode, HttpResult<ResultDate> result) {
                if (statusCode == 200) {
                    // A non-empty needCaptcha means a captcha is required. "true" opens a new
                    // dialog. Any other non-empty value reuses the dialog from an earlier "true"
                    // response, or opens one if none exists, and shows its tip.
                    if (!result.getData().needCaptcha.equals("")) {
                        if (result.getData().needCaptcha.equals("true")) {
                            showNoticeDialogCustom("8");
                        }else{
                            if (captChaDialogView == null) showNoticeDialogCustom("8");
                            captChaDialogView.getTip().setVisibility(View.VISIBLE);
                        }
                        // In both captcha branches the dialog input is cleared, the server error
                        // becomes the tip text, and getCaptchaImg is called on the dialog.
                        captChaDialogView.getEdt().getText().clear();
                        captChaDialogView.getTip().setText(result.getData().error);
                        captChaDialogView.getCaptchaImg();
                    }else{
                        // An empty needCaptcha closes any captcha dialog before the result flag is
                        // checked.
                        if(captChaDialogView!=null)captChaDialogView.disMiss();
                        if (result.getData().result) {
                            ToastUtils.showMessage(aty,"设置成功,请重新登录");
                            LoginController.loginout(aty);
                            final Bundle bundle = new Bundle();
                            //跳到项目首页
                            bundle.putString("go_main", "go_main");
                            bundle.putString("login_out", "login_out");
                            // After 1500 ms the stack is sent back to the home activity, and
                            // LoginActivity opens with the go_main and login_out entries.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    ActivityCollector.toHomeActivity();
                                    showActivity(aty, LoginActivity.class, bundle);
                                }
                            }, 1500);
                        } else {
                            ToastUtils.showMessage(UpDatePasswordActivity.this,result.getData().error);
                        }
                    }
                } else {
                    // Any status other than 200 shows a generic failure toast and leaves an open
                    // dialog as it is.
                    ToastUtils.showMessage(aty, "修改失败,请稍后重试");
                }
            }
        });
    }

    private void showNoticeDialogCustom(String type) {

        // Each call builds a new dialog and overwrites the field, so later replies work on the
        // newest dialog.
        captChaDialogView = new CaptChaDialogView(aty);
        captChaDialogView.setTitle("安全验证");
        captChaDialogView.setMessgae("手机号使用频繁,请先验证");
        captChaDialogView.setOkStr("验证");
        captChaDialogView.setCancelStr("取消");
        captChaDialogView.setDialogClickCallBack(new CaptChaDialogView.DialogClickCallBack() {
            @Override
            public void ok(View v, String captcha) {
                // The retry uses the captcha passed to ok from the dialog, not the captcha field.
                // The only caller here passes 8.
                if (type.equals("8")) {
                    updatePassword("202",captcha);
                }
            }

            @Override
            public void cancel(View v) {

            }
        });

        captChaDialogView.show2();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String pass = password.getText().toString();
        // The clear icon and the confirm button both follow whether the field is non-empty; an
        // empty field hides the icon and greys out and disables confirm.
        if (password.length() > 0) {
            iv_password_clear.setVisibility(View.VISIBLE);
        } else {
            iv_password_clear.setVisibility(View.GONE);
        }
        if (password.length() > 0) {
            tv_conform.setClickable(true);
            tv_conform.setTextColor(getResources().getColor(R.color.white));
            tv_conform.setBackground(getResources().getDrawable(R.drawable.cart_btn_red));
        } else {
            tv_conform.setClickable(false);
            tv_conform.setTextColor(getResources().getColor(R.color.text_333));
            tv_conform.setBackgroundColor(getResources().getColor(R.color.graybtn));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {


    }
}
