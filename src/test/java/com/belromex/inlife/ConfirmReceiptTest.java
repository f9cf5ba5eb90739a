package com.belromex.inlife;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.inlife.activity.InLifeOrderActivity;
import com.belromex.standin.InLifeHooks;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: confirm receipt of a delivered store order from its detail; the order shows as done. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfirmReceiptTest {

    @Test
    public void confirmReceiptFromOrderDetail() throws Exception {
        StandIn.start();
        InLife.login();
        assertTrue(StandIn.ship(InLifeHooks.storeOrder("13800000000", "20031", true)));
        InLifeMainActivity a = InLife.open(null);
        InLifeOrderActivity orders = InLife.orderDetail(a, R.id.rlMyOrder, "抽纸");
        assertTrue(Screens.waitFor(() -> orders.findViewById(R.id.btn_check) != null && orders.findViewById(R.id.btn_check).isShown()
                && "确认收货".contentEquals(((TextView) orders.findViewById(R.id.btn_check)).getText()), 10000));

        orders.findViewById(R.id.btn_check).performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.ok).performClick();
        boolean done = Screens.waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(ShadowToast.getTextOfLatestToast(), done);
        assertTrue(Screens.waitFor(() -> InLife.shows(orders, "已完成")
                && !"确认收货".contentEquals(((TextView) orders.findViewById(R.id.btn_check)).getText()), 10000));
        Screens.save(orders, "inlife-order-received");
    }
}
