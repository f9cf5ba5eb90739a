/*
 * Checks the offline mall screens. The mall list opens a shop by its sellerShopId, and the shop
 * page sets its title once loaded. A trade mart reached from the home page lists at least three
 * stores, again after recreation, and so does the mall's all-stores list. tradeMart drives
 * HomeActivity to the trade mart row and returns the Intent that row started, which two tests
 * build TradeMartActivity from. laidOut and find both search depth-first for the RecyclerView
 * whose adapter is a MallPhysicalStoreAdapter. laidOut also passes every list it meets to
 * Screens.layOutWhole, while find only looks.
 */
package com.belromex.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.MallAllStoreActivity;
import com.belromex.activity.MallChangeVersionEntityMessageActivity;
import com.belromex.activity.TradeMartActivity;
import com.belromex.activity.WelcomeMallChangeVersionActivity;
import com.belromex.adapter.MallPhysicalStoreAdapter;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;


/** The offline mall's shop page, a trade mart with its stores, and the mall's list of all stores. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineMallTest {

    @Before
    public void server() {
        StandIn.start();
    }

    @Test
    public void offlineMallListsItsShopsAndOpensOne() throws Exception {
        WelcomeMallChangeVersionActivity mall = Robolectric.buildActivity(WelcomeMallChangeVersionActivity.class,
                new Intent().putExtra("title", "你的商城")).setup().get();
        Stores.shows(mall, "城市贸易城数码馆");
        Screens.save(mall, "stores-offline-mall");
        // Clicking the shop's name starts the shop page. Only the target class and the "103" id
        // are checked here, and a shop page with that id is built in the next test.
        Stores.click(mall.getWindow().getDecorView(), "城市贸易城数码馆");
        Intent shop = shadowOf(mall).getNextStartedActivity();
        assertEquals(MallChangeVersionEntityMessageActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("103", shop.getStringExtra("sellerShopId"));
    }

    @Test
    public void offlineShopTradeMartAndAllStores() throws Exception {
        // as IntentManager opens an "offlinestore" banner
        MallChangeVersionEntityMessageActivity shop = Robolectric.buildActivity(MallChangeVersionEntityMessageActivity.class,
                new Intent().putExtra("sellerShopId", "103")).setup().get();
        // tvTitle is looked up inside the title bar, so another view sharing that id cannot match.
        // The title arrives after a load, hence the wait.
        TextView title = shop.findViewById(R.id.title_bar).findViewById(R.id.tvTitle);
        assertTrue(Screens.waitFor(() -> "城市贸易城数码馆".equals(title.getText().toString()), 10000));
        Screens.save(shop, "stores-offline-shop");

        Intent open = tradeMart();
        TradeMartActivity t = Robolectric.buildActivity(TradeMartActivity.class, open).setup().get();
        Stores.tap(t.findViewById(R.id.tvStore));
        // The tap on tvStore must move the pager to its second page, index 1.
        assertEquals(1, ((ViewPager) t.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView stores = t.findViewById(R.id.recycler_view_test_rv);
        // The adapter may still be null before the load, so it is checked before its item count,
        // which must reach at least three.
        assertTrue(Screens.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getItemCount() >= 3, 10000));
        Screens.save(t, "stores-trade-mart");

        MallAllStoreActivity all = Robolectric.buildActivity(MallAllStoreActivity.class).setup().get();
        RecyclerView list = all.findViewById(R.id.recycler_view_test_rv);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3, 10000));
        Screens.save(all, "stores-all-stores");
    }

    /** The system rebuilds the trade mart, as after a rotation: its goods and stores pages come back with the stores. */
    @Test
    public void theTradeMartTurns() throws Exception {
        // The Intent from tradeMart carries the entity and title, so the recreated activity
        // rebuilds from the same extras.
        ActivityController<TradeMartActivity> mart = Robolectric.buildActivity(TradeMartActivity.class, tradeMart()).setup();
        // The rebuild happens before any tab is tapped, so the stores page reached afterwards
        // comes from the rebuilt activity alone.
        mart.recreate();
        TradeMartActivity t = mart.get();
        Stores.tap(t.findViewById(R.id.tvStore));
        RecyclerView stores = t.findViewById(R.id.recycler_view_test_rv);
        assertTrue(Screens.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getItemCount() >= 3, 10000));
    }

    /** The home page's trade mart row (the physicalStore part) opens a trade mart with its entity and title: that Intent. */
    private static Intent tradeMart() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        RecyclerView[] marts = new RecyclerView[1];
        // Each poll lays the home page's lists out again and keeps the match in marts[0]. The
        // one-element array lets the lambda assign it, which a plain local variable would not
        // allow. The wait is fifteen seconds here, longer than the ten used elsewhere in the
        // class.
        assertTrue(Screens.waitFor(() -> (marts[0] = laidOut(home.findViewById(R.id.rvSuperMarket), MallPhysicalStoreAdapter.class)) != null
                && marts[0].getChildCount() > 0, 15000));
        // the home page scrolled down to that part, as a buyer scrolls to it
        RecyclerView parts = home.findViewById(R.id.rvSuperMarket);
        // findContainingItemView returns the row of the outer list that holds the trade mart list.
        // Scrolling to that row's adapter position brings it on screen.
        parts.scrollToPosition(parts.getChildAdapterPosition(parts.findContainingItemView(marts[0])));
        // After the scroll, the list is found again without forced layout. Its first child must be
        // isShown, so the tap lands on a row that is actually visible.
        assertTrue(Screens.waitFor(() -> (marts[0] = find(parts, MallPhysicalStoreAdapter.class)) != null
                && marts[0].getChildCount() > 0 && marts[0].getChildAt(0).isShown(), 10000));
        Stores.tap(marts[0].getChildAt(0));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TradeMartActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    /** The list as the screen lays it out inside the home page's parts whose adapter is of that class, or null. */
    private static RecyclerView find(View v, Class<?> adapter) {
        // A RecyclerView whose adapter is of another class is not returned, but the loop below
        // still searches into it, because every RecyclerView is a ViewGroup.
        if (v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter())) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) v).getChildAt(i), adapter);
            if (found != null) return found;
        }
        // Null means no list under v has an adapter of that class.
        return null;
    }

    /** The list (laid out whole) inside the home page's parts whose adapter is of that class, or null. */
    private static RecyclerView laidOut(View v, Class<?> adapter) {
        if (v instanceof RecyclerView) {
            // Every RecyclerView met is passed to layOutWhole before its adapter is checked,
            // whether or not it matches.
            Screens.layOutWhole(v);
            if (adapter.isInstance(((RecyclerView) v).getAdapter())) return (RecyclerView) v;
        }
        // The search goes depth-first into any ViewGroup, non-matching RecyclerViews included, and
        // the first match found is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = laidOut(((ViewGroup) v).getChildAt(i), adapter);
                if (found != null) return found;
            }
        }
        return null;
    }
}
