/*
 * Tests the three ways LoginActivity handles a login: by password, by SMS code, and with the
 * picture captcha that follows repeated failures. Outcomes are read from Robolectric's toast and
 * dialog shadows and from DataUtil and UserData. An address-book request made through UserManager
 * before and after the password login shows whether a session exists.
 */
package com.belromex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.manager.UserManager;
import com.belromex.standin.StandIn;
import com.belromex.tools.DataUtil;
import com.belromex.tools.UserData;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The login job through LoginActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void server() {
        StandIn.start();
    }

    /**
     * setup() creates, starts and resumes the login screen, opened with "form" 4.
     */
    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("form", 4)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The address book as the app asks for it: the reply's code, and its first consignee or its message. */
    private static String addressBook() throws InterruptedException {
        String[] got = new String[1];
        // The callback stores "code consignee" on 200 and "code message" otherwise; the array lets
        // the lambda hand the text out.
        UserManager.getInstance().getAddress((code, result) -> got[0] = code + " "
                + (code == 200 ? result.getData().addressInfos.get(0).consignee : result.getMessage()));
        // A reply that never comes makes waitFor return false after 10000 ms and fails the test.
        assertTrue(Screens.waitFor(() -> got[0] != null, 10000));
        return got[0];
    }

    @Test
    public void passwordLoginShowsAWrongPasswordThenLogsInForTheCaller() throws Exception {
        // Before any login the request answers -10 with its message, so there is no session yet.
        assertEquals("-10 请先登录", addressBook());
        LoginActivity a = open();
        type(a, R.id.edit_username, "13800000000");
        type(a, R.id.edit_password, "wrong-one");
        Screens.tap(a.findViewById(R.id.ll_login));
        assertTrue(Screens.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A wrong password leaves the login status at 0.
        assertEquals(0, DataUtil.getLoginStatus());

        type(a, R.id.edit_password, "abc123456");
        Screens.tap(a.findViewById(R.id.ll_login));
        assertTrue(Screens.waitFor(a::isFinishing, 10000));
        // The screen finishes with RESULT_OK for the caller that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, DataUtil.getLoginStatus());
        assertEquals("13800000000", UserData.getAccountInfo().mobile);
        // the session the login keeps opens the buyer's address book
        assertEquals("200 张三", addressBook());
    }

    @Test
    public void smsCodeLoginOfANewNumberOpensAnAccount() throws Exception {
        LoginActivity a = open();
        // Switches the screen to its SMS-code panel.
        Screens.tap(a.findViewById(R.id.tv_login_code));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the next frame lays the code panel out
        type(a, R.id.edit_phone_no, "13900000077");
        Screens.tap(a.findViewById(R.id.ll_sendcode));
        assertTrue(Screens.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        type(a, R.id.edit_code, StandIn.smsCode("13900000077"));
        Screens.tap(a.findViewById(R.id.ll_login));
        assertTrue(Screens.waitFor(a::isFinishing, 10000));
        assertEquals(1, DataUtil.getLoginStatus());
        // The new number is logged in and kept as DataUtil's mobile, so the code login opened an
        // account for it.
        assertEquals("13900000077", DataUtil.getMobile());
    }

    @Test
    public void repeatedFailuresBringThePictureCaptcha() throws Exception {
        LoginActivity a = open();
        type(a, R.id.edit_username, "13900000088");
        type(a, R.id.edit_password, "nope");
        // Each failed try shows one toast; waiting for exactly i toasts keeps each tap from
        // overlapping the previous request, so all three count as failures.
        for (int i = 1; i <= 3; i++) {
            final int toasts = i;
            Screens.tap(a.findViewById(R.id.ll_login));
            assertTrue(Screens.waitFor(() -> ShadowToast.shownToastCount() == toasts, 10000));
        }
        // The fourth try brings the captcha dialog instead of a toast.
        Screens.tap(a.findViewById(R.id.ll_login));
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip) != null, 10000));
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertEquals("请输入图形验证码", ((TextView) captcha.findViewById(R.id.tv_tip)).getText().toString());

        // the picture code drawn for this dialog lets the request through, to the wrong password
        Screens.idle(1000);
        ((EditText) captcha.findViewById(R.id.edt_captcha)).setText(StandIn.captcha());
        // Gives the main looper a frame to lay out the dialog before its ok button is tapped.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the next frame lays it out
        Screens.tap(captcha.findViewById(R.id.ok));
        // With the right captcha the request goes through and fails on the password, which gives
        // the fourth toast.
        assertTrue(Screens.waitFor(() -> ShadowToast.shownToastCount() == 4, 10000));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
