/*
 * Walks the two SMS-code account flows that start from LoginActivity. Registration runs through
 * NewRegasterActivity and then SetPasswordActivity. A forgotten password is reset through
 * RegisterActivity and then SetPasswordActivity, and the test ends by logging in with the new
 * password. Each code is read from StandIn.smsCode for the number it was sent to, and both tests
 * end on the login status that DataUtil keeps.
 */
package com.belromex.account;

import static com.belromex.account.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.LoginActivity;
import com.belromex.activity.NewRegasterActivity;
import com.belromex.activity.RegisterActivity;
import com.belromex.activity.SetPasswordActivity;
import com.belromex.activity.XieyiActivity;
import com.belromex.compontlib.utils.ConstantUtil;
import com.belromex.standin.StandIn;
import com.belromex.tools.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Register with mobile and SMS code, then set a password; forgot password: reset by SMS. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {

    @Before
    public void server() {
        StandIn.start();
    }

    @Test
    public void registerWithAnSmsCodeThenSetAPassword() throws Exception {
        // Both tests open the login screen with "form" 4; registration starts from the title bar's
        // right text.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("form", 4));
        click(login, R.id.titlebar_right_txt);
        NewRegasterActivity reg = next(login, NewRegasterActivity.class);
        click(reg, R.id.tv_ok); // 用户协议
        XieyiActivity deal = next(reg, XieyiActivity.class);
        // The agreement link must load ConstantUtil.getDeal() into XieyiActivity's WebView.
        assertEquals(ConstantUtil.getDeal(), shadowOf((WebView) deal.findViewById(R.id.wv_help)).getLastLoadedUrl());
        type(reg, R.id.edit_phone_no, "13900000101");
        pause();
        click(reg, R.id.ll_sendcode);
        expectToast("验证码发送成功");
        // The code is read only after the send toast, once one has been issued for this number.
        type(reg, R.id.edit_code, StandIn.smsCode("13900000101"));
        click(reg, R.id.ll_new_register);

        SetPasswordActivity set = next(reg, SetPasswordActivity.class);
        type(set, R.id.edit_nickname, "newbuyer01");
        type(set, R.id.edit_password, "pass123456");
        click(set, R.id.ll_setpassword);
        View redBag = set.findViewById(R.id.ll_redbag);
        // Either outcome may come first: a red-packet panel after registration, or the success
        // toast directly.
        assertTrue(Screens.waitFor(() -> redBag.getVisibility() == View.VISIBLE || "帐号注册成功".equals(toast()), 10000));
        Screens.save(set, "register");
        // When the panel is shown, it is confirmed before the toast is checked.
        if (redBag.getVisibility() == View.VISIBLE) click(set, R.id.tv_redbag_conform);
        assertEquals("帐号注册成功", toast());
        assertEquals(1, DataUtil.getLoginStatus());
        // isRegister is a static flag on LoginActivity that a finished registration leaves true.
        assertTrue(LoginActivity.isRegister);
    }

    @Test
    public void forgotPasswordIsResetBySms() throws Exception {
        // Only an existing account can be reset, so one is opened first under a number of its own.
        newAccount("13900000102");
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("form", 4));
        click(login, R.id.tv_forget);
        RegisterActivity find = next(login, RegisterActivity.class);
        type(find, R.id.edit_registernobind_phone, "13900000102");
        pause();
        click(find, R.id.ll_sendcode);
        expectToast("验证码发送成功");
        // On the reset screen the SMS code goes into the field whose id is password.
        type(find, R.id.password, StandIn.smsCode("13900000102"));
        click(find, R.id.ll_getcode);

        SetPasswordActivity set = next(find, SetPasswordActivity.class);
        type(set, R.id.edit_password, "reset2468");
        click(set, R.id.ll_setpassword);
        expectToast("重置密码成功,请重新登录");
        // A successful reset opens a fresh LoginActivity, and the test logs in there with the new
        // password.
        LoginActivity again = next(set, LoginActivity.class);
        type(again, R.id.edit_username, "13900000102");
        type(again, R.id.edit_password, "reset2468");
        click(again, R.id.ll_login);
        // The screen finishing with the login status at 1 shows that the new password was
        // accepted.
        assertTrue(Screens.waitFor(again::isFinishing, 10000));
        assertEquals(1, DataUtil.getLoginStatus());
    }
}
