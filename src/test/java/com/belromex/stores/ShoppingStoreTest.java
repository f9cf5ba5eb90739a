/*
 * Walks through store 101's front. Its name loads and its pager holds two pages. Following the
 * store changes the favourite label. Its name, category and search buttons each start a screen
 * that is built from that Intent. On the search screen, a category row starts a sort screen with
 * the store id and a name prefixed "分类:". A keyword submitted from the search box starts
 * StoreSortActivity, whose list must fill. The front stays built throughout, so each tap on it
 * queues one Intent, taken by the getNextStartedActivity call that follows.
 */
package com.belromex.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.NewStoreSearchActivity;
import com.belromex.activity.ShoppingStoreActivity;
import com.belromex.activity.StoreCategoryActivity;
import com.belromex.activity.StoreProfileActivity;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The store front as MallNewStoreAdapter opens it: its home blocks and goods, followed; its categories; search in it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShoppingStoreTest {

    @Before
    public void server() {
        StandIn.start();
    }

    @Test
    public void storeFrontShowsItsHomeAndGoodsAndIsFollowed() throws Exception {
        Stores.logIn();
        ShoppingStoreActivity a = Robolectric.buildActivity(ShoppingStoreActivity.class,
                new Intent().putExtra("sellerShopId", "101")).setup().get();
        TextView name = a.findViewById(R.id.tvStoreName);
        assertTrue(Screens.waitFor(() -> "阿尔法旗舰店".equals(name.getText().toString()), 10000));
        ViewPager pager = a.findViewById(R.id.viewpager);
        // The page count is read without waiting, because the store's name has already been waited
        // for.
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView home = a.findViewById(R.id.rvHomePage);
        Stores.rows(home, 3);
        Screens.save(a, "stores-store-front");

        Stores.tap(a.findViewById(R.id.lyFavourite));
        // The toast is waited for first, and the tvFavorite label is then expected to read the
        // same "已收藏" text.
        assertTrue(Screens.waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("已收藏", ((TextView) a.findViewById(R.id.tvFavorite)).getText().toString());

        Stores.tap(a.findViewById(R.id.tvStoreName));
        // getNextStartedActivity returns the oldest Intent still queued, so reading it right after
        // each tap pairs every screen with the button that started it.
        StoreProfileActivity profile = Robolectric.buildActivity(StoreProfileActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        Stores.shows(profile, "阿尔法旗舰店");
        Screens.save(profile, "stores-store-profile");

        Stores.tap(a.findViewById(R.id.llGoodCategory));
        StoreCategoryActivity c = Robolectric.buildActivity(StoreCategoryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView categories = c.findViewById(R.id.rvGoodsCategory);
        Stores.rows(categories, 2);
        Stores.shows(c, "阿尔法休闲衬衫");
        Screens.save(c, "stores-store-categories");

        Stores.tap(a.findViewById(R.id.lySearch));
        NewStoreSearchActivity s = Robolectric.buildActivity(NewStoreSearchActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView found = s.findViewById(R.id.recyclerView);
        // More than one row is needed because the second row, index 1, is tapped below.
        assertTrue(Screens.waitFor(() -> found.getAdapter().getItemCount() > 1, 10000));
        Screens.save(s, "stores-store-search-categories");
        Stores.tap(found.getChildAt(1).findViewById(R.id.lyItem));
        Intent sort = shadowOf(s).getNextStartedActivity();
        assertEquals("101", sort.getStringExtra("sellerShopId"));
        // The category's name arrives prefixed with "分类:", and only that prefix is checked.
        assertTrue(sort.getStringExtra("name").startsWith("分类:"));

        // a keyword typed in its search box: the store's goods that match
        android.widget.EditText box = s.findViewById(R.id.titleBar).findViewById(R.id.etSearch);
        assertTrue(box.isShown());
        box.setText("衬衫");
        // onEditorAction with IME_ACTION_SEARCH runs the box's editor action listener, as the
        // keyboard's search key would.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Intent keyword = shadowOf(s).getNextStartedActivity();
        assertEquals("衬衫", keyword.getStringExtra("keyword"));
        com.belromex.activity.StoreSortActivity goods = Robolectric.buildActivity(com.belromex.activity.StoreSortActivity.class, keyword).setup().get();
        // The goods load asynchronously, so the activity's own list is polled until it has at
        // least one item before the shown text is checked.
        assertTrue(Screens.waitFor(() -> goods.getStoreList().size() > 0, 10000));
        Stores.shows(goods, "阿尔法休闲衬衫");
        Screens.save(goods, "stores-store-search-keyword");
    }
}
