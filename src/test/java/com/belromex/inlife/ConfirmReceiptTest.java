package com.belromex.inlife;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.InLifeOrderActivity;
import com.belromex.inlife.fragment.InLifeCancelOrderFragment;
import com.belromex.inlife.fragment.InLifeSelectProductFragment;
import com.belromex.standin.Hooks;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs: confirm receipt of a delivered store order from its detail; the order shows as done. Then ask for its after-sales:
 * pick its goods and choose "return and refund" as the type; the reason row opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfirmReceiptTest {

    @Test
    public void confirmReceiptFromOrderDetail() throws Exception {
        StandIn.start();
        InLife.login();
        String no = InLife.order(false);
        assertTrue(Hooks.markPaid(no) && StandIn.ship(no));
        InLifeOrderActivity orders = InLife.receive(InLife.open(null), "抽纸");
        assertTrue(Screens.waitFor(() -> InLife.shows(orders, "已完成")
                && !"确认收货".contentEquals(((TextView) orders.findViewById(R.id.btn_check)).getText()), 10000));
        Screens.save(orders, "inlife-order-received");

        assertTrue(Screens.waitFor(() -> InLife.shows(orders, "申请售后"), 10000));
        Screens.idle(2100);   // a user's pause: the detail's buttons drop a tap within two seconds of the last one
        Screens.tap(orders.findViewById(R.id.btn_receive));
        assertTrue(Screens.waitFor(() -> shown(orders, InLifeSelectProductFragment.class) != null
                && InLife.text(shown(orders, InLifeSelectProductFragment.class), "抽纸") != null, 10000));
        Screens.tap(shown(orders, InLifeSelectProductFragment.class).findViewById(R.id.fl_checkbox));
        Screens.idle(1100);
        Screens.tap(shown(orders, InLifeSelectProductFragment.class).findViewById(R.id.tv_operate));
        assertTrue(Screens.waitFor(() -> shown(orders, InLifeCancelOrderFragment.class) != null
                && shown(orders, InLifeCancelOrderFragment.class).findViewById(R.id.lly_refund_type).isShown(), 10000));
        View apply = shown(orders, InLifeCancelOrderFragment.class);
        Screens.tap(apply.findViewById(R.id.lly_refund_type));
        assertTrue(Screens.waitFor(() -> orders.getSupportFragmentManager().findFragmentByTag("ReturnTypeDialog") != null, 10000));
        Screens.tap(((DialogFragment) orders.getSupportFragmentManager().findFragmentByTag("ReturnTypeDialog")).requireDialog()
                .findViewById(R.id.view_return1));
        assertTrue(Screens.waitFor(() -> "退货退款".contentEquals(((TextView) apply.findViewById(R.id.tv_refund_type)).getText())
                && apply.findViewById(R.id.lly_refund_reason_root).isShown(), 10000));
        Screens.save(orders, "inlife-after-sales-type");
    }

    /** The view of the order screen's fragment of that class, or null. */
    private static View shown(InLifeOrderActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.isVisible()) return f.getView();
        return null;
    }
}
