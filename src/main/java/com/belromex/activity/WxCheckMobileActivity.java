/*
 * Lets the user enter a mobile number, checks its format locally, then asks
 * UserManager.userValidate whether the number is already known. When the server's result is "true"
 * it opens BindHasMobileActivity, otherwise BindWithRegisterActivity, passing the number under the
 * "mobile" key. initData looks up the views, registers this screen for their clicks and for text
 * changes on the number field, and sets up the title. widgetClick then dispatches clicks by view
 * id. onTextChanged keeps the clear icon and the verification button in step with whether the
 * field is empty.
 */
package com.belromex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.bean.RegisterResultInfo;
import com.belromex.manager.UserManager;
import com.belromex.tools.CustomToastUtis;
import com.belromex.widget.TitleView;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.utils.StringUtils;

public class WxCheckMobileActivity extends SwipeBackActivity implements
        TextWatcher {
    private ImageView iv_mobile_clear;// 清空手机号
    private TextView tv_ok;// 协议
    private LinearLayout llayout_wxcheckmobile;
    private EditText edit_wxcheck_mobile;
    private TextView tv_bind_getcode;// 下一步
    private CustomToastUtis customToastUtis;
    /**
     * Set to this screen in initData and cleared in onDestroy.
     */
    public static WxCheckMobileActivity wxCheckMobileActivity = null;
    private TitleView wxcheck_mobile_title;// title

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_wxcheck_mobile);
    }

    @Override
    public void initData() {
        // 当前界面
        wxCheckMobileActivity = this;
        // 自定义toast
        customToastUtis = CustomToastUtis.createToastConfig();
        // 默认
        llayout_wxcheckmobile = (LinearLayout) findViewById(R.id.llayout_wxcheckmobile);
        llayout_wxcheckmobile.setOnClickListener(this);
        //协议
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        // 清空手机输入框
        iv_mobile_clear = (ImageView) findViewById(R.id.iv_mobile_clear);
        iv_mobile_clear.setOnClickListener(this);
        // 输入内容
        edit_wxcheck_mobile = (EditText) findViewById(R.id.edit_wxcheck_mobile);
        // 获取验证码
        tv_bind_getcode = (TextView) findViewById(R.id.tv_bind_getcode);
        tv_bind_getcode.setOnClickListener(this);

        edit_wxcheck_mobile.addTextChangedListener(this);

        initTitleView();

        // Starts the verification button unclickable when the field begins empty; onTextChanged
        // turns it back on as soon as any character is typed.
        if (edit_wxcheck_mobile.getText().toString().equals("")) {
            tv_bind_getcode.setClickable(false);
        }
    }

    private void initTitleView() {
        wxcheck_mobile_title = (TitleView) findViewById(R.id.wxcheck_mobile_title);
        wxcheck_mobile_title.setTitleText("绑定");
        wxcheck_mobile_title.setTitleTextColor(getResources().getColor(
                R.color.text_333));
        wxcheck_mobile_title.setLeftClick(this);
    }

    /**
     * Runs only from the verification button. A number that fails StringUtils.isMobileNO never
     * reaches the network and shows the custom format toast instead.
     */
    private void bindWithRegister() {
        final String mobile = edit_wxcheck_mobile.getText().toString();
        Log.e("yxx", mobile);
        if (StringUtils.isMobileNO(mobile)) {
            showCustomDialog(getResources().getString(R.string.loading));
            UserManager.getInstance().userValidate(mobile,
                    new HttpPostListener<RegisterResultInfo>() {
                        @Override
                        public void onResult(int statusCode,
                                             HttpResult<RegisterResultInfo> result) {

                            // Closes the loading dialog before the status check, so it goes away
                            // on success and on failure alike.
                            WxCheckMobileActivity.this.dismissCustomDialog();
                            if (statusCode == 200) {
                                RegisterResultInfo registerResultInfo = result.getData();
                                // The server answer is a string, not a boolean: only the exact
                                // text "true" routes to BindHasMobileActivity, and any other value
                                // routes to BindWithRegisterActivity. Both branches send the same
                                // Bundle holding the number.
                                if (registerResultInfo.result.equals("true")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("mobile", mobile);
                                    showActivity(WxCheckMobileActivity.this,
                                            BindHasMobileActivity.class, bundle);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("mobile", mobile);
                                    showActivity(WxCheckMobileActivity.this,
                                            BindWithRegisterActivity.class, bundle);
                                }

                            } else {
                                // Any status other than 200 only shows a network error toast and
                                // stays on this screen.
                                ToastUtils.showMessage(WxCheckMobileActivity.this, "网络异常");
                            }
                        }
                    });
        } else {
            customToastUtis.ToastShow(WxCheckMobileActivity.this,
                    (ViewGroup) findViewById(R.id.toast_layout_root), "手机号格式不正确");
        }
    }

    @Override
    public void initWidget() {

    }

    @Override
    protected void onDestroy() {
        // Clears the shared reference only while it still names this instance, so a newer instance
        // that already replaced it in its own initData keeps it.
        if (wxCheckMobileActivity == this) {
            wxCheckMobileActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mobile_clear:
                // 清空
                edit_wxcheck_mobile.setText("");
                break;
            case R.id.titlebar_img_back:
                // 返回
                finish();
                break;
            case R.id.tv_ok:
                // 协议
                showActivity(WxCheckMobileActivity.this, XieyiActivity.class);
                break;
            case R.id.llayout_wxcheckmobile:
                // 默认
                hideKeyboard();
                break;
            case R.id.tv_bind_getcode:
                // 验证
                bindWithRegister();
                break;
        }

    }

    /**
     * Hides the soft keyboard for whichever view holds focus; with nothing focused it does
     * nothing. Tapping the background layout calls this.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only emptiness is checked here, not format: typing "123" makes the button red and
        // clickable, and the format check in bindWithRegister then rejects it on tap.
        String mobile = edit_wxcheck_mobile.getText().toString();
        if (mobile.length() > 0) {
            iv_mobile_clear.setVisibility(View.VISIBLE);
        } else {
            iv_mobile_clear.setVisibility(View.GONE);
        }
        if (mobile.length() > 0) {
            tv_bind_getcode.setClickable(true);
            tv_bind_getcode.setTextColor(getResources().getColor(R.color.white));
            tv_bind_getcode.setBackground(getResources().getDrawable(
                    R.drawable.cart_btn_red));
        } else {
            // An empty field, for example after the clear icon empties it, restores the grey
            // unclickable look and hides the clear icon.
            tv_bind_getcode.setClickable(false);
            tv_bind_getcode.setTextColor(getResources().getColor(
                    R.color.text_333));
            tv_bind_getcode.setBackgroundColor(getResources().getColor(
                    R.color.graybtn));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
