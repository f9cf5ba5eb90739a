package com.belromex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.LoginActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.standin.StandIn;
import com.belromex.tools.DataUtil;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the account-area tests share: typing, the next screen a screen starts, the toast shown, the login. */
public final class Jobs {
    private Jobs() {
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view; the toasts shown before are forgotten. */
    static void click(Activity a, int id) {
        ShadowToast.reset();
        Screens.tap(a.findViewById(id));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, plain or a custom view (CustomToastUtis). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        View v = t.getView();
        return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static void expectToast(String text) throws InterruptedException {
        assertTrue("toast: " + toast(), Screens.waitFor(() -> text.equals(toast()), 10000));
    }

    /** A user's pace: the screens drop a tap that comes within a second of the last one (FastClickUtils). */
    static void pause() throws InterruptedException {
        Screens.idle(1100);
    }

    /** Lets the main looper's clock run on (the screens' delayed steps). */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the screen that from starts, checks its class and brings it up with the Intent it got. */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        Intent[] got = new Intent[1];
        assertTrue("no screen started by " + from.getClass().getSimpleName(),
                Screens.waitFor(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null, 10000));
        assertEquals(cls.getName(), got[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, got[0]).setup().get();
    }

    /** The popup window shown last (the screens' bottom sheets). */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs in on the login screen (as the screens that need a login open it), by password. */
    public static void login(String mobile, String password) throws InterruptedException {
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("form", 4));
        type(login, R.id.edit_username, mobile);
        type(login, R.id.edit_password, password);
        click(login, R.id.ll_login);
        assertTrue("login: " + toast(), Screens.waitFor(login::isFinishing, 10000));
    }

    /** Logs out on the settings screen (SecondActivity type 19, as the personal centre opens it), confirmed. */
    static void logout() throws InterruptedException {
        SecondActivity settings = open(SecondActivity.class, new Intent().putExtra("type", 19));
        click(settings, R.id.btn_exit);
        later(100); // the next frame lays it out
        Screens.tap(popup().getContentView().findViewById(R.id.tv_confirm));
        assertEquals(0, DataUtil.getLoginStatus());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens an account for this number by an SMS-code login on the login screen (no password yet). */
    public static void newAccount(String mobile) throws InterruptedException {
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("form", 4));
        click(login, R.id.tv_login_code);
        later(100); // the next frame lays the code panel out
        type(login, R.id.edit_phone_no, mobile);
        click(login, R.id.ll_sendcode);
        expectToast("验证码发送成功");
        type(login, R.id.edit_code, StandIn.smsCode(mobile));
        click(login, R.id.ll_login);
        assertTrue("login: " + toast(), Screens.waitFor(login::isFinishing, 10000));
    }

}
