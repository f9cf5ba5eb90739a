/*
 * Finishes account creation by letting the user choose a username and password, or, when the
 * intent carries "forget", sets a new password for a mobile number. Text watchers show the clear
 * icons and enable the submit layout once the required fields are non-empty. On submit,
 * checkYtxUsername and isPassword validate the input before doSetPassword or reSetPassword call
 * UserManager. After registration, or when the user skips, a luck-money query decides whether to
 * show the red bag overlay, filled by getRedBag, or to return to login. A device data-collection
 * call is made through dataCollect until one succeeds, tracked by isColectOk.
 */
package com.belromex.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.bean.RedBagInfo;
import com.belromex.bean.RegisterResultInfo;
import com.belromex.data.LuckMoneyListInfo;
import com.belromex.data.ResultDate;
import com.belromex.manager.ActivityCollector;
import com.belromex.manager.UserManager;
import com.belromex.tools.CustomToastUtis;
import com.belromex.tools.DataUtil;
import com.belromex.tools.UserData;
import com.belromex.widget.TitleView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * @descirbe 设置密码界面
 */
public class SetPasswordActivity extends SwipeBackActivity implements View.OnClickListener, TextWatcher {

    /**
     * Read from the intent's "activation" extra only when reSetPassword runs, and sent with the
     * reset request.
     */
    private String activation;
    /**
     * Mobile number from the "mobile" extra, used only as the account key of the reset request.
     */
    private String mMobile;
    private String inputName;
    private String inputPassword;

    @BindView(id = R.id.tv_redbag_amount)
    private TextView tv_redbag_amount;

    private LinearLayout ll_username;
    private ImageView iv_username_clear;
    @BindView(id = R.id.tv_redbag_caption)
    private TextView tv_redbag_caption;

    @BindView(id = R.id.iv_redbag_background, click = true)
    private ImageView iv_redbag_background;
    @BindView(id = R.id.tv_redbag_conform, click = true)
    private TextView tv_redbag_conform;

    private TitleView setpassword_title;
    private LinearLayout llayout_setpassword;
    private EditText editText_name;

    @BindView(id = R.id.tv_tip_username)
    private TextView tv_tip_username;
    @BindView(id = R.id.tv_tip_password)
    private TextView tv_tip_password;
    @BindView(id = R.id.tv_setafter, click = true)
    private TextView tv_setafter;
    private TextView tv_setpassword;
    private ImageView showpassword;
    private EditText edit_password;

    @BindView(id = R.id.ll_setpassword, click = true)
    private LinearLayout ll_setpassword;
    private ImageView iv_mobile_clear;
    /**
     * Boxed flag starting false that flips on every tap of the eye icon and picks the
     * transformation method and icon for the next tap.
     */
    private Boolean isPasswordVisible = false;// 密码是否可见
    /**
     * These three static flags are written together by checkYtxUsername and read right after it in
     * widgetClick to choose the error message, so they are only meaningful after a call to it.
     */
    private static boolean isLengthOk;
    private static boolean isRegrexOk;
    private static boolean isHeadOk;

    /**
     * The skip, reset and completion flows call showCustomDialog through this reference, so it
     * must be set by initData before those clicks. It is null before that and after this instance
     * is destroyed.
     */
    public static SetPasswordActivity setPasswordActivity = null;

    @BindView(id = R.id.iv_redbag_cancel, click = true)
    private ImageView iv_redbag_cancel;

    @BindView(id = R.id.ll_redbag, click = true)
    private LinearLayout ll_redbag;
    private CustomToastUtis customToastUtis;

