/*
 * Launches the home page, taps a card control that sits behind the login gate, passes the login
 * with Login.through, then checks the job's result: either the red packet dialog with the icon
 * hidden, or the cart toast. The cart test finds its button through findView.
 */
package com.belromex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.HomeActivity;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs on the home page's cards, each behind the login gate. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardJobsTest {

    @Before
    public void server() {
        StandIn.start();
    }

    @Test
    public void redPacketIconLogsInThenClaimsThePacket() throws Exception {
        HomeActivity home = HomeStartTest.launch();
        // Waits until the home list holds at least six parts, for up to 15 seconds, before tapping
        // the red packet icon.
        assertTrue(Screens.waitFor(() -> HomeStartTest.count(home, R.id.rvSuperMarket) >= 6, 15000));
        Screens.tap(home.findViewById(R.id.ivRedBag));
        Login.through(home);
        // The claim's dialog may appear only after the login returns, so the test polls for a
        // showing dialog instead of reading it at once.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the packets received, under the list's header
        assertTrue(((ListView) dialog.findViewById(R.id.list)).getAdapter().getCount() > 1);
        assertEquals(View.GONE, home.findViewById(R.id.ivRedBag).getVisibility());
    }

    @Test
    public void cartButtonOfAHomeCardLogsInThenAddsTheGoods() throws Exception {
        HomeActivity home = HomeStartTest.launch();
        RecyclerView list = home.findViewById(R.id.rvSuperMarket);
        // the floor that slides goods sideways, each with a cart button
        assertTrue(Screens.waitFor(() -> findView(list, R.id.rlAddCart) != null, 15000));
        Screens.tap(findView(list, R.id.rlAddCart));
        Login.through(home);
        assertTrue(Screens.waitFor(() -> "已添加购物车".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /**
     * Scrolls to each position in turn, starting at 0. At each one it measures and lays out the
     * list at its own size with EXACTLY specs, so the row there is bound and attached.
     * findViewById searches every attached row, so it returns the first match in any of them, or
     * null after the last position.
     */
    static View findView(RecyclerView list, int id) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View v = list.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }
}
