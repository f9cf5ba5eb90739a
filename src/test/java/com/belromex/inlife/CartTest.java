/*
 * Drives a full cart round trip against the backend started by StandIn.start(). After login it
 * opens a category's goods list and adds one item, then switches the main screen to its cart tab,
 * raises that line's quantity and empties the cart in edit mode. Each step waits, up to 10000, for
 * the screen to show the server's answer before the next tap.
 */
package com.belromex.inlife;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.InLifeGoodsListActivity;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job: add goods to the store cart, then edit the cart (quantity, delete). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartTest {

    @Test
    public void addToCartThenChangeAndDelete() throws Exception {
        StandIn.start();
        InLife.login();
        InLifeMainActivity a = InLife.open(null);
        assertTrue(Screens.waitFor(() -> "雁塔便利店".contentEquals(((TextView) a.findViewById(R.id.tvAddress)).getText()), 10000));
        Screens.tap(a.findViewById(R.id.lyBottomCategory));
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.lyCurrentSelected).isShown(), 10000));
        Screens.tap(a.findViewById(R.id.lyCurrentSelected));
        // The category tap starts the goods list from the main screen; the main screen stays open
        // and is reused for the cart tab below.
        InLifeGoodsListActivity list = InLife.next(a, InLifeGoodsListActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.shows(list, "新鲜苹果"), 10000));
        Screens.tap(InLife.row(list.findViewById(R.id.rvStoreGoods), "新鲜苹果").findViewById(R.id.flAddCart));
        assertTrue(Screens.waitFor(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        Screens.tap(a.findViewById(R.id.lyBottomCart));
        View cart = a.findViewById(R.id.recycler);
        // The result is kept rather than asserted at once, so the screenshot below is saved even
        // when the cart never shows.
        boolean shown = Screens.waitFor(() -> InLife.shows(a, "新鲜苹果") && cart.isShown(), 10000);
        Screens.save(a, "inlife-cart");
        assertTrue(shown);
        View line = InLife.row(cart, "新鲜苹果");
        Screens.tap(line.findViewById(R.id.tv_plus));
        // The row is looked up again on each poll, since the list may rebuild its rows after the
        // quantity change.
        assertTrue(Screens.waitFor(() -> "2".contentEquals(((TextView) InLife.row(cart, "新鲜苹果").findViewById(R.id.tv_num)).getText()), 10000));
        Screens.save(a, "inlife-cart");

        Screens.tap(a.findViewById(R.id.tv_edit));
        Screens.tap(a.findViewById(R.id.cbx_all));
        Screens.tap(a.findViewById(R.id.tv_operate));
        assertTrue(Screens.waitFor(() -> InLife.shows(a, "购物车里还没有商品"), 10000));
        Screens.save(a, "inlife-cart-emptied");
    }
}
