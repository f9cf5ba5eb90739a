package com.belromex.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.standin.Hooks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** After-sales: applying for a refund from an order's goods (RefundApplicationActivity), then its detail (ReturnDetailActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RefundTest {

    @Test
    public void aRefundIsAppliedForFromTheOrder() throws Exception {
        Buyer.signIn();
        String no = Buyer.order(10031, 1);
        Hooks.markPaid(no);
        Activity r = openRefundForm(2, "MyOrderReadyDeliveryFragment", "待发货");
        // goods not yet sent can only be refunded: the form comes set to 仅退款, with no choice shown
        assertTrue(Screens.waitFor(() -> "仅退款".equals(((TextView) r.findViewById(R.id.tv_refund_type)).getText().toString()), 10000));
        assertFalse(r.findViewById(R.id.lly_refund_type_choose).isShown());
        Buyer.idle(); // the reason row is drawn before a buyer can tap it
        Activity d = reasonAndSubmit(r, "¥89.00", "不想要了", "refund-apply", "请等待卖家处理");
        Screens.save(d, "refund-detail");
    }

    @Test
    public void aReturnIsAppliedForOnAReceivedOrder() throws Exception {
        Buyer.signIn();
        Buyer.finished(10021);
        Activity r = openRefundForm(0, "MyOrder0Fragment", "阿尔法休闲衬衫");
        // goods that arrived can go back: the form opens offering 仅退款 and 退货退款
        assertTrue(r.findViewById(R.id.lly_refund_type_choose).isShown());
        Screens.tap(r.findViewById(R.id.lly_goods_application));
        assertEquals("退货退款", ((TextView) r.findViewById(R.id.tv_refund_type)).getText().toString());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));   // the reason row slides in
        reasonAndSubmit(r, "¥129.00", null, "refund-return-received", "卖家已同意退货");
    }

    /** The refund form of the first order at my orders' tab, as its goods' 退货/退款 opens it once the order shows the marker. */
    private static Activity openRefundForm(int tab, String fragment, String marker) throws InterruptedException {
        Activity a = Buyer.myOrders(tab);
        ListView orders = Buyer.orderList(a, fragment);
        assertTrue(Screens.waitFor(() -> orders.getCount() > 1, 10000));
        Buyer.openOrder(orders, 0);
        ListView goods = a.findViewById(R.id.myListView);
        assertTrue(Screens.waitFor(() -> goods != null && goods.getCount() == 1 && Buyer.shows(a, marker), 10000));
        Buyer.layoutAll(goods);
        Buyer.pause();
        Screens.tap(goods.getChildAt(0).findViewById(R.id.tv_refund));
        assertTrue(Screens.waitFor(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null, 10000));
        Activity r = Buyer.next(a);
        TextView can = r.findViewById(R.id.tv_can_num);
        assertTrue(Screens.waitFor(() -> "(共1件可退)".equals(can.getText().toString()), 10000));
        return r;
    }

    /** Picks the first reason and, once the form shows the refund amount, the explanation (if any), submits; the detail then shown. */
    private static Activity reasonAndSubmit(Activity r, String amount, String explain, String shot, String detailText) throws Exception {
        Screens.tap(r.findViewById(R.id.lly_refund_reason_click));
        ListView list = Buyer.popup().findViewById(R.id.list);
        assertTrue(Screens.waitFor(() -> list.getCount() > 0, 10000));
        Buyer.layoutAll(list);
        Screens.tap(list.getChildAt(0).findViewById(R.id.tv_reason));
        assertTrue(Screens.waitFor(() -> r.findViewById(R.id.lly_bottom).getVisibility() == View.VISIBLE
                && amount.equals(((TextView) r.findViewById(R.id.tv_refund_total_price)).getText().toString()), 10000));
        if (explain != null) {
            ((android.widget.EditText) r.findViewById(R.id.edt_explain)).setText(explain);
        }
        Screens.save(r, shot);
        Screens.tap(r.findViewById(R.id.tv_submit));
        assertTrue(Buyer.toast(), Screens.waitFor(() -> "提交成功".equals(Buyer.toast()), 10000));
        Activity d = Buyer.next(r);
        assertTrue(Buyer.texts(d), Screens.waitFor(() -> Buyer.shows(d, detailText), 10000));
        return d;
    }
}
