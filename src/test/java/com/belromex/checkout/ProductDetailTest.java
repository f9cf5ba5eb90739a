package com.belromex.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.standin.StandIn;
import com.belromex.widget.ScrollableLayout;
import com.belromex.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Product detail (SecondActivity type 10, as IntentManager and the lists open it) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductDetailTest {

    @Before
    public void server() {
        StandIn.start();
    }

    /** A product opened with the Intent the home page's goods send (see fromHome). */
    static SecondActivity open(String productId) throws InterruptedException {
        SecondActivity a = Shop.start(SecondActivity.class, new Intent().putExtra("type", 10).putExtra("productId", productId));
        assertTrue(Screens.waitFor(() -> Shop.text(a, R.id.tv_product_name).length() > 0, 10000));
        return a;
    }

    /** A product the home page's goods list shows, opened as a tap on it opens it. */
    static SecondActivity fromHome(String name) throws Exception {
        HomeActivity home = Shop.home();
        RecyclerView rv = home.findViewById(R.id.rvSuperMarket);
        assertTrue(Screens.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 6, 15000));
        View root = home.getWindow().getDecorView();
        // the goods come last: scroll down until the name shows
        for (int i = 0; i < rv.getAdapter().getItemCount() && Shop.find(root, name) == null; i++) {
            rv.scrollToPosition(i);
            Shop.layout(home);
            Screens.idle(100);
        }
        Screens.tap(root, name);
        SecondActivity a = (SecondActivity) Shop.next(home);
        assertEquals(10, a.getIntent().getIntExtra("type", 0));
        assertTrue(Screens.waitFor(() -> Shop.text(a, R.id.tv_product_name).length() > 0, 10000));
        return a;
    }

    /** Picks the values in the spec popup the given button opens, then confirms. */
    static void pickSpec(SecondActivity a, int button, String... values) throws Exception {
        Screens.idle(1100); // the buy button drops a click within a second of the last one
        Screens.tap(a.findViewById(button));
        PopupWindow spec = Shop.popupAfter(null);
        View c = spec.getContentView();
        for (String v : values) {
            Screens.tap(c, v);
        }
        for (String v : values) {
            assertTrue(Shop.text(c, R.id.tv_size_color).contains("\"" + v + "\""));
        }
        Screens.idle(1100); // the button drops a click within a second of the last one
        Screens.tap(c.findViewById(R.id.btn_ok));
        Shop.later(500);
    }

    @Test
    public void showsTheProductWithItsPriceShippingAndShop() throws Exception {
        SecondActivity a = fromHome("阿尔法纯棉T恤");
        assertEquals("1001", a.getIntent().getStringExtra("productId"));
        assertEquals("阿尔法纯棉T恤", Shop.text(a, R.id.tv_product_name));
        assertEquals("59.00", Shop.text(a, R.id.tv_price));
        assertEquals("¥ 99.00", Shop.text(a, R.id.tv_price_org));
        assertTrue(Shop.text(a, R.id.tv_postage).endsWith("至 北京市,快递 10.00 元"));
        assertEquals("阿尔法旗舰店", Shop.text(a, R.id.tv_shop_name));
        Screens.idle(500);
        Screens.save(a, "product-detail");

        // scrolled down to the tabs: the image-text and parameter pages
        ((ScrollableLayout) a.findViewById(R.id.sc_main)).scrollTo(0, 100000);
        Screens.idle(300);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());

        // the reviews, in two tabs (all, with pictures)
        Screens.tap(a.findViewById(R.id.lly_evaluate));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lly_evaluate_root).getVisibility());
        assertTrue(Screens.waitFor(() -> Shop.find(a.getWindow().getDecorView(), "全部(0)") != null, 5000));
        assertTrue(Shop.find(a.getWindow().getDecorView(), "有图(0)") != null);
        Screens.save(a, "product-reviews");
    }

    @Test
    public void aRegionChosenFromThePickerGetsItsShipping() throws Exception {
        SecondActivity tea = open("1004");   // its template sells to 上海, 广州 and 西安, not to the default 北京
        assertEquals(View.VISIBLE, tea.findViewById(R.id.tv_limit).getVisibility());
        Screens.idle(1100); // the buy button drops a click within a second of the last one
        Screens.tap(tea.findViewById(R.id.tv_buy));
        assertEquals("不支持在所选区域销售", ShadowToast.getTextOfLatestToast());
        Screens.tap(tea.findViewById(R.id.lly_postage));
        PopupWindow sold = Shop.popupAfter(null);
        ((WheelView) sold.getContentView().findViewById(R.id.wv_province)).setCurrentItem(2);
        Screens.tap(sold.getContentView().findViewById(R.id.tv_confirm));
        assertTrue(Screens.waitFor(() -> Shop.text(tea, R.id.tv_postage).contains("至 西安市,快递 8.00 元"), 10000));
        assertEquals(View.INVISIBLE, tea.findViewById(R.id.tv_limit).getVisibility());

        SecondActivity a = open("1001");
        Screens.tap(a.findViewById(R.id.lly_postage));
        PopupWindow picker = Shop.popupAfter(sold);
        ((WheelView) picker.getContentView().findViewById(R.id.wv_province)).setCurrentItem(3);
        Shop.save(a, picker, "product-region");
        Screens.tap(picker.getContentView().findViewById(R.id.tv_confirm));
        assertTrue(Screens.waitFor(() -> Shop.text(a, R.id.tv_postage).contains("至 西安市,快递 10.00 元"), 10000));
    }

    @Test
    public void aChosenSpecGoesIntoTheCart() throws Exception {
        Shop.login();
        SecondActivity a = open("1001");
        Screens.tap(a.findViewById(R.id.tv_add_cart));
        PopupWindow spec = Shop.popupAfter(null);
        Screens.tap(spec.getContentView(), "黑色");
        Screens.tap(spec.getContentView(), "M");
        Shop.save(a, spec, "product-spec");
        Screens.tap(spec.getContentView().findViewById(R.id.btn_ok));
        Shop.later(500);
        Screens.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Shop.text(a, R.id.tv_size_select).contains("黑色"));
    }

    @Test
    public void theCartButtonOpensTheCart() throws Exception {
        Shop.login();
        Shop.addToCart(10011, 1);
        SecondActivity a = open("1001");
        Screens.idle(1100); // the button drops a click within a second of the last one
        Screens.tap(a.findViewById(R.id.fra_cart));
        SecondActivity cart = (SecondActivity) Shop.next(a);
        assertEquals(16, cart.getIntent().getIntExtra("type", 0));
        assertTrue(Screens.waitFor(() -> Shop.find(cart.getWindow().getDecorView(), "阿尔法纯棉T恤") != null, 10000));
        Screens.save(cart, "cart-from-product");
    }
}
