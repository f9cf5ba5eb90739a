/*
 * Confirmation screen shown after a password change. The title's back button just closes it. The
 * confirm button returns to the home activity, logs the user out, opens LoginActivity with the
 * go_main and login_out entries, and finishes this screen.
 */
package com.belromex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.manager.ActivityCollector;
import com.belromex.tools.LoginController;
import com.belromex.widget.TitleView;

import org.kymjs.kjframe.ui.BindView;

/**
 * 密码修改完成界面
 */
public class UpdatePasswordOk extends SwipeBackActivity {
    @BindView(id=R.id.title_update_passwordok)
    private TitleView title_update_passwordok;
    @BindView(click=true,id=R.id.tv_conform)
    private TextView tv_conform;



    @Override
    public void setRootView() {
        setContentView(R.layout.activity_update_password_ok);
    }

    @Override
    public void initData() {
        title_update_passwordok.setTitleText("修改登录密码");
        title_update_passwordok.setTitleTextColor(getResources().getColor(R.color.text_333));
        // The left click goes to this activity, whose widgetClick finishes it on
        // titlebar_img_back.
        title_update_passwordok.setLeftClick(this);


    }

    @Override
    public void initWidget() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.tv_conform:
                // Here the return home and the login screen happen at once, with no delay.
                ActivityCollector.toHomeActivity();
                LoginController.loginout(this);
                final Bundle bundle = new Bundle();
                //跳到项目首页
                bundle.putString("go_main", "go_main");
                bundle.putString("login_out", "login_out");
                this.showActivity(this, LoginActivity.class, bundle);
                finish();
                break;
        }
    }

}
