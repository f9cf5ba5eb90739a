/*
 * Walks a logged-in store session through InLifeMainActivity. It checks the store name in the
 * header, then the category tab and the goods list of its selected category. A goods detail adds
 * to the cart through a spec pop-up, and a search from the home tab opens a list of matches. Each
 * screen is reached through InLife.next from the screen that started it and is judged by the text
 * it shows.
 */
package com.belromex.inlife;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.InLifeGoodsListActivity;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.inlife.activity.InlifeGoodsDetailActivity;
import com.belromex.inlife.activity.SearchGoodsActivity;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job: browse the store's categories and goods, search the store, see a goods detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest {

    @Test
    public void categoriesGoodsSearchAndDetail() throws Exception {
        StandIn.start();
        InLife.login();
        InLifeMainActivity a = InLife.open(null);
        // contentEquals compares the String with the TextView's CharSequence as it is, and the
        // poll waits until the store name has arrived.
        assertTrue(Screens.waitFor(() -> "雁塔便利店".contentEquals(((TextView) a.findViewById(R.id.tvAddress)).getText()), 10000));

        Screens.tap(a.findViewById(R.id.lyBottomCategory));
        TextView current = a.findViewById(R.id.tvCurrentSelected);
        // The label must be shown as well as set, which ties the check to the category page being
        // on screen.
        assertTrue(Screens.waitFor(() -> "生鲜".contentEquals(current.getText()) && current.isShown(), 10000));
        Screens.save(a, "inlife-categories");
        Screens.tap(a.findViewById(R.id.lyCurrentSelected));
        InLifeGoodsListActivity list = InLife.next(a, InLifeGoodsListActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.shows(list, "新鲜苹果"), 10000));
        Screens.save(list, "inlife-goods-list");

        ViewGroup goods = list.findViewById(R.id.rvStoreGoods);
        Screens.tap(goods, "新鲜苹果");
        InlifeGoodsDetailActivity detail = InLife.next(list, InlifeGoodsDetailActivity.class);
        assertTrue(Screens.waitFor(() -> "新鲜苹果".contentEquals(((TextView) detail.findViewById(R.id.tvGoodTitle)).getText()), 10000));
        Screens.save(detail, "inlife-goods-detail");
        Screens.tap(detail.findViewById(R.id.btnAddToCart));   // its one spec is chosen in the spec pop-up: into the cart
        // The spec chooser is a PopupWindow outside the activity's view tree, so it is found as
        // the application shadow's latest pop-up.
        assertTrue(Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 10000));
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnGoNext));
        // Adding to the cart is judged only by the text of the latest toast.
        assertTrue(Screens.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // The search bar is on the home tab, so the test switches back to it before tapping
        // lySearch.
        Screens.tap(a.findViewById(R.id.lyBottomIndex));
        Screens.tap(a.findViewById(R.id.lySearch));
        SearchGoodsActivity search = InLife.next(a, SearchGoodsActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("牛奶");
        Screens.tap(search.findViewById(R.id.tvStartSearch));
        InLifeGoodsListActivity found = InLife.next(search, InLifeGoodsListActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.shows(found, "鲜牛奶"), 10000));
        Screens.save(found, "inlife-search");
    }
}
