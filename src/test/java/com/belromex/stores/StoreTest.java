/*
 * Drives the store page, StoreActivity opened with a sellerShopId extra, under Robolectric and
 * checks four things: its goods list, the title-bar follow, the in-store search, and the retry
 * after a failed load. The page loads asynchronously, so each check polls with Screens.waitFor for
 * up to 10000 ms. Taps go through Stores.tap, which idles 1050 ms first. Screens are never
 * navigated to: each test reads the intent an activity started through shadowOf and builds the
 * next activity from it by hand, chaining store, search and sort.
 */
package com.belromex.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.LoginActivity;
import com.belromex.activity.StoreActivity;
import com.belromex.activity.StoreSearchActivity;
import com.belromex.activity.StoreSortActivity;
import com.belromex.standin.StandIn;
import com.belromex.widget.TitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The old store page as a product's detail opens it: its goods, followed, searched within. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {

    @Before
    public void server() {
        StandIn.start();
    }

    @Test
    public void storePageListsGoodsIsFollowedAndSearched() throws Exception {
        // Logging in before the page opens means the follow tap below follows the store directly,
        // instead of starting LoginActivity as the logged-out test shows.
        Stores.logIn();
        StoreActivity a = Robolectric.buildActivity(StoreActivity.class,
                new Intent().putExtra("sellerShopId", "102")).setup().get();
        // The result of waitFor is asserted, so a list that never reaches two entries fails here
        // rather than at the screenshot.
        assertTrue(Screens.waitFor(() -> a.getStoreList().size() == 2, 10000));
        Screens.save(a, "stores-store-page");

        // The follow control is the menu image inside the page's title bar view, so it is looked
        // up under title_store.
        Stores.tap(a.findViewById(R.id.title_store).findViewById(R.id.titlebar_img_menu));
        // This wait is not asserted, so if the toast never appears, the assertEquals below reports
        // the latest toast text that was actually shown.
        Screens.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        Stores.tap(a.findViewById(R.id.ll_store_search));
        // Tapping the search bar only records the started intent, and StoreSearchActivity is built
        // from that intent.
        Intent search = shadowOf(a).getNextStartedActivity();
        StoreSearchActivity s = Robolectric.buildActivity(StoreSearchActivity.class, search).setup().get();
        TitleView title = s.findViewById(R.id.title_search);
        title.getEditText().setText("柠檬");
        // Firing IME_ACTION_SEARCH on the title's edit text acts as the keyboard's search key and
        // starts StoreSortActivity with the typed text as its keyword extra.
        title.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent sort = shadowOf(s).getNextStartedActivity();
        assertEquals("柠檬", sort.getStringExtra("keyword"));
        StoreSortActivity result = Robolectric.buildActivity(StoreSortActivity.class, sort).setup().get();
        // Store 102 is expected to give one result for this keyword, and Stores.shows then lays
        // the screen out at 480 x 800 to find that item's text.
        assertTrue(Screens.waitFor(() -> result.getStoreList().size() == 1, 10000));
        Stores.shows(result, "贝塔柠檬茶");
        Screens.save(result, "stores-store-search");
    }

    @Test
    public void theBottomStoreSearchSearchesThisStore() throws Exception {
        StoreActivity a = Robolectric.buildActivity(StoreActivity.class,
                new Intent().putExtra("sellerShopId", "102")).setup().get();
        assertTrue(Screens.waitFor(() -> a.getStoreList().size() == 2, 10000));
        Stores.tap(a.findViewById(R.id.tv_bottom1));
        // Only the sellerShopId extra of the started intent is checked, not which activity it
        // targets.
        assertEquals("102", shadowOf(a).getNextStartedActivity().getStringExtra("sellerShopId"));
    }

    @Test
    public void aLoggedOutFollowFollowsOnceLoggedIn() throws Exception {
        StoreActivity a = Robolectric.buildActivity(StoreActivity.class,
                new Intent().putExtra("sellerShopId", "103")).setup().get();
        assertTrue(Screens.waitFor(() -> a.getStoreList().size() == 2, 10000));
        // Store 103 is opened without logging in, so this tap starts LoginActivity instead of
        // following.
        Stores.tap(a.findViewById(R.id.title_store).findViewById(R.id.titlebar_img_menu));
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Stores.logIn();
        // After logging in, handing RESULT_OK back through receiveResult makes the page retry the
        // follow, whose toast is then awaited.
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertTrue(Screens.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void aStorePageThatFailsToLoadIsRetried() throws Exception {
        StoreActivity a = Robolectric.buildActivity(StoreActivity.class,
                new Intent().putExtra("sellerShopId", "999")).setup().get();
        View empty = a.findViewById(R.id.layout_empty);
        assertTrue(Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE, 10000));
        // The window is laid out at 480 x 800 before the tap, so tv_refresh has a measured size
        // and position.
        Stores.layOut(a.getWindow().getDecorView());
        Stores.tap(a.findViewById(R.id.tv_refresh));
        // This is checked right after the tap and before any wait: the retry hides the empty view
        // at once, and the wait below sees it return when the retry fails again.
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE, 10000));
    }
}
