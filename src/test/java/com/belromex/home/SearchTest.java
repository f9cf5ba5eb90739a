package com.belromex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.SearchActivity;
import com.belromex.activity.SearchResultActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Search the mall from the home page's search bar, sort and filter the results, open one; the history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    @Before
    public void server() {
        StandIn.start();
    }

    private static SearchActivity openSearch(android.app.Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, started).setup().get();
    }

    @Test
    public void searchSortFilterOpenAndHistory() throws Exception {
        HomeActivity home = HomeStartTest.launch();
        Screens.tap(home.findViewById(R.id.lySearch));
        SearchActivity search = openSearch(home);
        EditText box = search.findViewById(R.id.etSearch);
        box.setText("阿尔法");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, started).setup().get();
        RecyclerView goods = results.findViewById(R.id.recycler_view_test_rv);
        assertTrue(Screens.waitFor(() -> goods.getAdapter().getItemCount() > 2 && goods.getChildCount() > 1, 15000));
        Screens.save(results, "search-results");
        // price order, then a price range in the filter drawer
        CatalogueTest.sortByPrice(results, goods);
        CatalogueTest.filterAboveTheCheapest(results, goods, R.id.rlScreen);
        Screens.tap(goods.getChildAt(1));
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(10, detail.getExtras().getInt("type"));

        // the history: the term searched, until it is cleared
        Screens.tap(home.findViewById(R.id.lySearch));
        SearchActivity again = openSearch(home);
        ViewGroup history = again.findViewById(R.id.vg_size);
        assertTrue(Screens.waitFor(() -> history.getChildCount() > 0, 10000));
        assertEquals("阿尔法", ((TextView) history.getChildAt(0).findViewById(R.id.txt)).getText().toString());
        Screens.tap(again.findViewById(R.id.iv_clear));
        assertTrue(Screens.waitFor(() -> again.findViewById(R.id.ll_search1).getVisibility() == View.GONE, 10000));
    }
}
