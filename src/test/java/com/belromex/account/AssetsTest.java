/*
 * Robolectric tests of the account's asset screens: coupons, red packets, points, favourites and
 * browsing history. Before each test, StandIn.start() runs. Each test then signs in as the demo
 * buyer or makes a new account through Jobs, and may seed data through the manager singletons,
 * counting their callbacks. It then opens the screen with Jobs.open and polls Screens.waitFor
 * until the expected rows or texts appear. The deletions share one path: the title-bar button, a
 * selection, the operate or delete button (and a dialog's ok where one appears), then a wait for
 * the rows to go.
 */
package com.belromex.account;

import static com.belromex.account.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.BrowseRecordActivity;
import com.belromex.activity.CouponListActivity;
import com.belromex.activity.PointActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.manager.ShopManager;
import com.belromex.manager.UserManager;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** See and delete my coupons; see my red packets; see my points; manage favourites; browsing history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssetsTest {

    /**
     * Runs before every test, so StandIn is started ahead of any login or manager call the test
     * makes.
     */
    @Before
    public void server() {
        StandIn.start();
    }

    /** The rows a list shows (RecyclerView children that are coupon items). */
    private static int rows(RecyclerView list) {
        // Counts only children that hold a tv_price view, so a header or any row without a price
        // is skipped. getChildCount covers only the children currently laid out.
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(R.id.tv_price) != null) n++;
        return n;
    }

    @Test
    public void seeAndDeleteMyCoupons() throws Exception {
        // The coupon test is the only one here using this number, so the two coupons claimed below
        // are what the list should show.
        newAccount("13900000401");
        // A one-element array lets the lambdas bump a count, since lambdas may only capture
        // effectively final locals.
        int[] claimed = new int[1];
        for (String batch : new String[]{"301", "302"})
            ShopManager.getInstance().shopCoupon(batch, (status, result) -> claimed[0]++);
        // Each callback bumps the count whatever its status, so this wait shows that both replies
        // came back, not that both claims succeeded; the row count of 2 below checks that.
        assertTrue(Screens.waitFor(() -> claimed[0] == 2, 10000));

        CouponListActivity coupons = open(CouponListActivity.class, new Intent());
        // The null check keeps rows from getting a list that is not in the view tree yet while the
        // screen loads.
        assertTrue(Screens.waitFor(() -> coupons.findViewById(R.id.recycler_coupon_no_use) != null
                && rows(coupons.findViewById(R.id.recycler_coupon_no_use)) == 2, 10000));
        // This same RecyclerView instance is polled after the deletion, so it must be the one the
        // screen keeps updating.
        RecyclerView list = coupons.findViewById(R.id.recycler_coupon_no_use);
        Screens.save(coupons, "coupons");
        // The title-bar button switches the list into edit mode; the 300 ms idle gives the rows
        // time to show their checkboxes.
        click(coupons, R.id.titlebar_right_txt);
        Screens.idle(300);
        ((CheckBox) list.getChildAt(rows0(list)).findViewById(R.id.checkbox)).setChecked(true);
        click(coupons, R.id.tv_operate);
        // The confirmation is the newest dialog; its message carries the count of checked coupons,
        // 1 here.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除这1个优惠券?", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        // Advances the main looper's clock by 100 ms before the ok button is tapped.
        later(100); // the next frame lays it out
        Screens.tap(confirm.findViewById(R.id.ok));
        expectToast("删除成功");
        // The count falls from 2 to 1 on the list that stays open.
        assertTrue(Screens.waitFor(() -> rows(list) == 1, 10000));

        // A second instance loads the list anew, so one row here shows the deletion held beyond
        // the first screen.
        CouponListActivity again = open(CouponListActivity.class, new Intent());
        assertTrue(Screens.waitFor(() -> again.findViewById(R.id.recycler_coupon_no_use) != null
                && rows(again.findViewById(R.id.recycler_coupon_no_use)) == 1, 10000));
    }

    /** The first coupon row's index among the list's children (after its header). */
    private static int rows0(RecyclerView list) {
        // Uses the same tv_price test as rows and returns -1 when no child has one; getChildAt(-1)
        // then gives null.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(R.id.tv_price) != null) return i;
        return -1;
    }

    @Test
    public void seeMyRedPackets() throws Exception {
        login("13800000000", "abc123456");
        // SecondActivity with type 7 is the red-packet screen; the message test opens the same
        // type from an asset message.
        SecondActivity redPackets = open(SecondActivity.class, new Intent().putExtra("type", 7));
        assertTrue(Screens.waitFor(() -> redPackets.findViewById(R.id.tv_price) != null, 10000));
        Screens.save(redPackets, "red-packets");
        assertTrue(shows(redPackets, "我的红包"));
        // A substring check, so any price text containing "10" passes.
        assertTrue(text(redPackets, R.id.tv_price).contains("10"));
        assertEquals(View.GONE, redPackets.findViewById(R.id.tv_expiring).getVisibility());   // 15 days left
    }

    @Test
    public void seeMyPoints() throws Exception {
        login("13800000000", "abc123456");
        PointActivity points = open(PointActivity.class, new Intent());
        // the demo buyer's points: 300 to start with, and the 142 its received order earned (the row below)
        assertTrue(Screens.waitFor(() -> points.findViewById(R.id.tv_point_item_name) != null, 10000));
        // An exact string match on the header's total.
        assertEquals("442", text(points, R.id.tv_point_head));
        Screens.save(points, "points");
        // The wait passes once no item point view is in the tree, that is, the out tab lists
        // nothing.
        click(points, R.id.point_head_out);   // 支出: none spent yet
        assertTrue(Screens.waitFor(() -> points.findViewById(R.id.tv_point_item_point) == null, 10000));
        click(points, R.id.point_head_in);   // 收入: the received order's
        // Entries on the in tab are expected to carry a leading "+".
        assertTrue(Screens.waitFor(() -> points.findViewById(R.id.tv_point_item_point) != null
                && text(points, R.id.tv_point_item_point).startsWith("+"), 10000));
    }

    @Test
    public void manageFavouriteGoodsAndShops() throws Exception {
        newAccount("13900000402");
        int[] done = new int[1];
        // Each callback counts, whatever its status; the list checks below confirm that both
        // favourites were stored.
        UserManager.getInstance().addProductFavorite("1001", (status, result) -> done[0]++);
        ShopManager.getInstance().storeFavorite("101", (status, result) -> done[0]++);
        assertTrue(Screens.waitFor(() -> done[0] == 2, 10000));

        // Type 18 opens the favourites screen, whose goods and shops tabs sit in the
        // my_collection_pager ViewPager.
        SecondActivity favourites = open(SecondActivity.class, new Intent().putExtra("type", 18));
        assertTrue(Screens.waitFor(() -> shows(favourites, "阿尔法纯棉T恤"), 10000));
        Screens.save(favourites, "favourites");
        click(favourites, R.id.titlebar_right_txt);
        Screens.idle(1000); // the tabs load their lists again in edit mode
        assertTrue(Screens.waitFor(() -> shows(favourites, "阿尔法纯棉T恤"), 10000));
        // Select-all and then the operate button act on the tab in view, the goods tab.
        click(favourites, R.id.cb_all);
        click(favourites, R.id.tv_operate);
        later(100); // the next frame lays it out
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        // shows checks isShown, so the name must be gone from every visible text view.
        assertTrue(Screens.waitFor(() -> !shows(favourites, "阿尔法纯棉T恤"), 10000));

        ((ViewPager) favourites.findViewById(R.id.my_collection_pager)).setCurrentItem(1);
        // Page 1 is where the shop appears, so the shop favourite outlived the goods deletion.
        assertTrue(Screens.waitFor(() -> shows(favourites, "阿尔法旗舰店"), 10000));
    }

    @Test
    public void browsingHistoryListsAndDeletes() throws Exception {
        newAccount("13900000403");
        int[] seen = new int[1];
        for (String item : new String[]{"1003", "1005"})
            ShopManager.getInstance().getProducDetail(item, (status, result) -> seen[0]++);
        // The test relies on these detail fetches to put both products into the history that the
        // screen lists.
        assertTrue(Screens.waitFor(() -> seen[0] == 2, 10000));

        BrowseRecordActivity history = open(BrowseRecordActivity.class, new Intent());
        assertTrue(Screens.waitFor(() -> shows(history, "贝塔坚果礼盒") && shows(history, "伽马智能手机"), 10000));
        Screens.save(history, "browse-history");
        // This tap and the later(100) bring up the edit bar, which holds all_checkbox and
        // tv_delete.
        click(history, R.id.titlebar_right_txt);
        later(100); // the next frame shows the edit bar
        click(history, R.id.all_checkbox);
        click(history, R.id.tv_delete);
        expectToast("删除成功");
        // Only the first name is polled; the select-all should have cleared both.
        assertTrue(Screens.waitFor(() -> !shows(history, "贝塔坚果礼盒"), 10000));
    }

    /** Whether a TextView on the screen shows this text. */
    private static boolean shows(android.app.Activity a, String text) {
        // Starts at the decor view, so the title bar and every other part of the window are
        // searched.
        return shows(a.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        // An exact match on visible views only; unlike the substring version in the other tests, a
        // hidden or partial text does not count.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        // Depth-first search; false when no view in the tree matches.
        return false;
    }
}
