/*
 * Finishes registration for the mobile number passed in the intent by setting a username and
 * password and binding them to the stored Wx union id. The user taps resend to start a 60-second
 * countdown and request a code. Tapping register checks the code on the server, and only on
 * success does doSetPassword validate the username and password locally and send the bind request.
 * A successful bind sets the login status, then either shows the red bag overlay (filled by
 * getRedBag) or opens ResuccessActivity. The static instance provides the loading dialog, and the
 * static flags set by checkYtxUsername are read right after it in doSetPassword.
 */
package com.belromex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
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
import com.belromex.bean.WxBindResultInfo;
import com.belromex.manager.UserManager;
import com.belromex.tools.CustomToastUtis;
import com.belromex.tools.DataUtil;
import com.belromex.widget.TitleView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java.net.HttpURLConnection;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Also serves as the TextWatcher for the code and password fields, so one
 * onTextChanged/afterTextChanged pair handles both.
 */
@SuppressLint("InlinedApi")
@SuppressWarnings("unused")
public class BindWithRegisterActivity extends SwipeBackActivity implements TextWatcher{
    private EditText edit_bind_name;
    private EditText edit_bind_avalidate;
    private EditText edit_bind_password;
    private TextView tv_bind_register;
    private TextView tv_wxregister;
    private ImageView iv_avalidate_clear;
    private ImageView iv_nickname_clear;
    private ImageView iv_password_clear;
    private TextView tv_code_time;
    private TextView tv_code_content;
    private ImageView  showpassword;
    /**
     * The click handler flips this, so true means the next eye tap reveals the password and false
     * means it masks it.
     */
    private Boolean isPasswordVisible =false;
    private LinearLayout llayout_bindwithmobile;
    private String mobile ;
    private LinearLayout layout_resendcode;
    private TitleView registerTitle;
    /**
     * Static handle shown for the loading dialog by all three network calls. onDestroy clears it
     * only when it still points at this instance.
     */
    public static BindWithRegisterActivity bindWithRegisterActivity;
    private CustomToastUtis customToastUtis;
    /**
     * Holds only the latest countdown. onDestroy cancels it so onFinish cannot touch views after
     * the screen is gone.
     */
    private MyCount myCount;
    /**
     * Red bag overlay views, bound by the annotation. With click = true, their taps arrive in
     * widgetClick's red bag cases.
     */
    @BindView(id = R.id.iv_redbag_background, click = true)
    private ImageView iv_redbag_background;
    @BindView(id = R.id.iv_redbag_cancel, click = true)
    private ImageView iv_redbag_cancel;
    @BindView(id = R.id.tv_redbag_caption)
    private TextView tv_redbag_caption;
    @BindView(id = R.id.tv_redbag_amount)
    private TextView tv_redbag_amount;
    @BindView(id = R.id.tv_redbag_conform, click = true)
    private TextView tv_redbag_conform;
    @BindView(id = R.id.ll_redbag, click = true)
    private LinearLayout ll_redbag;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_bind_register);
    }
    
    private void initTitleView(){
        registerTitle = (TitleView) this.findViewById(R.id.bind_register_title);
        registerTitle.setTitleText("注册");
        registerTitle.setTitleTextColor(getResources().getColor(R.color.text_333));
        // The left title button is routed to this activity's listener, which widgetClick handles.
        registerTitle.setLeftClick(this);
    }
	@Override
    public void initData() {
        super.initData();
        // The static reference is what sendAvalidate, checkAvalidate and doSetPassword use to show
        // the loading dialog.
        bindWithRegisterActivity = this;
        initTitleView();
        customToastUtis = CustomToastUtis.createToastConfig();
        
        showpassword =  (ImageView) this.findViewById(R.id.showpassword);
        showpassword.setOnClickListener(this);
        
        llayout_bindwithmobile = (LinearLayout) this.findViewById(R.id.llayout_bindwithmobile);
        llayout_bindwithmobile.setOnClickListener(this);
        
        iv_password_clear = (ImageView) this.findViewById(R.id.iv_password_clear);
        iv_password_clear.setOnClickListener(this);
        
        iv_nickname_clear = (ImageView) this.findViewById(R.id.iv_nickname_clear);
        iv_nickname_clear.setOnClickListener(this);
        
        iv_avalidate_clear = (ImageView) this.findViewById(R.id.iv_avalidate_clear);
        iv_avalidate_clear.setOnClickListener(this);
        
        tv_wxregister = (TextView) this.findViewById(R.id.tv_wxregister);
        tv_bind_register = (TextView) this.findViewById(R.id.tv_bind_register);
        tv_bind_register.setOnClickListener(this);
        
        edit_bind_name = (EditText) this.findViewById(R.id.edit_nickname);
        edit_bind_avalidate = (EditText) this.findViewById(R.id.edit_bind_avalidate);
        edit_bind_password = (EditText) this.findViewById(R.id.edit_bind_password);
        // edit_bind_name gets no watcher, so its clear icon only refreshes when the code or
        // password field changes.
        edit_bind_avalidate.addTextChangedListener(this);
        edit_bind_password.addTextChangedListener(this);
      //禁用长按弹出
        edit_bind_password.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
        	
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}
			
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}
			
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
			
			public void onDestroyActionMode(ActionMode mode) {}
		});
        //禁用全屏模式
        edit_bind_password.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        
        // Required by initWidget, which slices it without a null or length check.
        mobile = this.getIntent().getStringExtra("mobile");
        // Starts the register button inert. onTextChanged enables it once both the code and the
        // password are non-empty.
        if(edit_bind_avalidate.getText().toString().equals("")){
    		tv_bind_register.setClickable(false);
    	}
    	if(edit_bind_password.getText().toString().equals("")){
    		tv_bind_register.setClickable(false);
    	}
        // The phone input type brings up a numeric keypad for the verification code.
        edit_bind_avalidate.setInputType(InputType.TYPE_CLASS_PHONE);
		layout_resendcode = (LinearLayout) this.findViewById(R.id.layout_resendcode);
		layout_resendcode.setOnClickListener(this);
		tv_code_time = (TextView) findViewById(R.id.tv_code_time);
		tv_code_content = (TextView) findViewById(R.id.tv_code_content);
    }

    @Override
    public void initWidget() {
    	String mobileString=mobile;
    	// Masks digits 3 to 6 and needs at least 7 characters, e.g. "13812345678" becomes
    	// "138****5678".
    	String showString=mobileString.substring(0, 3)+"****"+mobileString.substring(7,mobileString.length());
        tv_wxregister.setText("手机号:"+showString);
    }

    @Override
    protected void onDestroy() {
        if (myCount != null) {
            myCount.cancel();
        }
        // The identity check keeps a newer instance's reference from being nulled when an older
        // one is destroyed.
        if (bindWithRegisterActivity == this) {
            bindWithRegisterActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Accepts any 6 to 20 characters over the whole string. Because `.` excludes line terminators,
     * a newline makes it fail, e.g. "abc123" passes and "abc12" fails.
     */
    public static boolean isPassword(String pass) {
        String regex = "^.{6,20}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(pass);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    //匹配长度
	private static boolean isLengthOk = false;

	/**
	 * These three static flags hold the per-rule outcome of the last checkYtxUsername call.
	 * doSetPassword reads them to choose the error message, so they are only meaningful right
	 * after that call.
	 */
	private static boolean isRegrexOk = false;

	private static boolean isHeadOk = false;
    /**
     * matches() requires the entire username to fit the regex, not just a prefix, so the patterns
     * work even without anchors.
     */
    public static boolean startCheck(String regex, String username) {

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(username);
        System.out.println(m.matches() + "---");
        return m.matches();
	}

    /**
     * 校验用户名
     * @param username     用户名
     * @param min          用户名最小长度
     * @param max          用户名最大长度
     */
    public static boolean checkYtxUsername(String username, int min, int max) {
        // Each Chinese character counts as two toward the length limit. For "张三ab", chienseCount
        // is 2, so the weighted length is 4 + 2 = 6, which is inside 4..16.
        boolean flag = true;
        Integer chienseCount = 0;
        String regex1 = "[\u4e00-\u9fa5]";
        Pattern p1 = Pattern.compile(regex1);
        Matcher m1 = p1.matcher(username);
        while (m1.find()) {
            chienseCount += 1;
        }
        
        // 这里注意：chienseCount已被初始化为0， 求(min - chienseCount - 1)、(max - chienseCount - 1)时，chienseCount要减去头部的1
        Integer integerMin = ((min - chienseCount - 1) >= 0) ? (min
                - chienseCount - 1) : 0;
        // A negative upper bound falls back to max rather than 0, so a name with many Chinese
        // characters is still capped mainly by the length check above.
        Integer integerMax = ((max - chienseCount - 1) >= 0) ? (max
                - chienseCount - 1) : max;
                
        // 长度合规性校验
        if ((username.length() + chienseCount) <= max
                && (username.length() + chienseCount) >= min) {
            isLengthOk = true;
        } else {
            isLengthOk = false;
            flag = false;
        }
        // 正则匹配
        String regex = "^[A-Za-z\\u4e00-\\u9fa5][A-Za-z0-9\\u4e00-\\u9fa5_]{" + integerMin
                + "," + integerMax + "}$";
        boolean isValid = startCheck(regex, username);
        if (!isValid) {
            isRegrexOk = false;
            flag = false;
        } else {
            isRegrexOk = true;
        }
        // 非数字开头校验
        regex = "^[A-Za-z\\u4e00-\\u9fa5].*";
        isValid = startCheck(regex, username);
        if (!isValid) {
            isHeadOk = false;
            flag = false;
        } else {
            isHeadOk = true;
        }
        
        // Gives the final result from the three flags, so the return is false whenever any single
        // rule failed.
        if (!isLengthOk || !(isRegrexOk & isHeadOk)) {
            flag = false;
        }
        return flag;
              
    }
    
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
	        case R.id.llayout_bindwithmobile:
	        	hideKeyboard();
	        	break;
	        case R.id.iv_password_clear://登录密码清除
	        	edit_bind_password.setText("");
	        	break;
	        case R.id.iv_nickname_clear://昵称清除
	        	edit_bind_name.setText("");
	            break;
	        case R.id.iv_avalidate_clear://验证码清除
	        	edit_bind_avalidate.setText("");
	            break;
	        case R.id.layout_resendcode://验证码重新获取
	            // 60000 ms ticking every 1000 ms. While it runs the resend area stays unclickable,
	            // and only onFinish makes it clickable again.
	            myCount = new MyCount(60000, 1000);
	            myCount.start();
	            tv_code_time.setTextColor(getResources()
	                    .getColor(R.color.text_333));
	            tv_code_content.setTextColor(getResources()
	                    .getColor(R.color.text_333));
	            layout_resendcode.setBackgroundColor(getResources()
	                    .getColor(R.color.graybtn));
	            tv_code_content.setText("后重新发送");
	            layout_resendcode.setClickable(false);
	            // The code is requested after the countdown starts, so the button locks even if
	            // the request later fails.
	            sendAvalidate();
	        	break;
	        
	        case R.id.showpassword:
	        	// The flag stays the opposite of what this click does: revealing clears it and
	        	// masking sets it.
	        	if (isPasswordVisible) {
			         //显示密码
			        edit_bind_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			        showpassword.setImageResource(R.mipmap.password_eye_open);
			        isPasswordVisible = false;
			     } else {
			         //隐藏密码
			        edit_bind_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			        showpassword.setImageResource(R.mipmap.password_eye_close);
			        isPasswordVisible = true;
				  }
			     // Changing the transformation method can move the cursor, so it is put back at
			     // the end of the text.
			     CharSequence charSequence = edit_bind_password.getText();
			     if(charSequence instanceof Spannable){
			         Spannable spanText = (Spannable)charSequence;
			         Selection.setSelection(spanText, charSequence.length());
			       //设置光标跟随
			      }
	        	break;
	        case R.id.tv_bind_register:
	        	// The customer type "1" is passed as is. Verification must succeed before
	        	// doSetPassword runs.
	        	checkAvalidate("1");
	            break;
	        case R.id.titlebar_img_back:
	            this.finish();
	            break;
			// All three red bag controls close the same way: a success toast, ResuccessActivity
			// with the wx_bind marker, and then hiding the overlay.
			case R.id.ll_redbag:
				customToastUtis.ToastShow(this,(ViewGroup) findViewById(R.id.toast_layout_root),  "帐号注册成功");
				Bundle bundle = new Bundle();
				bundle.putString("wx_bind", "wx_bind");
				showActivity(this, ResuccessActivity.class, bundle);
				
				ll_redbag.setVisibility(View.GONE);
				break;
			case R.id.iv_redbag_cancel:
				customToastUtis.ToastShow(this,(ViewGroup) findViewById(R.id.toast_layout_root),  "帐号注册成功");
				Bundle bundle1 = new Bundle();
				bundle1.putString("wx_bind", "wx_bind");
				showActivity(this, ResuccessActivity.class, bundle1);
				
				ll_redbag.setVisibility(View.GONE);
				break;
			case R.id.tv_redbag_conform:
				customToastUtis.ToastShow(this,(ViewGroup) findViewById(R.id.toast_layout_root),  "帐号注册成功");
				Bundle bundle2 = new Bundle();
				bundle2.putString("wx_bind", "wx_bind");
				showActivity(this, ResuccessActivity.class, bundle2);
				
				ll_redbag.setVisibility(View.GONE);
				break;
	        default:
	            break;
        }
    }

    /** 验证码倒计时 */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_code_time.setText("重新获取");
            tv_code_content.setText("验证码");
            tv_code_time.setTextColor(getResources().getColor(
                    R.color.white));
            tv_code_content.setTextColor(getResources().getColor(
                    R.color.white));
            // Restores the red background and clickability so the user can request a new code.
            layout_resendcode.setBackground(getResources()
                    .getDrawable(R.drawable.cart_btn_red));
            layout_resendcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division, e.g. 42500 ms becomes "42s".
            tv_code_time.setText((millisUntilFinished / 1000) + "s");
        }
    }
    
    /** 获取红包信息 */
	private void getRedBag() {
		UserManager.getInstance().getRedBag(
				new HttpPostListener<RedBagInfo>() {

					@Override
					public void onResult(int statusCode,
							HttpResult<RedBagInfo> result) {
						// Only an HTTP 200 response fills the overlay. Each field is set only when
						// the server sent it, so missing values keep the layout defaults.
						if (statusCode == HttpURLConnection.HTTP_OK) {
							RedBagInfo redBag = result.getData();
							if (redBag.buttonName != null) {
								tv_redbag_conform.setText(redBag.buttonName);
							}
							if (redBag.caption != null) {
								tv_redbag_caption.setText(redBag.caption);
							}
							if (redBag.pic != null) {
								// RGB_565 drops alpha and uses two bytes per pixel, and the same
								// placeholder stands in while loading and on error.
								Picasso.with(aty).load(redBag.pic)
								.config(Bitmap.Config.RGB_565)
										.placeholder(R.mipmap.pic_zhanwei)
										.error(R.mipmap.pic_zhanwei)
										.into(iv_redbag_background);
							}
						}
					}
				});
	}
    
    /**
     * 用户输入密码之外任意位置 影藏键盘
     */
	private void hideKeyboard() {
		// With no focused view there is no window token to hide from, so nothing happens.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
				    Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS hides the keyboard unless it was shown in forced mode.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 
					InputMethodManager.HIDE_NOT_ALWAYS); 
		}
    }


	private void sendAvalidate() {
		bindWithRegisterActivity.showCustomDialog(bindWithRegisterActivity
				.getResources().getString(R.string.loading));
		// Sends mobile with the fixed arguments "1" and "". The dialog is dismissed on every
		// response, but a toast appears only on HTTP 200.
		UserManager.getInstance().userActivation_send(mobile, "1", "",
				new HttpPostListener<RegisterResultInfo>() {
					@Override
					public void onResult(int statusCode,
							HttpResult<RegisterResultInfo> result) {
						BindWithRegisterActivity.this.dismissCustomDialog();
						if (statusCode == HttpURLConnection.HTTP_OK) {
							RegisterResultInfo resultInfo = result.getData();
							// The server's result is the string "true", compared exactly, so any
							// other value counts as a failed send.
							if (resultInfo.result.equals("true")) {
								customToastUtis.ToastShow(BindWithRegisterActivity.this,
										(ViewGroup) findViewById(R.id.toast_layout_root), "验证码发送成功");
								
								} else {

								customToastUtis.ToastShow(BindWithRegisterActivity.this,
										(ViewGroup) findViewById(R.id.toast_layout_root), "验证码发送失败");
							}
						}
					}
				});

	}

    protected void checkAvalidate(String customerType) {
		// The code is read once before the request. doSetPassword reads the fields again when the
		// check succeeds.
		final String code = edit_bind_avalidate.getText().toString();
		bindWithRegisterActivity.showCustomDialog(bindWithRegisterActivity
				.getResources().getString(R.string.loading));
		UserManager.getInstance().userCheckActivation(code, mobile,
				customerType, new HttpPostListener<RegisterResultInfo>() {
					@Override
					public void onResult(int statusCode,
							HttpResult<RegisterResultInfo> result) {
						BindWithRegisterActivity.this.dismissCustomDialog();
						if (statusCode == HttpURLConnection.HTTP_OK) {
								RegisterResultInfo resultInfo = result.getData();
								// A successful check moves straight into the username/password
								// checks and the bind call. Failure only shows a toast.
								if (resultInfo.result.equals("true")) {
									doSetPassword();
								} else {
									customToastUtis.ToastShow(BindWithRegisterActivity.this,
											(ViewGroup) findViewById(R.id.toast_layout_root), "验证码验证失败");
							}
						}
					}
				});
	}
    
   
    /**
     *  立即绑定
     */
    protected void doSetPassword() {
		final String password = edit_bind_password.getText().toString();
		String code = edit_bind_avalidate.getText().toString();
		String inputname=edit_bind_name.getText().toString();
		// The flags are checked in the order length, head, charset, so only the first failing rule
		// is reported. For "1ab" the length fails first (3 < 4), so the length message wins.
		if(!checkYtxUsername(edit_bind_name.getText().toString(), 4, 16)){
			if(!isLengthOk){
				ToastUtils.showMessage(this,"用户名长度必须在4-16个字符之间,一个汉字是两个字符");
			}else if(!isHeadOk){
				ToastUtils.showMessage(this, "用户名仅支持中文或者英文字母开头");
			} else if (!isRegrexOk) {
				ToastUtils.showMessage(this, "用户名仅支持中文、英文、数字、“_”的组合");
			}
		}else {
			if (isPassword(password)) {// 校验密码
				// The union id comes from DataUtil and is sent with the name, mobile, password and
				// the already-checked code.
				final String unionid = DataUtil.getWxUnionId();
				bindWithRegisterActivity.showCustomDialog(bindWithRegisterActivity
						.getResources().getString(R.string.loading));
				UserManager.getInstance().userWxBindNew(inputname, unionid, mobile, password, code,
						new HttpPostListener<WxBindResultInfo>() {
							@Override
							public void onResult(int statusCode,
									HttpResult<WxBindResultInfo> result) {
								BindWithRegisterActivity.this.dismissCustomDialog();
								if (statusCode == HttpURLConnection.HTTP_OK) {
									// Here result is a boolean, unlike the string "true" in the
									// code calls. On success the login status is set before the
									// red bag branch.
									if(result.getData().result == true){
										//微信绑定
										DataUtil.setLoginstatus(1);// 登录成功状态标记
										boolean hasRedBag = result.getData().redBag;
										double redBagAmount = result.getData().redBagAmount;
										// With a red bag the overlay shows the formatted amount
										// while getRedBag loads the rest. Navigation then waits
										// for one of the overlay's controls to be tapped.
										if (hasRedBag) {
											tv_redbag_amount.setText(StringUtils.formatPrice(redBagAmount));
											ll_redbag.setVisibility(View.VISIBLE);
											getRedBag();
										}else{
											customToastUtis.ToastShow(BindWithRegisterActivity.this,
													(ViewGroup) findViewById(R.id.toast_layout_root),  "帐号注册成功");
											Bundle bundle = new Bundle();
											bundle.putString("wx_bind", "wx_bind");
											showActivity(BindWithRegisterActivity.this, ResuccessActivity.class, bundle);	
										}					
										Log.e("wxresult", "11111111");	
									}else{
										//绑定失败 错误提示
										String errorData=result.getData().error;
										customToastUtis.ToastShow(BindWithRegisterActivity.this,
												(ViewGroup) findViewById(R.id.toast_layout_root),  errorData);
									}

								}
							}
						});
			} else {
				// Shown when isPassword rejects the password. The username already passed at this
				// point.
				customToastUtis.ToastShow(BindWithRegisterActivity.this,
						(ViewGroup) findViewById(R.id.toast_layout_root),  "密码必须是6-20位英文字母、数字或者字符");
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String strver = edit_bind_avalidate.getText().toString();
		// Each clear icon is shown only while its field has text. All three are refreshed on every
		// change to the code or password field.
		if (edit_bind_avalidate.length() > 0) {
			iv_avalidate_clear.setVisibility(View.VISIBLE);
		}else {
			iv_avalidate_clear.setVisibility(View.GONE);
		}
		if (edit_bind_password.length() > 0) {
			iv_password_clear.setVisibility(View.VISIBLE);
		}else {
			iv_password_clear.setVisibility(View.GONE);
		}
		if (edit_bind_name.length() > 0) {
			iv_nickname_clear.setVisibility(View.VISIBLE);
		}else {
			iv_nickname_clear.setVisibility(View.GONE);
		}
		// Enabling depends only on the code and password fields. The username is checked later in
		// doSetPassword.
		if(edit_bind_avalidate.length()>0 && edit_bind_password.length()>0){
			tv_bind_register.setClickable(true);
			tv_bind_register.setBackground(this.getResources().getDrawable(R.drawable.cart_btn_red));
	    }else{
	    	tv_bind_register.setClickable(false);
	    	tv_bind_register.setBackgroundColor(this.getResources().getColor(R.color.graybtn));
	    }
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 输入含中文时删除最后一个字符
		String regex1 = "[\u4e00-\u9fa5]";
	    Pattern p1 = Pattern.compile(regex1);
	    Matcher m1 = p1.matcher(s.toString());
	    // On any Chinese character the last character is deleted, and that edit fires the watcher
	    // again. This repeats until none remain, e.g. "ab中" becomes "ab", while "中ab" is emptied
	    // character by character.
	    if(m1.find()) {
	        s.delete(s.length() - 1, s.length());
	    }
	}
    
}
