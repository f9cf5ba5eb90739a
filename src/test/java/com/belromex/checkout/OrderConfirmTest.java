package com.belromex.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.data.ResultAddress;
import com.belromex.manager.UserManager;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** Order confirmation (SecondActivity type 3) from buy-now and from the cart, then its submission. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a screen tall enough for the whole order list with its head and foot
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

        // no red packet: its 10 goes back on the total, and stays once the page is back
        Screens.tap(Shop.inRow(root, "红包", R.id.ll_main));
        Screens.idle(300);
        Screens.tap(root, "不使用红包");
        assertTrue(Screens.waitFor(() -> "¥119.00".equals(total(a)), 10000));
        assertEquals("请选择", ((TextView) Shop.inRow(root, "红包", R.id.tv_select)).getText().toString());
        // the red packet picked again from the list
        Screens.tap(Shop.inRow(root, "红包", R.id.ll_main));
        Screens.idle(300);
        ListView packets = ((PullToRefreshListView) a.findViewById(R.id.lucky_money_content).findViewById(R.id.list)).getRefreshableView();
        Shop.layout(a);
        packets.performItemClick(null, packets.getHeaderViewsCount(), 0);
        assertTrue(Screens.waitFor(() -> "¥109.00".equals(total(a)), 10000));
        assertEquals("-¥10.00", ((TextView) Shop.inRow(root, "红包", R.id.tv_select)).getText().toString());

        // no coupon: the total goes up by its 10
        Screens.tap(Shop.inRow(root, "优惠券", R.id.ll_main));
        PopupWindow coupons = Shop.popupAfter(null);
        Screens.tap(Shop.layout(a, coupons), "不使用优惠券");
        Screens.waitFor(() -> "¥119.00".equals(total(a)), 10000);
        assertEquals("¥119.00", total(a));


        // an invoice: the switch opens its choice of a personal or a company one
        Screens.tap(Shop.inRow(root, "发票", R.id.bottom_invoice));
        assertTrue(Screens.waitFor(() -> Shop.inRow(root, "发票", R.id.ll_type).getVisibility() == View.VISIBLE, 10000));

        Screens.tap(a.findViewById(R.id.tv_operate));
        PopupWindow pay = Shop.popupAfter(coupons);
        assertTrue(Screens.waitFor(() -> "119.00".equals(Shop.text(pay.getContentView(), R.id.tv_order_money)), 10000));
        Shop.save(a, pay, "order-pay");
    }

    /** Checkout of the cart's checked lines: the order is made and the pay popup asks for its amount. */
    @Test
    public void fromTheCartSubmitThenPay() throws Exception {
        Shop.login();
        Shop.emptyCart();
        Shop.addToCart(10041, 1); // 4.50: under the red packet's 50, so the buyer's seeded one stays unused
        HomeActivity home = CartTest.openCart("贝塔柠檬茶");
        View cart = home.findViewById(R.id.shopping_root);
        Screens.tap(cart.findViewById(R.id.cbx_all));
        Screens.tap(cart.findViewById(R.id.tv_operate));
        Activity a = Shop.next(home);
        assertTrue(Screens.waitFor(() -> total(a).startsWith("¥"), 10000));
        View root = a.getWindow().getDecorView();
        assertTrue(Shop.find(root, "贝塔柠檬茶") != null);
        assertEquals("张三", Shop.text(a, R.id.tv_name));
        String amount = total(a).substring(1);

        Screens.tap(a.findViewById(R.id.tv_operate));
        PopupWindow pay = Shop.popupAfter(null);
        assertTrue(Screens.waitFor(() -> amount.equals(Shop.text(pay.getContentView(), R.id.tv_order_money)), 10000));
        // the cart line was bought
        Screens.tap(home.findViewById(R.id.lyBottomCart));
        assertTrue(Screens.waitFor(() -> cart.findViewById(R.id.layout_empty).isShown(), 10000));

        // WeChat isn't installed here (Alipay's part: PayOrderTest)
        Screens.tap(pay.getContentView().findViewById(R.id.layout_tabbar_rb_2));
        Screens.idle(1100);
        Screens.tap(pay.getContentView().findViewById(R.id.btn_payment));
        assertTrue(Screens.waitFor(() -> "您尚未安装微信".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** The address row opens the chooser (type 23); the address tapped there is the order's. */
    @Test
    public void theAddressRowChoosesAnotherAddress() throws Exception {
        Shop.login();
        AtomicBoolean added = new AtomicBoolean();
        UserManager.getInstance().setAddress("{\"consignee\":\"王五\",\"mobile\":\"13900000002\",\"address\":\"人民路1号\","
                + "\"provinceCode\":\"110000\",\"cityCode\":\"110100\",\"areaCode\":\"110101\"}", new HttpPostListener<ResultAddress>() {
            @Override
            public void onResult(int status, HttpResult<ResultAddress> result) {
                added.set(status == 200 && result.getData().result);
            }
        });
        assertTrue(Screens.waitFor(added::get, 10000));
        SecondActivity product = ProductDetailTest.open("1002");
        ProductDetailTest.pickSpec(product, R.id.tv_buy, "L");
        Activity a = Shop.next(product);
        assertTrue(Screens.waitFor(() -> "张三".equals(Shop.text(a, R.id.tv_name)), 10000));

        Screens.tap(a.getWindow().getDecorView(), "张三");
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(23, open.getIntExtra("type", 0));
        SecondActivity chooser = Shop.start(SecondActivity.class, open);
        View list = chooser.getWindow().getDecorView();
        assertTrue(Screens.waitFor(() -> Shop.find(list, "王五") != null, 10000));
        Screens.save(chooser, "address-chooser");
        Screens.tap(list, "王五");
        assertTrue(chooser.isFinishing());
        shadowOf(a).receiveResult(open, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("王五", Shop.text(a, R.id.tv_name));
        assertTrue(Shop.text(a, R.id.tv_address).contains("人民路1号"));
        Screens.idle(2000); // the order is quoted again for the new address; its reply lands here, not in the next test
    }
}
