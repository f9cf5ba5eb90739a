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
import com.belromex.activity.MallAllStoreActivity;
import com.belromex.activity.MallChangeVersionEntityMessageActivity;
import com.belromex.activity.TradeMartActivity;
import com.belromex.activity.WelcomeMallChangeVersionActivity;
import com.belromex.data.PhysicalStoreEntity;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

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
        TextView title = shop.findViewById(R.id.title_bar).findViewById(R.id.tvTitle);
        assertTrue(Screens.waitFor(() -> "城市贸易城数码馆".equals(title.getText().toString()), 10000));
        Screens.save(shop, "stores-offline-shop");

        // as MallPhysicalStoreAdapter opens a trade mart: its entity and title
        PhysicalStoreEntity mart = new PhysicalStoreEntity();
        mart.setType(1);
        mart.setName("城市贸易城");
        mart.setPlace("");
        PhysicalStoreEntity.KeywordsEntity phones = new PhysicalStoreEntity.KeywordsEntity();
        phones.setKeyword("手机");
        mart.setKeywords(Collections.singletonList(phones));
        TradeMartActivity t = Robolectric.buildActivity(TradeMartActivity.class,
                new Intent().putExtra("keyWords", mart).putExtra("titleStr", "城市贸易城")).setup().get();
        t.findViewById(R.id.tvStore).performClick();
        assertEquals(1, ((ViewPager) t.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView stores = t.findViewById(R.id.recycler_view_test_rv);
        assertTrue(Screens.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getItemCount() >= 3, 10000));
        Screens.save(t, "stores-trade-mart");

        MallAllStoreActivity all = Robolectric.buildActivity(MallAllStoreActivity.class).setup().get();
        RecyclerView list = all.findViewById(R.id.recycler_view_test_rv);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3, 10000));
        Screens.save(all, "stores-all-stores");
    }
}