    /**
     * Holds the "forget" extra: null means registration mode, "forget" means reset mode, and any
     * other value makes the submit button only hide the keyboard.
     */
    private String data;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_setpassword);
    }

    @Override
    public void initData() {
        // The title must be looked up first, because the forget-mode branch below changes its
        // text.
        initTitleView();
        // The static reference is used to show the loading dialog and is cleared in onDestroy.
        setPasswordActivity = this;
        customToastUtis = CustomToastUtis.createToastConfig();
        llayout_setpassword = (LinearLayout) findViewById(R.id.llayout_setpassword);
        llayout_setpassword.setOnClickListener(this);
        tv_setpassword = (TextView) findViewById(R.id.tv_setpassword);
        edit_password = (EditText) findViewById(R.id.edit_password);
        showpassword = (ImageView) findViewById(R.id.showpassword);
        editText_name = (EditText) findViewById(R.id.edit_nickname);
        ll_username = (LinearLayout) findViewById(R.id.ll_username);
        iv_username_clear = (ImageView) findViewById(R.id.iv_username_clear);

        iv_mobile_clear = (ImageView) findViewById(R.id.iv_mobile_clear);
        iv_username_clear.setOnClickListener(this);
        editText_name.setOnClickListener(this);
        iv_mobile_clear.setOnClickListener(this);
        showpassword.setOnClickListener(this);
        // The activity itself watches both fields, so onTextChanged re-evaluates the clear icons
        // and the submit state whichever field changes.
        editText_name.addTextChangedListener(this);
        edit_password.addTextChangedListener(this);

        // 密码中出现汉字时删除最后输入的字符
        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String regEx = "[\\u4e00-\\u9fa5]";
                // 编译正则表达式
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(s.toString());
                if (m.find()) {
                    // Any character in U+4E00–U+9FA5 anywhere in the text is removed. The delete
                    // fires this watcher again, so removal repeats until no such character is
                    // left. For example, "ab中cd" becomes "abcd".
                    s.delete(m.start(), m.end());
                }
            }
        });
        // Returning false from onCreateActionMode keeps the selection action mode from starting,
        // so no cut, copy or paste menu appears for the password field.
        edit_password.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from switching to its full-screen extracted
        // editor, for example in landscape.
        edit_password.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        mMobile = getIntent().getStringExtra("mobile");
        data = getIntent().getStringExtra("forget");
        // Forget mode hides the username row and the skip link and relabels the screen, so only
        // the new password is entered.
        if (data != null && data.equals("forget")) {
            tv_setafter.setVisibility(View.GONE);
            setpassword_title.setTitleText("设置新密码");
            edit_password.setHint(new SpannableString("设置新密码"));
            tv_setpassword.setText("完成");
            ll_username.setVisibility(View.GONE);
        }
        // The submit layout starts unclickable while the password is empty. Its alpha is only
        // changed later, by onTextChanged.
        if (edit_password.getText().toString().equals("")) {
            ll_setpassword.setClickable(false);
        }

        // The captcha keeps its empty default when the intent has no "captcha" extra.
        String getCaptcha = getIntent().getStringExtra("captcha");
        if (getCaptcha != null) {
            captcha = getCaptcha;
        }

    }

    private void initTitleView() {
        setpassword_title = (TitleView) findViewById(R.id.setpassword_title);
        String wxbind = getIntent().getStringExtra("wxBind");
        // Any value other than "wxBind", including a missing extra, gives the registration title.
        if (wxbind != null && wxbind.equals("wxBind")) {
            setpassword_title.setTitleText("绑定成功");
        } else {
            setpassword_title.setTitleText("注册成功");
        }
        setpassword_title.setTitleTextColor(getResources().getColor(R.color.text_333));
        // 左边按钮点击事件
        setpassword_title.setLeftClick(this);
    }

    /**
     * Checks only the length: 6 to 20 characters of any kind except line terminators, which "."
     * does not match. "abc12" (5) fails and "abc123" (6) passes.
     */
    public static boolean isPassword(String password) {
        String regrex = "^.{6,20}$";// 密码长度为6-20个字符
        Pattern p = Pattern.compile(regrex);
        Matcher m = p.matcher(password);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    /**
     * Matches the whole string against the pattern, compiling it anew on each call.
     */
    public static boolean startCheck(String regrex, String reString) {
        Pattern p = Pattern.compile(regrex);
        Matcher m = p.matcher(reString);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    /**
     * Counts each character in U+4E00–U+9FA5 as two for the length check, while the pattern below
     * counts plain characters. For "ab中c" with min 4 and max 16: one such character, weighted
     * length 4 + 1 = 5, which lies in 4..16, so isLengthOk is true.
     */
    public static boolean checkYtxUsername(String content, int min, int max) {
        Integer chineseCharacterCount = 0;

        String regEx = "[\\u4e00-\\u9fa5]";
        // 编译正则表达式
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);
        while (m.find()) {
            chineseCharacterCount++;
        }

        // The pattern needs one leading character plus tmpIntegerMin..tmpIntegerMax more. For
        // "ab中c" these are 4-1-1 = 2 and 16-1-1 = 14, and "b中c" has 3, so it matches. A negative
        // minimum becomes 0, but a negative maximum falls back to max itself.
        Integer tmpIntegerMin = min - chineseCharacterCount - 1 >= 0 ? min - chineseCharacterCount - 1 : 0;
        Integer tmpIntegerMax = max - chineseCharacterCount - 1 >= 0 ? max - chineseCharacterCount - 1 : max;
        isLengthOk = (content.length() + chineseCharacterCount <= max
                && content.length() + chineseCharacterCount >= min);
        //只允许以中文、英文开头，且后面也是中文、英文、数字、“_”的组合
        String regrex = "^[A-Za-z\\u4e00-\\u9fa5][A-Za-z0-9\\u4e00-\\u9fa5_]{" + tmpIntegerMin + "," + tmpIntegerMax
                + "}$";
        isRegrexOk = startCheck(regrex, content);

        // The head check ignores everything after the first character, so "a#b" passes it and
        // fails only the full pattern, which lets widgetClick tell the two errors apart.
        String regrex2 = "^[A-Za-z\\u4e00-\\u9fa5].*";
        isHeadOk = startCheck(regrex2, content);

        // The non-short-circuit & together with the earlier assignments means all three static
        // flags are set on every call, whatever the outcome.
        return isLengthOk && (isRegrexOk & isHeadOk);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mobile_clear:
                // This icon clears the password field, not a mobile number.
                edit_password.setText("");
                break;
            case R.id.showpassword:
                if (isPasswordVisible) { //显示密码
                    edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showpassword.setImageResource(R.mipmap.password_eye_open);
                    isPasswordVisible = false;
                } else {//隐藏密码
                    edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showpassword.setImageResource(R.mipmap.password_eye_close);
                    isPasswordVisible = true;
                }
                // Places the cursor after the last character once the display mode changes, so
                // typing continues at the end.
                CharSequence text = edit_password.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            // The overlay background, its cancel icon and its confirm button all lead back to
            // login the same way and then hide the overlay.
            case R.id.ll_redbag:
                LoginActivity.isRegister = true;
                ActivityCollector.resgsterToExistLoginActivity();
                customToastUtis.ToastShow(SetPasswordActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                        "帐号注册成功");
                ll_redbag.setVisibility(View.GONE);
                break;
            case R.id.iv_redbag_cancel:
                LoginActivity.isRegister = true;
                ActivityCollector.resgsterToExistLoginActivity();
                customToastUtis.ToastShow(SetPasswordActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                        "帐号注册成功");
                ll_redbag.setVisibility(View.GONE);
                break;
            case R.id.tv_redbag_conform:
                LoginActivity.isRegister = true;
                ActivityCollector.resgsterToExistLoginActivity();
                customToastUtis.ToastShow(SetPasswordActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                        "帐号注册成功");
                ll_redbag.setVisibility(View.GONE);
                break;
            case R.id.titlebar_img_back:
                // The title's left click is routed here by setLeftClick(this) in initTitleView.
                finish();
                hideKeyboard();
                break;
            case R.id.llayout_setpassword:
                hideKeyboard();
                break;
            case R.id.iv_username_clear:
                editText_name.setText("");
                break;
            case R.id.ll_setpassword:

                // In reset mode only the password rule applies. In registration mode the username
                // is checked first, so a password error is only reported once the name is valid.
                if (data != null) {
                    if (data.equals("forget")) {
                        if (isPassword(edit_password.getText().toString())) {
                            reSetPassword();
                        } else {
                            customToastUtis.ToastShow(SetPasswordActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                                    "密码必须是6-20位英文字母、数字或者字符");
                        }
                    }
                } else {
                    //判断输入昵称和用户名是否符合规则
                    if (!checkYtxUsername(editText_name.getText().toString(), 4, 16)) {
                        // The messages are tried in order: length, then head, then pattern. "_abc"
                        // has a valid length but a bad first character, so the head message is
                        // shown even though the pattern also fails.
                        if (!isLengthOk) {
                            ToastUtils.showMessage(SetPasswordActivity.this, "用户名长度必须在4-16个字符之间,一个汉字是2个字符");
                            tv_tip_username.setVisibility(View.VISIBLE);
                        } else if (!isHeadOk) {
                            ToastUtils.showMessage(SetPasswordActivity.this, "用户名须以中英文开头");
                            tv_tip_username.setVisibility(View.VISIBLE);
                        } else if (!isRegrexOk) {
                            ToastUtils.showMessage(SetPasswordActivity.this, "用户名仅支持中文、英文、数字、“_”的组合");
                            tv_tip_username.setVisibility(View.VISIBLE);
                        }
                    } else if (isPassword(edit_password.getText().toString())) { //符合规则
                        doSetPassword();
                    } else {
                        customToastUtis.ToastShow(SetPasswordActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                                "密码必须是6-20位英文字母、数字或者字符");
                        tv_tip_password.setVisibility(View.VISIBLE);
                    }
                }

                hideKeyboard();
                break;
            case R.id.tv_setafter:
                // Skipping password setup still marks the user as logged in, triggers data
                // collection if it has not yet succeeded, and runs the same luck-money query as
                // registration.
                String accountId_FZX = "" + UserData.getAccountInfo().id;
                String mobileID_FZX = DataUtil.getMobileIMEI();
                //当跳过设置密码，拉取红包之前，调用一次数据采集接口
                if (!accountId_FZX.equals("") && !mobileID_FZX.equals("") && !isColectOk) {
                    dataCollect(accountId_FZX, mobileID_FZX);
                }
                hideKeyboard();
                DataUtil.setLoginstatus(1);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("useStatus", "2");
                params.put("pageNumber", "1");
                setPasswordActivity.showCustomDialog(setPasswordActivity.getResources().getString(R.string.loading));
                UserManager.getInstance().getLuckeyMoney(params, new HttpPostListener<LuckMoneyListInfo>() {
                    @Override
                    public void onResult(int returnCode, HttpResult<LuckMoneyListInfo> dataContext) {
                        SetPasswordActivity.this.dismissCustomDialog();
                        // On a non-200 reply the dialog is dismissed and nothing else happens, so
                        // the user stays on this screen.
                        if (returnCode == 200) {
                            SetPasswordActivity.this.dismissCustomDialog();
                            if (dataContext.getData().redBagPage.list.size() > 0) {
                                // The overlay shows the denomination of the first list entry,
                                // formatted by StringUtils.formatPrice, and only then requests the
                                // overlay's texts and picture.
                                tv_redbag_amount.setText(StringUtils.formatPrice(dataContext.getData().redBagPage.list.get(0).denomination));
                                ll_redbag.setVisibility(View.VISIBLE);
                                getRedBag();
                            } else {
                                customToastUtis.ToastShow(SetPasswordActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                                        "帐号注册成功");
                                LoginActivity.isRegister = true;
                                ActivityCollector.resgsterToExistLoginActivity();
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 数据采集接口
     */
    private void dataCollect(String accountId_FZX, String mobileID_FZX) {
        // isColectOk is set only when the server answers 200, so a request still in flight does
        // not stop another one from being sent.
        UserManager.getInstance().collectData(accountId_FZX, mobileID_FZX, new HttpPostListener<ResultDate>() {
            @Override
            public void onResult(int returnCode, HttpResult<ResultDate> dataContext) {
                if (returnCode == 200) {
                    isColectOk = true;
                }
            }
        });
    }

    /**
     * Each of button text, caption and picture replaces the layout default only when the response
     * field is non-null. A non-200 reply leaves the overlay as it is.
     */
    private void getRedBag() {
        UserManager.getInstance().getRedBag(new HttpPostListener<RedBagInfo>() {
            @Override
            public void onResult(int returnCode, HttpResult<RedBagInfo> dataContext) {
                if (returnCode == 200) {
                    RedBagInfo getredbag = dataContext.getData();
                    if (getredbag.buttonName != null) {
                        tv_redbag_conform.setText(getredbag.buttonName);
                    }
                    if (getredbag.caption != null) {
                        tv_redbag_caption.setText(getredbag.caption);
                    }
                    if (getredbag.pic != null) {
                        // RGB_565 decoding stores two bytes per pixel instead of four, and the
                        // bundled background is shown both while loading and when the load fails.
                        Picasso.with(aty)
                                .load(getredbag.pic)
                                .config(Bitmap.Config.RGB_565)
                                .placeholder(R.mipmap.redbagbackground)
                                .error(R.mipmap.redbagbackground)
                                .into(iv_redbag_background);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The results of these two reads are not used below, where the lengths are taken from the
        // fields directly.
        String nickname = editText_name.getText().toString();
        String password = edit_password.getText().toString();

        if (edit_password.length() > 0) {
            iv_mobile_clear.setVisibility(View.VISIBLE);
        } else {
            iv_mobile_clear.setVisibility(View.GONE);
        }

        if (editText_name.length() > 0) {
            iv_username_clear.setVisibility(View.VISIBLE);
        } else {
            iv_username_clear.setVisibility(View.GONE);
        }
        // Reset mode enables submit on a non-empty password alone, while registration needs both
        // fields. A disabled button is drawn at half alpha.
        if (data != null) {
            if (data.equals("forget")) {
                if (edit_password.length() > 0) {
                    ll_setpassword.setClickable(true);
                    tv_setpassword.setAlpha(1);
                    ll_setpassword.setAlpha(1);
                } else {
                    ll_setpassword.setClickable(false);
                    tv_setpassword.setAlpha(0.5f);
                    ll_setpassword.setAlpha(0.5f);
                }
            }
        } else {
            if (edit_password.length() > 0 && editText_name.length() > 0) {
                ll_setpassword.setClickable(true);
                tv_setpassword.setAlpha(1);
                ll_setpassword.setAlpha(1);
            } else {
                ll_setpassword.setClickable(false);
                tv_setpassword.setAlpha(0.5f);
                ll_setpassword.setAlpha(0.5f);
            }
        }


    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Does nothing when no view has focus. HIDE_NOT_ALWAYS leaves a keyboard that the user forced
     * open.
     */
    private void hideKeyboard() {
        // 虚拟键盘的隐藏
        View view = SetPasswordActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Default sent with the reset request when the intent brings no captcha.
     */
    private String captcha = "";

	/*
     * 重置接口，设置密码后直接显示登录
	 */
    private void reSetPassword() {
        activation = getIntent().getStringExtra("activation");
        inputPassword = edit_password.getText().toString();
        setPasswordActivity.showCustomDialog(setPasswordActivity.getResources().getString(R.string.loading));
        // The dialog shown above is dismissed first in the callback, whatever the return code.
        UserManager.getInstance().userReSetPassword(mMobile, inputPassword, activation, captcha, new HttpPostListener<RegisterResultInfo>() {
            @Override
            public void onResult(int returnCode, HttpResult<RegisterResultInfo> dataContext) {
                SetPasswordActivity.this.dismissCustomDialog();
                if (returnCode == 200) {
                    // On success the static RegisterActivity and LoginActivity instances are
                    // finished and a new LoginActivity is started with the "go_main", "login_out"
                    // and "forget" keys. The same bundle is also copied into this activity's
                    // intent.
                    if (dataContext.getData().result.equals("true")) {
                        customToastUtis.ToastShow(SetPasswordActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                                "重置密码成功,请重新登录");
                        RegisterActivity.registerActivity.finish();
                        finish();
                        Bundle bundle = new Bundle();
                        bundle.putString("go_main", "go_main");
                        bundle.putString("login_out", "login_out");
                        bundle.putString("forget", "forget");
                        getIntent().putExtras(bundle);
                        LoginActivity.loginActivity.finish();
                        showActivity(SetPasswordActivity.this, LoginActivity.class, bundle);
                    } else {
                        // A non-"true" result shows the server's error text and keeps the user
                        // here to try again.
                        customToastUtis.ToastShow(SetPasswordActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                                dataContext.getData().error);
                    }
                }
            }
        });
    }

    private boolean isColectOk = false;//用于判断数据采集接口是否已调用成功
    /**
     * Activity销毁时调用数据采集接口
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points to this instance, so a newer instance's reference is
        // not wiped.
        if (setPasswordActivity == this) {
            setPasswordActivity = null;
        }

        // Destroying the screen gives the data-collection call one more chance if no earlier call
        // has succeeded.
        String accountId_FZX = "" + UserData.getAccountInfo().id;
        String mobileID_FZX = DataUtil.getMobileIMEI();
        if (!accountId_FZX.equals("") && !mobileID_FZX.equals("") && !isColectOk) {
            dataCollect(accountId_FZX, mobileID_FZX);
        }
    }


    protected void doSetPassword() {
        // Data collection is fired before the completion request and does not wait for its reply.
        String accountId_FZX = "" + UserData.getAccountInfo().id;
        String mobileID_FZX = DataUtil.getMobileIMEI();
        if (!accountId_FZX.equals("") && !mobileID_FZX.equals("") && !isColectOk) {
            dataCollect(accountId_FZX, mobileID_FZX);
        }

        inputPassword = edit_password.getText().toString();
        inputName = editText_name.getText().toString();
        // One loading dialog covers both the completion request and the luck-money request that
        // follows it.
        setPasswordActivity.showCustomDialog(setPasswordActivity.getResources().getString(R.string.loading));
        UserManager.getInstance().userCompele(inputName, inputPassword, new HttpPostListener<RegisterResultInfo>() {
            @Override
            public void onResult(int returnCode, HttpResult<RegisterResultInfo> dataContext) {
                if (returnCode == 200) {
                    if (dataContext.getData().result.equals("true")) {
                        // The login status is set only after the server accepts the name and
                        // password, before the overlay is decided.
                        DataUtil.setLoginstatus(1);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("useStatus", "2");
                        params.put("pageNumber", "1");
                        UserManager.getInstance().getLuckeyMoney(params, new HttpPostListener<LuckMoneyListInfo>() {
                            @Override
                            public void onResult(int returnCode, HttpResult<LuckMoneyListInfo> dataContext) {
                                SetPasswordActivity.this.dismissCustomDialog();
                                if (returnCode == 200) {
                                    // The dialog is dismissed whatever the red bag request
                                    // returns. A server refusal in the outer callback dismisses it
                                    // on its own.
                                    SetPasswordActivity.this.dismissCustomDialog();
                                    if (dataContext.getData().redBagPage.list.size() > 0) {
                                        tv_redbag_amount.setText(StringUtils.formatPrice(dataContext.getData().redBagPage.list.get(0).denomination));
                                        ll_redbag.setVisibility(View.VISIBLE);
                                        getRedBag();
                                    } else {
                                        customToastUtis.ToastShow(SetPasswordActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                                                "帐号注册成功");
                                        LoginActivity.isRegister = true;
                                        ActivityCollector.resgsterToExistLoginActivity();
                                    }
                                }
                            }
                        });
                    } else {
                        SetPasswordActivity.this.dismissCustomDialog();
                        customToastUtis.ToastShow(SetPasswordActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                                dataContext.getData().error);
                    }
                } else {
                    // A non-200 from completion dismisses the dialog and shows this generic message.
                    SetPasswordActivity.this.dismissCustomDialog();
                    ToastUtils.showMessage(aty, "操作失败");
                }
            }
        });
    }
}
