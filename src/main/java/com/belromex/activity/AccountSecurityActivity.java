/*
 * Shows the account's phone number masked and sends the user to CheckMobileActivity either to
 * change that number or to change the login password. The number comes from DataUtil when it holds
 * one, and from the stored account info otherwise. onResume reads DataUtil again, so a number
 * saved there while another screen was open shows up on return. Both rows pass the unmasked number
 * under "updateMobile". The password row also adds an "updatePassword" entry, and that entry is
 * the only difference between the two launches.
 */
package com.belromex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.tools.DataUtil;
import com.belromex.tools.UserData;
import com.belromex.widget.TitleView;

import org.kymjs.kjframe.ui.BindView;

public class AccountSecurityActivity extends SwipeBackActivity {


    /**
     * With click = true, taps on this row reach widgetClick, which matches it by id.
     */
    @BindView(id=R.id.ll_update_mobile,click = true)
    private LinearLayout ll_update_mobile;

    @BindView(id=R.id.ll_update_login,click = true)
    private LinearLayout ll_update_login;

    @BindView(id=R.id.title_account_security)
    private TitleView title_account_security;

    @BindView(id=R.id.tv_mMobile)
    private TextView tv_mMobile;

    /**
     * Unmasked number; the bundles built in widgetClick pass it on as is.
     */
    private String mobile;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_account_security);
    }

    @Override
    public void initData() {
        if(DataUtil.getMobile()!=null){
            mobile=DataUtil.getMobile();
        }else {
            mobile= UserData.getAccountInfo().mobile;
        }
        // Keeps the first three characters and everything from index 7 onward, so "13812345678"
        // becomes "138****5678". A value shorter than 7 characters would throw here.
        String name2=mobile.substring(0,3)+"****"+mobile.substring(7,mobile.length());
        initTitleView();
        tv_mMobile.setText(name2);
    }

    @Override
    public void initWidget() {

    }

    /**
     * 标题栏
     * */
    private void initTitleView(){
        title_account_security.setTitleText("账户与安全");
        title_account_security.setTitleTextColor(getResources().getColor(R.color.text_333));
        // Passing this sends back-arrow taps to widgetClick, where titlebar_img_back finishes the
        // screen.
        title_account_security.setLeftClick(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // When DataUtil holds no number, the value chosen in initData stays on screen.
        if(DataUtil.getMobile()!=null){
            mobile=DataUtil.getMobile();
            String name2=mobile.substring(0,3)+"****"+mobile.substring(7,mobile.length());
            tv_mMobile.setText(name2);
        }
    }
    @Override
    public void widgetClick(View v) {

        Bundle bundle=null;
        switch (v.getId()){
            case R.id.ll_update_mobile:

                bundle=new Bundle();
                bundle.putString("updateMobile", mobile);
                showActivity(AccountSecurityActivity.this,CheckMobileActivity.class, bundle);
            break;

            case R.id.ll_update_login:

                bundle=new Bundle();
                bundle.putString("updateMobile", mobile);
                bundle.putString("updatePassword", "updatePassword");
                showActivity(AccountSecurityActivity.this,CheckMobileActivity.class, bundle);
            break;


            case R.id.titlebar_img_back:
                finish();
            break;
        }
    }

}
