package com.belromex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.ProductSortActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Browse the categories, open a category's goods, sort and filter them, open one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogueTest {

    // MallMarketAdapter's part type of the category balls
    private static final int CATEGORY_BALLS = 2;

    @Before
    public void server() {
        StandIn.start();
    }

    @Test
    public void categoryTabToAProductList() throws Exception {
        HomeActivity home = HomeStartTest.launch();
        Screens.tap(home.findViewById(R.id.lyBottomCategory));
        ProductSortActivity list = firstCategory(home, "categories");
        RecyclerView goods = list.findViewById(R.id.recycler_view_test_rv);
        // the XRecyclerView counts its refresh header and load-more footer too
        assertTrue(Screens.waitFor(() -> goods.getAdapter().getItemCount() > 2, 15000));
        Screens.save(list, "category-goods");
        assertTrue(Screens.waitFor(() -> goods.getChildCount() > 1, 15000));

        Screens.idle(1100); // the list drops a tap within a second of the last one
        Screens.tap(goods.getChildAt(1));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(10, detail.getExtras().getInt("type"));
        assertTrue(Long.parseLong(detail.getExtras().getString("productId")) > 0);
    }

    /** The home page's 服装 ball: the goods of both its sub-categories (59 and 129 in the seed), filtered by price. */
    @Test
    public void homeCategoryBallFiltersByPrice() throws Exception {
        HomeActivity home = HomeStartTest.launch();
        RecyclerView parts = home.findViewById(R.id.rvSuperMarket);
        assertTrue(Screens.waitFor(() -> parts.getAdapter().getItemCount() >= 8, 15000));
        Screens.idle(1100); // the entries drop a tap within a second of the last
        Screens.tap(CampaignsTest.part(parts, CATEGORY_BALLS, 0), "服装");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductSortActivity.class.getName(), started.getComponent().getClassName());
        ProductSortActivity list = Robolectric.buildActivity(ProductSortActivity.class, started).setup().get();
        RecyclerView goods = list.findViewById(R.id.recycler_view_test_rv);
        assertTrue(Screens.waitFor(() -> prices(goods).size() == 2, 15000));
        // a price from above the cheapest: the dearer stays, the cheaper goes
        filterAboveTheCheapest(list, goods, R.id.changeview);
    }

    /** The home page's category bar: a category's sub-categories and goods in place of the home parts. */
    @Test
    public void homeCategoryBarShowsACategorysGoods() throws Exception {
        HomeActivity home = HomeStartTest.launch();
        RecyclerView bar = home.findViewById(R.id.rvGoodsCategory);
        assertTrue(Screens.waitFor(() -> bar.getAdapter().getItemCount() > 1, 15000));
        Screens.tap(at(bar, 1));
        RecyclerView list = home.findViewById(R.id.rvCategory);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() >= 2, 15000));
        assertEquals(View.GONE, home.findViewById(R.id.studyRefreshView).getVisibility());
        RecyclerView goods = (RecyclerView) at(list, 1).findViewById(R.id.gvGoods);
        assertTrue(Screens.waitFor(() -> goods.getChildCount() > 0, 5000));
        Screens.save(home, "home-category");
        Screens.idle(1100); // the list drops a tap within a second of the category's
        Screens.tap(goods.getChildAt(0));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(10, detail.getExtras().getInt("type"));
    }

    /** The home page category bar's 分类 button: the categories page, then a category's goods. */
    @Test
    public void categoryButtonOpensTheCategories() throws Exception {
        HomeActivity home = HomeStartTest.launch();
        Screens.tap(home.findViewById(R.id.llMoreCategory));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(32, started.getExtras().getInt("type"));
        SecondActivity page = Robolectric.buildActivity(SecondActivity.class, started).setup().get();
        RecyclerView rv = firstCategory(page, "categories-button").findViewById(R.id.recycler_view_test_rv);
        assertTrue(Screens.waitFor(() -> rv.getAdapter().getItemCount() > 2, 15000));
    }

    /** All goods: a category picked in the 分类 popup after a brand picked in the drawer shows the brands at 全部 again, and the goods follow. */
    @Test
    public void aCategoryPickDropsTheDrawersBrand() throws Exception {
        ProductSortActivity list = Robolectric.buildActivity(ProductSortActivity.class,
                new Intent().putExtra("categoryId", "0").putExtra("MainTitle", "全部")).setup().get();
        RecyclerView goods = list.findViewById(R.id.recycler_view_test_rv);
        GridView brands = list.findViewById(R.id.gridView_select_brand);
        assertTrue(Screens.waitFor(() -> prices(goods).size() > 2 && brands.getCount() > 2, 15000));
        Screens.idle(1100); // a user's pace, as above
        Screens.tap(list.findViewById(R.id.changeview));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the drawer slides in
        Screens.save(list, "brand-drawer");
        for (int i = 0; i < brands.getChildCount(); i++) {
            if (((TextView) brands.getChildAt(i).findViewById(R.id.tv_item)).getText().toString().equals("贝塔")) {
                brands.performItemClick(brands.getChildAt(i), i, i);
            }
        }
        assertEquals("贝塔", ((TextView) list.findViewById(R.id.tv_brand)).getText().toString());
        Screens.tap(list.findViewById(R.id.ll_sort));
        Screens.idle(100);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Screens.waitFor(() -> ((ExpandableListView) popup.findViewById(R.id.recycler)).getCount() > 2, 15000));
        Screens.layOutWhole(popup);
        Screens.tap(popup, "女装");
        assertTrue(Screens.waitFor(() -> ((TextView) popup.findViewById(R.id.tv_one_title)).getText().toString().equals("女装"), 15000));
        Screens.layOutWhole(popup);
        Screens.tap(popup.findViewById(R.id.titlebar_img_back));
        assertTrue(Screens.waitFor(() -> ((TextView) list.findViewById(R.id.tv_brand)).getText().toString().equals("全部"), 15000));
        Screens.tap(list.findViewById(R.id.tv_sort_check));
        // the one good in 女装 (the drawer's brand has none there)
        assertTrue(Screens.waitFor(() -> prices(goods).size() == 1, 15000));
    }

    /** On the categories page (the tab or SecondActivity's), the first sub-category opens its goods list. */
    static ProductSortActivity firstCategory(android.app.Activity host, String shot) throws Exception {
        RecyclerView sub = host.findViewById(R.id.right_recycle);
        assertTrue(Screens.waitFor(() -> sub.getAdapter().getItemCount() > 0 && sub.getChildCount() > 0, 15000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page slides in
        Screens.save(host, shot);
        Screens.tap(sub.getChildAt(0));
        Intent goods = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductSortActivity.class.getName(), goods.getComponent().getClassName());
        return Robolectric.buildActivity(ProductSortActivity.class, goods).setup().get();
    }

    /** Sorts the goods by price: the first tap puts them in ascending order, the next in descending. */
    static void sortByPrice(android.app.Activity list, RecyclerView goods) throws InterruptedException {
        List<Double> ascending = prices(goods), descending = new ArrayList<>(ascending);
        Collections.sort(ascending);
        descending.sort(Collections.reverseOrder());
        assertNotEquals(ascending, descending);
        Screens.tap(list.findViewById(R.id.rl_sort_2));
        assertTrue(Screens.waitFor(() -> prices(goods).equals(ascending), 15000));
        Screens.idle(1100); // a user's pace: the screens drop a tap within a second of the last
        Screens.tap(list.findViewById(R.id.rl_sort_2));
        assertTrue(Screens.waitFor(() -> prices(goods).equals(descending), 15000));
    }

    /** Filters the goods from a price above the cheapest one's (in the drawer the button opens): the rest stay, in their order, the cheaper go. */
    static void filterAboveTheCheapest(android.app.Activity list, RecyclerView goods, int drawer) throws Exception {
        List<Double> shown = prices(goods), from = new ArrayList<>();
        String low = String.valueOf((int) Math.floor(Collections.min(shown)) + 1);
        for (double p : shown) {
            if (p >= Integer.parseInt(low)) {
                from.add(p);
            }
        }
        assertTrue(!from.isEmpty() && from.size() < shown.size());
        Screens.idle(1100); // a user's pace, as above
        Screens.tap(list.findViewById(drawer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the drawer slides in
        Screens.save(list, "filter-drawer");
        ((EditText) list.findViewById(R.id.edit_lowprice)).setText(low);
        ((EditText) list.findViewById(R.id.edit_hightprice)).setText("99999");
        Screens.tap(list.findViewById(R.id.tv_sort_check));
        assertTrue(Screens.waitFor(() -> prices(goods).equals(from), 15000));
    }

    /** The prices the goods rows show, in their order (the list laid out whole, so each row has its view). */
    static List<Double> prices(RecyclerView goods) {
        List<Double> out = new ArrayList<>();
        for (String price : texts(goods, R.id.tv_price)) {
            out.add(Double.parseDouble(price.replaceAll("[^0-9.]", "")));
        }
        return out;
    }

    /** The texts the rows show in their view {@code id}, in their order (the list laid out whole). */
    static List<String> texts(RecyclerView goods, int id) {
        Screens.layOutWhole(goods);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < goods.getChildCount(); i++) {
            TextView text = goods.getChildAt(i).findViewById(id);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    static View at(RecyclerView list, int i) {
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
