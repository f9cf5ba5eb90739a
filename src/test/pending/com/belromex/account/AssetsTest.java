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

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.CouponListActivity;
import com.belromex.manager.ShopManager;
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

    @Before
    public void server() {
        StandIn.start();
    }

    /** The rows a list shows (RecyclerView children that are coupon items). */
    private static int rows(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(R.id.tv_price) != null) n++;
        return n;
    }

    @Test
    public void seeAndDeleteMyCoupons() throws Exception {
        newAccount("13900000401");
        int[] claimed = new int[1];
        for (String batch : new String[]{"301", "302"})
            ShopManager.getInstance().shopCoupon(batch, (status, result) -> claimed[0]++);
        assertTrue(Screens.waitFor(() -> claimed[0] == 2, 10000));

        CouponListActivity coupons = open(CouponListActivity.class, new Intent());
        assertTrue(Screens.waitFor(() -> coupons.findViewById(R.id.recycler_coupon_no_use) != null
                && rows(coupons.findViewById(R.id.recycler_coupon_no_use)) == 2, 10000));
        RecyclerView list = coupons.findViewById(R.id.recycler_coupon_no_use);
        Screens.save(coupons, "coupons");
        click(coupons, R.id.titlebar_right_txt);
        Screens.idle(300);
        ((CheckBox) list.getChildAt(rows0(list)).findViewById(R.id.checkbox)).setChecked(true);
        click(coupons, R.id.tv_operate);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除这1个优惠券?", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.ok).performClick();
        expectToast("删除成功");
        assertTrue(Screens.waitFor(() -> rows(list) == 1, 10000));

        CouponListActivity again = open(CouponListActivity.class, new Intent());
        assertTrue(Screens.waitFor(() -> again.findViewById(R.id.recycler_coupon_no_use) != null
                && rows(again.findViewById(R.id.recycler_coupon_no_use)) == 1, 10000));
    }

    /** The first coupon row's index among the list's children (after its header). */
    private static int rows0(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(R.id.tv_price) != null) return i;
        return -1;
    }
}
