package com.belromex.stores;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.StoreNoProductProfileActivity;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A physical shop's profile, as MallNewStoreAdapter opens it for a store with no goods online. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopProfileTest {

    @Before
    public void server() {
        StandIn.start();
    }

    @Test
    public void physicalShopShowsItsContactAndAddress() throws Exception {
        StoreNoProductProfileActivity a = Robolectric.buildActivity(StoreNoProductProfileActivity.class,
                new Intent().putExtra("sellerShopId", "103")).setup().get();
        TextView phone = a.findViewById(R.id.tvContactPhoneNo);
        assertTrue(Screens.waitFor(() -> "13900000103".equals(phone.getText().toString()), 10000));
        assertTrue(((TextView) a.findViewById(R.id.tvAdderss)).getText().length() > 0);
        Screens.save(a, "stores-shop-profile");
    }
}
