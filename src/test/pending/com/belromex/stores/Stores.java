package com.belromex.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.Screens;
import com.belromex.bean.LoginResultOkInfo;
import com.belromex.manager.UserManager;
import com.belromex.tools.DataUtil;
import com.belromex.tools.UserData;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;

/** The stores area's tests: the demo buyer logs in as LoginActivity does on a right password. */
final class Stores {
    private Stores() {
    }

    /** Waits until the list shows n rows (its adapter's count). */
    static void rows(RecyclerView list, int n) throws Exception {
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n, 10000);
        assertEquals(n, list.getAdapter() == null ? -1 : list.getAdapter().getItemCount());
    }

    /** Waits until a TextView under root shows text, laying the screen out as it goes. */
    static void shows(android.app.Activity a, String text) throws Exception {
        Screens.waitFor(() -> {
            View root = a.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            return find(root, text);
        }, 10000);
        assertTrue("no \"" + text + "\" on " + a.getClass().getSimpleName(), find(a.getWindow().getDecorView(), text));
    }

    private static boolean find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (find(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void logIn() throws Exception {
        LoginResultOkInfo[] done = new LoginResultOkInfo[1];
        UserManager.getInstance().userLogin("13800000000", "abc123456", "", new HttpPostListener<LoginResultOkInfo>() {
            @Override
            public void onResult(int status, HttpResult<LoginResultOkInfo> result) {
                done[0] = result.getData();
            }
        });
        assertTrue(Screens.waitFor(() -> done[0] != null, 10000));
        DataUtil.setLoginstatus(1);
        UserData.setAccountInfo(done[0].accountInfo);
        UserData.setTags(done[0].tags);
        DataUtil.setMobile(done[0].accountInfo.mobile);
    }
}
