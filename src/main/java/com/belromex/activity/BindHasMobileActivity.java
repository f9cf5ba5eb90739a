/*
 * Links a third-party account, identified by the union id kept in DataUtil, to an existing phone
 * number after the user enters that number's password. The number arrives as the intent extra
 * "mobile" and is shown masked. A text watcher on the password field shows the clear icon and
 * enables the bind button only while the field has text. Tapping bind sends the union id, number
 * and password through UserManager.userWxBind while a loading dialog is shown. On success the
 * account info and tags are stored and ResuccessActivity opens; otherwise a toast shows the
 * server's error or a generic failure. A static field points to the live instance; initData sets
 * it, and onDestroy clears it only if it still refers to this one.
 */
package com.belromex.activity;

import android.content.Context;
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
import com.belromex.bean.WxBindResultInfo;
import com.belromex.manager.UserManager;
import com.belromex.tools.CustomToastUtis;
import com.belromex.tools.DataUtil;
import com.belromex.tools.UserData;
import com.belromex.widget.TitleView;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;

public class BindHasMobileActivity extends SwipeBackActivity implements TextWatcher {

    /**
     * iv_mobile_clear is shown only while the password field has text, and tapping it empties the
     * field.
     */
    private ImageView iv_mobile_clear, showpassword;



    /**
     * 密码
     * */
    private EditText edit_bind_hasmobile;

    /**
     * 切换密码可见
     * */
    private Boolean isPasswordVisible=false;

    /**
     * 绑定按钮
     * */
    private TextView tv_bind_hasmobile,tv_mMobile;

    private LinearLayout llayout_bind_hasmobile;
    private CustomToastUtis customToastUtis;
    private String mMobile;
    private TitleView bind_has_moile_title;
    /**
     * A static reference to the current instance, so other code can reach it.
     */
    public static BindHasMobileActivity bindHasMobileActivity;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_bind_hasmobile);
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only when it still points to this instance, so an older screen
        // being destroyed cannot wipe the pointer to a newer one.
        if (bindHasMobileActivity == this) {
            bindHasMobileActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 标题
     * */
    private void initTitleView(){
        bind_has_moile_title=(TitleView) findViewById(R.id.bind_has_moile_title);
        bind_has_moile_title.setTitleText("绑定");
        bind_has_moile_title.setTitleTextColor(getResources().getColor(R.color.text_333));
        // Passing this sends back-arrow taps to widgetClick, where titlebar_img_back finishes the
        // screen.
        bind_has_moile_title.setLeftClick(this);
    }
    @Override
    public void initData() {
        bindHasMobileActivity=this;
        initTitleView();

        customToastUtis=CustomToastUtis.createToastConfig();
        llayout_bind_hasmobile=(LinearLayout) findViewById(R.id.llayout_bind_hasmobile);
        // Tapping the page background calls hideKeyboard through widgetClick.
        llayout_bind_hasmobile.setOnClickListener(this);
        iv_mobile_clear =(ImageView) findViewById(R.id.iv_mobile_clear);
        iv_mobile_clear.setOnClickListener(this);
        edit_bind_hasmobile=(EditText) findViewById(R.id.edit_bind_hasmobile);

        edit_bind_hasmobile.addTextChangedListener(this);




        tv_bind_hasmobile=(TextView) findViewById(R.id.tv_bind_hasmobile);
        tv_bind_hasmobile.setOnClickListener(this);

        tv_mMobile=(TextView) findViewById(R.id.tv_mMobile);


        // The masking in initWidget needs this extra to be present and at least 7 characters long.
        mMobile=getIntent().getStringExtra("mobile");

        // The button starts out unclickable while the field is empty; from then on onTextChanged
        // switches it.
        if(edit_bind_hasmobile.getText().toString().equals("")){
            tv_bind_hasmobile.setClickable(false);
        }
    }
    @Override
    public void initWidget() {
        // "13812345678" is shown as "手机号:138****5678"; only the first three and last four digits
        // stay visible.
        String name2=mMobile.substring(0,3)+"****"+mMobile.substring(7,mMobile.length());
        tv_mMobile.setText("手机号:"+name2);



    }


    private void wxBind(){
        String mPassword = edit_bind_hasmobile.getText().toString();
        String wxUnionId= DataUtil.getWxUnionId();
        Log.e("hsp",wxUnionId);
        // Every callback path starts by dismissing this dialog, whatever the status code.
        showCustomDialog(getResources().getString(R.string.loading));
        UserManager.getInstance().userWxBind(wxUnionId,mMobile, mPassword,new HttpPostListener<WxBindResultInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<WxBindResultInfo> resp) {
                BindHasMobileActivity.this.dismissCustomDialog();
                if (200 == statusCode) {
                    // result true means the account is now bound, and the response also carries
                    // the account info and tags that are saved below.
                    if (resp.getData().result){  //绑定成功

                        customToastUtis.ToastShow(BindHasMobileActivity.this,(ViewGroup)findViewById(R.id.toast_layout_root),"绑定成功");

                        UserData.setAccountInfo(resp.getData().account);
                        // 设置标签
                        UserData.setTags(resp.getData().tags);
                        showActivity(BindHasMobileActivity.this,ResuccessActivity.class);

                    }else {
                        // The server's error text is shown as it arrives.
                        String errorData=resp.getData().error;

                        customToastUtis.ToastShow(BindHasMobileActivity.this,(ViewGroup)findViewById(R.id.toast_layout_root),errorData);
                    }

                } else{ //接口异常

                    customToastUtis.ToastShow(BindHasMobileActivity.this,(ViewGroup)findViewById(R.id.toast_layout_root),"绑定失败");

                }
            }
        });

    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.llayout_bind_hasmobile:
                hideKeyboard();

               break;

            case R.id.iv_mobile_clear:

                // Clearing the text fires onTextChanged, which hides this icon and turns the
                // button back to its disabled gray look.
                edit_bind_hasmobile.setText("");
                break;


            case R.id.tv_bind_hasmobile:

                wxBind();


               break;

            case R.id.titlebar_img_back:
                finish();
                break;
        }
    }

    private void hideKeyboard() {
        // When no view has focus, there is no window token to pass, so nothing is done.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        edit_bind_hasmobile.getText().toString();
        // length() counts the Editable's characters, so a single space still counts as input.
        if (edit_bind_hasmobile.length()>0) {
            iv_mobile_clear.setVisibility(View.VISIBLE);
        }else{
            iv_mobile_clear.setVisibility(View.GONE);

        }
        // With text present the button is clickable, with white text on a red background. When
        // empty it is unclickable, with dark text on gray.
        if (edit_bind_hasmobile.length()>0) {
            tv_bind_hasmobile.setClickable(true);
            tv_bind_hasmobile.setTextColor(getResources().getColor(R.color.white));
            tv_bind_hasmobile.setBackground(getResources().getDrawable(R.drawable.cart_btn_red));
        }else{
            tv_bind_hasmobile.setClickable(false);
            tv_bind_hasmobile.setTextColor(getResources().getColor(R.color.text_333));
            tv_bind_hasmobile.setBackgroundColor(getResources().getColor(R.color.graybtn));
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }
}
