/*
 * Runs three account flows through the real activities under Robolectric: checking the mobile by
 * SMS code and then setting a new login password, checking the old number and then binding a new
 * one, and a WeChat first login that binds an existing number and is found again on the next
 * login. Each test makes its own account with a different number, moves on through next(..) and
 * checks the expected toast after each request.
 */
package com.belromex.account;

import static com.belromex.account.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.AccountSecurityActivity;
import com.belromex.activity.CheckMobileActivity;
import com.belromex.activity.LoginActivity;
import com.belromex.activity.NewWxBindActivity;
import com.belromex.activity.RegisterActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.activity.UpDatePasswordActivity;
import com.belromex.standin.StandIn;
import com.belromex.tools.DataUtil;
import com.belromex.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Change the login password; change the bound mobile number; WeChat first login binds an account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /**
     * StandIn.start() runs before every test; the SMS codes the tests type come from
     * StandIn.smsCode.
     */
    @Before
    public void server() {
        StandIn.start();
    }

    /** Settings (SecondActivity type 19, as the personal centre opens it) -> account and security. */
    private static AccountSecurityActivity accountSecurity() throws InterruptedException {
        SecondActivity settings = open(SecondActivity.class, new Intent().putExtra("type", 19));
        click(settings, R.id.ll_account_security);
        return next(settings, AccountSecurityActivity.class);
    }

    @Test
    public void changeTheLoginPassword() throws Exception {
        newAccount("13900000201");
        AccountSecurityActivity security = accountSecurity();
        click(security, R.id.ll_update_login);
        CheckMobileActivity check = next(security, CheckMobileActivity.class);
        pause();
        click(check, R.id.ll_sendcode);
        expectToast("验证码发送成功");
        // Types the code StandIn.smsCode gives for the number the code was just sent to.
        type(check, R.id.edt_activation, StandIn.smsCode("13900000201"));
        click(check, R.id.ll_check_activation);

        UpDatePasswordActivity update = next(check, UpDatePasswordActivity.class);
        // a too short password is refused before the code is used, so the code still serves
        type(update, R.id.password, "ab1");
        click(update, R.id.tv_conform);
        expectToast("密码至少6位");
        type(update, R.id.password, "changed135");
        click(update, R.id.tv_conform);
        expectToast("设置成功,请重新登录");
        Screens.save(update, "change-password");
        // After the change the login status is 0, so the user has to log in again with the new
        // password.
        assertEquals(0, DataUtil.getLoginStatus());
        later(1500);
        LoginActivity login = next(update, LoginActivity.class);
        type(login, R.id.edit_username, "13900000201");
        type(login, R.id.edit_password, "changed135");
        click(login, R.id.ll_login);
        // The login screen finishing is taken as a successful login with the changed password;
        // waitFor allows ten seconds.
        assertTrue(Screens.waitFor(login::isFinishing, 10000));
    }

    @Test
    public void changeTheBoundMobileNumber() throws Exception {
        newAccount("13900000202");
        AccountSecurityActivity security = accountSecurity();
        click(security, R.id.ll_update_mobile);
        CheckMobileActivity check = next(security, CheckMobileActivity.class);
        pause();
        click(check, R.id.ll_sendcode);
        expectToast("验证码发送成功");
        type(check, R.id.edt_activation, StandIn.smsCode("13900000202"));
        click(check, R.id.ll_check_activation);

        // Once the old number is checked, RegisterActivity takes the new number and its code.
        RegisterActivity newNumber = next(check, RegisterActivity.class);
        type(newNumber, R.id.edit_registernobind_phone, "13900000203");
        pause();
        click(newNumber, R.id.ll_sendcode);
        expectToast("验证码发送成功");
        // The new number's code goes into the view whose id is password.
        type(newNumber, R.id.password, StandIn.smsCode("13900000203"));
        click(newNumber, R.id.ll_getcode);
        expectToast("手机号修改成功");
        assertEquals("13900000203", DataUtil.getMobile());
        AccountSecurityActivity shown = accountSecurity();
        // The security screen shows the number masked, keeping the first three and the last four
        // digits.
        assertEquals("139****0203", text(shown, R.id.tv_mMobile));
        Screens.save(shown, "change-mobile");
    }

    @Test
    public void weChatFirstLoginBindsAnExistingAccount() throws Exception {
        newAccount("13900000204");
        // Logged out, so the WeChat response starts a login rather than acting on a logged-in
        // account.
        logout();
        SendAuth.Resp wx = new SendAuth.Resp();
        wx.code = "wx-code-204";
        // WeChat's answer to the login request (WeChat itself is a plain stand-in)
        WXEntryActivity entry = open(WXEntryActivity.class, new Intent());
        // onResp is called directly with a SendAuth response carrying the code, as the WeChat SDK
        // would on return.
        entry.onResp(wx);
        NewWxBindActivity bind = next(entry, NewWxBindActivity.class);
        type(bind, R.id.edit_phone_no, "13900000204");
        pause();
        click(bind, R.id.ll_sendcode);
        expectToast("验证码发送成功");
        type(bind, R.id.edit_code, StandIn.smsCode("13900000204"));
        pause();
        click(bind, R.id.ll_new_register);
        expectToast("绑定成功");
        Screens.save(bind, "wechat-bind");
        // Status 1 after binding means the user is logged in.
        assertEquals(1, DataUtil.getLoginStatus());

        // the next WeChat login finds the bound account
        logout();
        WXEntryActivity again = open(WXEntryActivity.class, new Intent());
        // The same code again: the account is now bound, so the entry screen finishes on its own
        // and the user is logged in under the bound number.
        again.onResp(wx);
        assertTrue(Screens.waitFor(again::isFinishing, 10000));
        assertEquals(1, DataUtil.getLoginStatus());
        assertEquals("13900000204", DataUtil.getMobile());
    }
}
