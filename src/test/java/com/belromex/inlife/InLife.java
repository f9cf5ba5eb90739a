package com.belromex.inlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belromex.Screens;
import com.belromex.bean.LoginResultOkInfo;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.manager.UserManager;
import com.belromex.tools.DataUtil;
import com.belromex.tools.UserData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The inlife jobs' common steps: log in as the app does, open the sub-app as its callers do, find texts. */
final class InLife {
    private InLife() {
    }

    /** Logs the stand-in's demo buyer in the way LoginActivity does (UserManager.userLogin, then the stored state). */
    static void login() throws InterruptedException {
        boolean[] done = new boolean[1];
        UserManager.getInstance().userLogin("13800000000", "abc123456", "", (status, result) -> {
            LoginResultOkInfo info = (LoginResultOkInfo) result.getData();
            assertTrue(info.error, info.result);
            DataUtil.setLoginstatus(1);
            UserData.setAccountInfo(info.accountInfo);
            UserData.setTags(info.tags);
            DataUtil.setMobile(info.accountInfo.mobile);
            done[0] = true;
        });
        assertTrue(Screens.waitFor(() -> done[0], 10000));
    }

    /** The sub-app as IntentManager's "inlife" entry starts it; with a tab, as JumpUtils.jumpCart does ("state"). */
    static InLifeMainActivity open(Integer tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InLifeMainActivity.class).putExtra("title", "享在生活");
        if (tab != null) intent.putExtra("state", tab);
        return Robolectric.buildActivity(InLifeMainActivity.class, intent).setup().get();
    }

    /** Starts, the way the app does, the screen the given activity just asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started from " + from.getClass().getSimpleName(), intent != null);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The shown TextView whose text contains the given text, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of a list (the direct child of a RecyclerView / ListView) that shows the given text. */
    static View row(View list, String text) {
        View v = text(list, text);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)
                && !(v.getParent() instanceof android.widget.AbsListView)) {
            v = (View) v.getParent();
        }
        assertTrue("no row shows " + text, v != null);
        return v;
    }

    static boolean shows(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text) != null;
    }
}
