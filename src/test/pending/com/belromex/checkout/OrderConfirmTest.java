package com.belromex.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.SecondActivity;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Order confirmation (SecondActivity type 3) from buy-now and from the cart, then its submission. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderConfirmTest {

    @Before
    public void server() {
        StandIn.start();
    }

    static String total(Activity a) {
        return Shop.text(a, R.id.tv_bottom_total_price);
    }

    /** Buy-now of the shirt (129.00, free shipping): the seeded 满99减10 coupon and 新人红包 (10) apply by themselves. */
    static Activity buyNowShirt() throws Exception {
        SecondActivity product = ProductDetailTest.open("1002");
        ProductDetailTest.pickSpec(product, R.id.tv_buy, "L");
        Activity a = Shop.next(product);
        Screens.waitFor(() -> "¥109.00".equals(total(a)), 10000);
        assertEquals("¥109.00", total(a));
        return a;
    }

    @Test
    public void buyNowWithAddressCouponRedPacketInvoiceAndFreightThenSubmit() throws Exception {
        Shop.login();
        Activity a = buyNowShirt();
        View root = a.getWindow().getDecorView();
        assertEquals("张三", Shop.text(a, R.id.tv_name));
        assertTrue(Shop.text(a, R.id.tv_address).contains("朝阳区建国路88号"));
        assertTrue(Shop.find(root, "阿尔法休闲衬衫") != null);
        assertTrue(Shop.find(root, "快递 免邮") != null);
        assertEquals("-¥10.00", ((TextView) Shop.inRow(root, "优惠券", R.id.tv_select)).getText().toString());
        assertEquals("-¥10.00", ((TextView) Shop.inRow(root, "红包", R.id.tv_select)).getText().toString());
        Screens.save(a, "order-confirm");

        // the delivery method
        Shop.inRow(root, "快递 免邮", R.id.ll_freight).performClick();
        PopupWindow delivery = Shop.popupAfter(null);
        android.widget.ListView companies = delivery.getContentView().findViewById(R.id.list_l);
        Shop.layout(a, delivery);
        companies.performItemClick(companies.getChildAt(0), 0, 0);
        Shop.later(1000);

        // no coupon: the total goes up by its 10
        Shop.inRow(root, "优惠券", R.id.ll_main).performClick();
        PopupWindow coupons = Shop.popupAfter(delivery);
        Shop.click(Shop.layout(a, coupons), "不使用优惠券");
        assertTrue(Screens.waitFor(() -> "¥119.00".equals(total(a)), 10000));

        // a personal invoice
        Shop.inRow(root, "发票", R.id.bottom_invoice).performClick();
        Screens.idle(300);

        a.findViewById(R.id.tv_operate).performClick();
        PopupWindow pay = Shop.popupAfter(coupons);
        assertTrue(Screens.waitFor(() -> "119.00".equals(Shop.text(pay.getContentView(), R.id.tv_order_money)), 10000));
        Shop.save(a, pay, "order-pay");
    }
}
