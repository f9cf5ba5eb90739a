package com.belromex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The login gate as a user passes it: the screen the caller started, the demo buyer typed in. */
final class Login {
    private Login() {
    }

    /** Logs the demo buyer in through the LoginActivity that caller started for a result, and hands the result back. */
    static void through(Activity caller) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_password)).setText("abc123456");
        Screens.tap(login.findViewById(R.id.ll_login));
        assertTrue(Screens.waitFor(login::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(caller).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
    }
}
