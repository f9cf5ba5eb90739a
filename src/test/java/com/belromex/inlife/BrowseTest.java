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
        assertTrue(Screens.waitFor(() -> "雁塔便利店".contentEquals(((TextView) a.findViewById(R.id.tvAddress)).getText()), 10000));

        a.findViewById(R.id.lyBottomCategory).performClick();
        TextView current = a.findViewById(R.id.tvCurrentSelected);
        assertTrue(Screens.waitFor(() -> "生鲜".contentEquals(current.getText()) && current.isShown(), 10000));
        Screens.save(a, "inlife-categories");
        a.findViewById(R.id.lyCurrentSelected).performClick();
        InLifeGoodsListActivity list = InLife.next(a, InLifeGoodsListActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.shows(list, "新鲜苹果"), 10000));
        Screens.save(list, "inlife-goods-list");

        ViewGroup goods = list.findViewById(R.id.rvStoreGoods);
        InLife.row(goods, "新鲜苹果").performClick();
        InlifeGoodsDetailActivity detail = InLife.next(list, InlifeGoodsDetailActivity.class);
        assertTrue(Screens.waitFor(() -> "新鲜苹果".contentEquals(((TextView) detail.findViewById(R.id.tvGoodTitle)).getText()), 10000));
        Screens.save(detail, "inlife-goods-detail");
        detail.findViewById(R.id.btnAddToCart).performClick();   // its one spec is chosen in the spec pop-up: into the cart
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnGoNext).performClick();
        assertTrue(Screens.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        a.findViewById(R.id.lyBottomIndex).performClick();
        a.findViewById(R.id.lySearch).performClick();
        SearchGoodsActivity search = InLife.next(a, SearchGoodsActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("牛奶");
        search.findViewById(R.id.tvStartSearch).performClick();
        InLifeGoodsListActivity found = InLife.next(search, InLifeGoodsListActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.shows(found, "鲜牛奶"), 10000));
        Screens.save(found, "inlife-search");
    }
}
