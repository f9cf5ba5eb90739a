/*
 * Walks the mall search from the home search bar. A typed term leads to SearchResultActivity,
 * whose results are sorted by price. Reopening search shows the term in the history until iv_clear
 * hides it. An empty search lists all goods; the brand drawer narrows them, a price filter follows
 * and a tap opens a goods detail. open() builds each next screen from the intent the last tap
 * started. A second test checks that TitleBar reports a single text change after its hint was set.
 */
package com.belromex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.SearchActivity;
import com.belromex.activity.SearchResultActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.standin.StandIn;
import com.belromex.view.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;

/** Search the mall from the home page's search bar, sort and filter the results, open one; the history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    @Before
    public void server() {
        StandIn.start();
    }

    /** The screen the last tap on {@code from} started, which must be {@code screen}, built. */
    private static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> screen) {
        // CampaignsTest.started checks the started intent against the expected class and returns
        // it; the activity is then built and set up, so the test carries on in the real next
        // screen.
        return Robolectric.buildActivity(screen, CampaignsTest.started(from, screen)).setup().get();
    }

    @Test
    public void searchSortFilterOpenAndHistory() throws Exception {
        HomeActivity home = HomeStartTest.launch();
        Screens.tap(home.findViewById(R.id.lySearch));
        SearchActivity search = open(home, SearchActivity.class);
        EditText box = search.findViewById(R.id.etSearch);
        box.setText("阿尔法");
        // The term is submitted through the IME search action, as the keyboard's search key would
        // send it, not by a button tap.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        SearchResultActivity results = open(search, SearchResultActivity.class);
        RecyclerView goods = results.findViewById(R.id.recycler_view_test_rv);
        // More than two results and more than one child, so the price sort below has rows that are
        // bound and laid out.
        assertTrue(Screens.waitFor(() -> goods.getAdapter().getItemCount() > 2 && goods.getChildCount() > 1, 15000));
        Screens.save(results, "search-results");
        // price order
        CatalogueTest.sortByPrice(results, goods);

        // the history: the term searched, until it is cleared
        Screens.tap(home.findViewById(R.id.lySearch));
        SearchActivity again = open(home, SearchActivity.class);
        ViewGroup history = again.findViewById(R.id.vg_size);
        assertTrue(Screens.waitFor(() -> history.getChildCount() > 0, 10000));
        // The term searched last is read from the first history child's txt view.
        assertEquals("阿尔法", ((TextView) history.getChildAt(0).findViewById(R.id.txt)).getText().toString());
        Screens.tap(again.findViewById(R.id.iv_clear));
        // Clearing hides the whole ll_search1 section instead of leaving it visible and empty.
        assertTrue(Screens.waitFor(() -> again.findViewById(R.id.ll_search1).getVisibility() == View.GONE, 10000));

        // nothing typed: all goods, where the filter drawer is fullest; the brand 贝塔 leaves its goods only
        ((EditText) again.findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity all = open(again, SearchResultActivity.class);
        RecyclerView allGoods = all.findViewById(R.id.recycler_view_test_rv);
        assertTrue(Screens.waitFor(() -> CatalogueTest.texts(allGoods, R.id.name).containsAll(Arrays.asList("阿尔法纯棉T恤", "贝塔柠檬茶", "伽马蓝牙耳机")), 15000));
        GridView brands = all.findViewById(R.id.gridView_select_brand);
        assertTrue(Screens.waitFor(() -> brands.getChildCount() > 1, 10000));
        Screens.idle(1100); // a user's pace: the screens drop a tap within a second of the last
        Screens.tap(all.findViewById(R.id.rlScreen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the drawer slides in
        int beta = 0;
        // Brands are matched by label rather than by a fixed index, so the loop walks the grid's
        // children until it reaches 贝塔.
        while (!"贝塔".equals(((TextView) brands.getChildAt(beta).findViewById(R.id.tv_item)).getText().toString())) {
            beta++;
        }
        // performItemClick gets the same index as both position and id.
        brands.performItemClick(brands.getChildAt(beta), beta, beta);
        Screens.save(all, "filter-drawer-brand");
        // The brand choice takes effect on tv_sort_check; the goods list must then hold exactly
        // the two 贝塔 goods, in this order.
        Screens.tap(all.findViewById(R.id.tv_sort_check));
        assertTrue(Screens.waitFor(() -> CatalogueTest.texts(allGoods, R.id.name).equals(Arrays.asList("贝塔坚果礼盒", "贝塔柠檬茶")), 15000));
        // then a price from above the cheapest of them, and one opened
        CatalogueTest.filterAboveTheCheapest(all, allGoods, R.id.rlScreen);
        // After the price filter, the second row is tapped. Type 10 is the same detail type the
        // web bridge's clickFromAppToDetail sets.
        Screens.tap(allGoods.getChildAt(1));
        Intent detail = shadowOf(all).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(10, detail.getExtras().getInt("type"));
    }

    @Test
    public void hintSetAgainReportsEachChangeOnce() throws Exception {
        HomeActivity home = HomeStartTest.launch();
        Screens.tap(home.findViewById(R.id.lySearch));
        SearchActivity search = open(home, SearchActivity.class);
        TitleBar bar = search.findViewById(R.id.titleBar);
        // The hint is set before the listener is attached and before any text is typed.
        bar.setBarSearchHint("搜索商品");
        int[] changes = {0};
        bar.setBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onEditTextChanged(CharSequence s, int start, int before, int count) {
                changes[0]++;
            }
        });
        ((EditText) search.findViewById(R.id.etSearch)).setText("阿尔法");
        // Setting the text once must give exactly one onEditTextChanged call, even though
        // setBarSearchHint ran on this bar first.
        assertEquals(1, changes[0]);
    }
}
