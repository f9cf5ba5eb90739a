package com.belromex.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
        Buyer.order(10031, 1);
        Activity a = Buyer.myOrders(1);
        ListView list = Buyer.orderList(a, "MyOrderNoPayFragment");
        assertTrue(Screens.waitFor(() -> list.getCount() > 1, 10000));
        int unpaid = list.getCount();
        Buyer.tapInRow(list, 0, R.id.tv_pay_money);
        View sheet = Buyer.popup();
        TextView money = sheet.findViewById(R.id.tv_order_money);
        assertTrue(Screens.waitFor(() -> "89.00".equals(money.getText().toString()), 10000));
        Screens.save(a, "order-pay");

        sheet.findViewById(R.id.btn_payment).performClick();
        Screens.idle(3000);
        // the provider said no: the sheet stays, the order is still to be paid
        sheet.findViewById(R.id.titlebar_img_back).performClick();
        Buyer.dialogOk();
        Screens.idle(2000);
        assertEquals(unpaid, list.getCount());
        assertTrue(Buyer.shows(a, "立即付款"));
    }
}
