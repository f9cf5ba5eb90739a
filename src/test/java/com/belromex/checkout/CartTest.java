package com.belromex.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.HomeActivity;
import com.belromex.manager.ShopManager;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The cart (HomeActivity's cart tab) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartTest {

    @Before
    public void server() {
        StandIn.start();
    }

    /** The launcher's cart tab, chosen by a logged-in buyer. */
    static HomeActivity openCart(String shows) throws InterruptedException {
        HomeActivity a = Shop.home();
        Screens.tap(a.findViewById(R.id.lyBottomCart));
        assertTrue(Screens.waitFor(() -> Shop.find(a.getWindow().getDecorView(), shows) != null, 10000));
        // the page loaded when the activity resumed, and loads again as the tab is chosen: both replies in
        assertTrue(Screens.waitFor(() -> ShopManager.getInstance().mOkHttpClient.dispatcher().runningCallsCount() == 0, 10000));
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void changeQuantitySelectDeleteAndGoToCheckout() throws Exception {
        Shop.login();
        Shop.emptyCart();
        Shop.addToCart(10011, 2);
        Shop.addToCart(10031, 1);
        HomeActivity a = openCart("阿尔法纯棉T恤");
        View cart = a.findViewById(R.id.shopping_root);
        // lines come unchecked; select all
        assertEquals("去结算(0)", Shop.text(cart, R.id.tv_operate));
        Screens.tap(cart.findViewById(R.id.cbx_all));
        assertEquals("合计: ¥ 207.00", Shop.text(cart, R.id.tv_total_price));
        assertEquals("去结算(2)", Shop.text(cart, R.id.tv_operate));
        Screens.idle(300);
        Screens.save(a, "cart");

        // edit: one more T-shirt, saved on the server
        Screens.tap(cart.findViewById(R.id.titlebar_right_txt));
        Shop.later(100); // the next frame shows the rows' edit parts
        Screens.tap(Shop.inRow(cart, "阿尔法纯棉T恤", R.id.tv_plus));
        assertTrue(Screens.waitFor(() -> "3".equals(((TextView) Shop.inRow(cart, "阿尔法纯棉T恤", R.id.tv_num_edit)).getText().toString()), 5000));
        Screens.idle(500);
        Screens.tap(cart.findViewById(R.id.titlebar_right_txt));
        assertEquals("合计: ¥ 266.00", Shop.text(cart, R.id.tv_total_price));

        // unselect the nuts: only the T-shirts count
        Screens.tap(Shop.inRow(cart, "贝塔坚果礼盒", R.id.cbx_item));
        assertEquals("合计: ¥ 177.00", Shop.text(cart, R.id.tv_total_price));
        assertEquals("去结算(1)", Shop.text(cart, R.id.tv_operate));

        // checkout with the checked line
        Screens.tap(cart.findViewById(R.id.tv_operate));
        Intent confirm = shadowOf(a).getNextStartedActivity();
        assertEquals(3, confirm.getIntExtra("type", 0));
        assertEquals("10011", confirm.getStringExtra("itemSKuId"));

        // delete the T-shirts
        Screens.tap(cart.findViewById(R.id.titlebar_right_txt));
        Screens.tap(cart.findViewById(R.id.tv_operate));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Shop.later(100); // the next frame lays it out
        Screens.tap(dialog.findViewById(R.id.ok));
        assertTrue(Screens.waitFor(() -> Shop.find(cart, "阿尔法纯棉T恤") == null, 10000));
        assertTrue(Shop.find(cart, "贝塔坚果礼盒") != null);
    }

    /** The arrow of a line in edit mode opens the product's spec popup; the SKU chosen there replaces the line's. */
    @Test
    public void changeTheSpecOfALine() throws Exception {
        Shop.login();
        Shop.emptyCart();
        Shop.addToCart(10011, 2);
        HomeActivity a = openCart("阿尔法纯棉T恤");
        View cart = a.findViewById(R.id.shopping_root);
        Screens.tap(cart.findViewById(R.id.titlebar_right_txt));
        Shop.later(100); // the next frame shows the rows' edit parts
        Screens.tap(Shop.inRow(cart, "阿尔法纯棉T恤", R.id.ll_arrow));
        PopupWindow spec = Shop.popupAfter(null);
        View c = spec.getContentView();
        // the pop-up starts from the line: its spec and its amount
        assertTrue(Shop.text(c, R.id.tv_size_color).contains("白色"));
        assertEquals("2", Shop.text(c, R.id.tv_product_num));
        Screens.tap(c, "黑色");
        if (!Shop.text(c, R.id.tv_size_color).contains("\"M\"")) {
            Screens.tap(c, "M");
        }
        Screens.idle(1100); // the button drops a click within a second of the last one
        Screens.tap(c.findViewById(R.id.btn_ok));
        Shop.later(500);
        assertTrue(Screens.waitFor(() -> Shop.find(cart, "黑色 M") != null, 10000));
        assertTrue(Shop.find(cart, "白色 M") == null);
        assertEquals("2", ((TextView) Shop.inRow(cart, "黑色 M", R.id.tv_num_edit)).getText().toString());
    }
}
