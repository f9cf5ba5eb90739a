/*
 * Drives the order detail screen that opens from the first my-orders tab. The first test places an
 * unpaid order and checks its number, its unpaid texts and its invoice field. It then cancels the
 * order through the reason popup and waits for the closed state, which names the reason that was
 * picked. The second test pays an order through a type-3 payment request and Hooks, then checks
 * that the detail names the payment type. Both tests save a screenshot of each state they check.
 */
package com.belromex.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.manager.ShopManager;
import com.belromex.standin.Hooks;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** An order opened from my orders (OrderDetailFragment in SecondActivity), and what it offers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderDetailTest {

    @Test
    public void anUnpaidOrderOpensAndIsCancelledWithAReason() throws Exception {
        Buyer.signIn();
        String no = Buyer.order(10011, 1);
        Activity a = Buyer.myOrders(0);
        ListView list = Buyer.orderList(a, "MyOrder0Fragment");
        assertTrue(Screens.waitFor(() -> list.getCount() > 1, 10000));
        Buyer.openOrder(list, 0);
        TextView number = a.findViewById(R.id.tv_order_number);
        assertTrue(Screens.waitFor(() -> number != null && no.equals(number.getText().toString()), 10000));
        assertTrue(Buyer.shows(a, "待付款"));
        assertTrue(Buyer.shows(a, "内完成支付"));
        assertEquals("不开发票", ((TextView) a.findViewById(R.id.tv_fapiao)).getText().toString());
        Screens.save(a, "order-detail");

        Screens.tap(a.findViewById(R.id.btn_receive));
        // Tapping btn_receive on an unpaid order opens the reason popup; the wait polls until that
        // popup exists and its list holds five reasons.
        assertTrue(Screens.waitFor(() -> Buyer.popup() != null && ((ListView) Buyer.popup().findViewById(R.id.list_l)).getCount() == 5, 10000));
        // Picking row 0 is what produces the reason "我不想买了" that is checked below.
        Buyer.pick(0);
        assertTrue(Screens.waitFor(() -> Buyer.shows(a, "已关闭"), 10000));
        assertTrue(Buyer.shows(a, "关闭原因: 我不想买了"));
        Screens.save(a, "order-cancelled");
    }

    @Test
    public void aPaidOrderShowsHowItWasPaid() throws Exception {
        Buyer.signIn();
        // The payment is marked paid by the orderPaymentSn that the type-3 pay reply returns, the
        // payment's own key, not by the order number.
        String no = Buyer.order(10031, 1);
        // paid by WeChat (the pay sheet's type 3), the provider's notice through the hook
        Hooks.markPaid(((JSONObject) Buyer.reply(l -> ShopManager.getInstance().getPayfororder(no, 3, l)).getJsonData()).getString("orderPaymentSn"));
        Activity a = Buyer.myOrders(0);
        ListView list = Buyer.orderList(a, "MyOrder0Fragment");
        assertTrue(Screens.waitFor(() -> list.getCount() > 1, 10000));
        Buyer.openOrder(list, 0);
        // The view is looked up again on every poll because the detail's fields appear only after
        // the order opens.
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.tv_paymentTypeName) != null
                && "微信支付".equals(((TextView) a.findViewById(R.id.tv_paymentTypeName)).getText().toString()), 10000));
        Screens.save(a, "order-detail-paid");
    }
}
