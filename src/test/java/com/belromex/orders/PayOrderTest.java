package com.belromex.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belromex.R;
import com.belromex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Paying an unpaid order from my orders: the pay sheet (PayPopupWindow) and the provider, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayOrderTest {

    @Test
    public void theProviderAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        Buyer.signIn();
        String no = Buyer.order(10031, 1);
        Activity a = Buyer.myOrders(1);
        ListView list = Buyer.orderList(a, "MyOrderNoPayFragment");
        assertTrue(Screens.waitFor(() -> list.getCount() > 1, 10000));
        int unpaid = list.getCount();
        Buyer.tapInRow(list, 0, R.id.tv_pay_money);
        View sheet = Buyer.popup();
        TextView money = sheet.findViewById(R.id.tv_order_money);
        assertTrue(Screens.waitFor(() -> "89.00".equals(money.getText().toString()), 10000));
        Screens.save(a, "order-pay");

        PayTask.lastOrderInfo = null;
        Screens.tap(sheet.findViewById(R.id.btn_payment));
        // what Alipay was asked for: this order, its amount, the payment's serial number
        assertTrue(Screens.waitFor(() -> PayTask.lastOrderInfo != null, 10000));
        String info = PayTask.lastOrderInfo;
        assertTrue(info, info.contains("&body=\"" + no + "\"&total_fee=\"89.0\""));
        assertTrue(info, info.matches(".*out_trade_no=\"[^\"]+\".*"));
        // the provider said no: the sheet stays, and my orders list the order as still to be paid
        Buyer.idle();
        assertTrue(sheet.isShown());
        ListView again = Buyer.orderList(Buyer.myOrders(1), "MyOrderNoPayFragment");
        assertTrue(Screens.waitFor(() -> again.getCount() > 1, 10000));
        assertEquals(unpaid, again.getCount());
    }

    @Test
    public void cancellingTheTickedOrderTakesThePayAllBarAway() throws Exception {
        Buyer.signIn();
        Buyer.order(10031, 1);
        Buyer.order(10031, 1);
        Activity a = Buyer.myOrders(1);
        ListView list = Buyer.orderList(a, "MyOrderNoPayFragment");
        View bar = Buyer.fragment(a, "MyOrderNoPayFragment").getView().findViewById(R.id.rly_all_pay);
        assertTrue(Screens.waitFor(() -> list.getCount() > 2, 10000));
        int unpaid = list.getCount();
        Buyer.tapInRow(list, 0, R.id.checkbox);
        assertTrue(bar.isShown());

        Buyer.tapInRow(list, 0, R.id.tv_cancel_order);
        assertTrue(Screens.waitFor(() -> Buyer.popup() != null && ((ListView) Buyer.popup().findViewById(R.id.list_l)).getCount() > 0, 10000));
        Buyer.pick(0);
        assertTrue(Screens.waitFor(() -> "取消订单成功".equals(Buyer.toast()), 10000));
        assertTrue(Screens.waitFor(() -> list.getCount() == unpaid - 1, 10000));
        // the reloaded order is not ticked, so there is nothing to pay all of
        assertFalse(bar.isShown());
    }
}
