/*
 * Checks three shop profile screens, each opened with a sellerShopId extra. The no-goods profile
 * shows a contact phone and an address and closes from its back area. Store 103's front opens a
 * profile with its picture area visible. Store 101's front opens a profile whose business licence
 * row starts BusinessLicenseActivity, which must then load a picture. Each profile is built from
 * the Intent the store front started, so the id travels just as the app passes it.
 */
package com.belromex.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.BusinessLicenseActivity;
import com.belromex.activity.ShoppingStoreActivity;
import com.belromex.activity.StoreNoProductProfileActivity;
import com.belromex.activity.StoreProfileActivity;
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
        // The phone appears only after the profile loads, so it is polled. The address, read right
        // after it, is checked only for being non-empty.
        assertTrue(Screens.waitFor(() -> "13900000103".equals(phone.getText().toString()), 10000));
        assertTrue(((TextView) a.findViewById(R.id.tvAdderss)).getText().length() > 0);
        Screens.save(a, "stores-shop-profile");
        // the back area at the top closes it
        Stores.tap(a.findViewById(R.id.lyBackFinish));
        // finish only marks the activity as finishing. The test does not drive the activity on to
        // destroy, so isFinishing is what it checks.
        assertTrue(a.isFinishing());
    }

    /** A physical store's profile, from the store front's name, shows the shop's pictures. */
    @Test
    public void physicalStoreProfileShowsItsPictures() throws Exception {
        ShoppingStoreActivity a = Robolectric.buildActivity(ShoppingStoreActivity.class,
                new Intent().putExtra("sellerShopId", "103")).setup().get();
        TextView name = a.findViewById(R.id.tvStoreName1);
        // For store 103 the test waits on tvStoreName1, where store 101's test uses tvStoreName.
        // isShown also needs the view's parents to be visible, so the tap goes to a name that is
        // on screen.
        assertTrue(Screens.waitFor(() -> "城市贸易城数码馆".equals(name.getText().toString()) && name.isShown(), 10000));
        Stores.tap(name);
        StoreProfileActivity profile = Robolectric.buildActivity(StoreProfileActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        TextView phone = profile.findViewById(R.id.tvContactPhoneNo);
        assertTrue(Screens.waitFor(() -> "13900000103".equals(phone.getText().toString()), 10000));
        // rlBgPic being VISIBLE is the sign that the profile shows the shop's pictures.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rlBgPic).getVisibility());
    }

    /** A store's profile, from the store front's name: its business licence row opens the licence. */
    @Test
    public void storeProfileOpensItsBusinessLicence() throws Exception {
        ShoppingStoreActivity a = Robolectric.buildActivity(ShoppingStoreActivity.class,
                new Intent().putExtra("sellerShopId", "101")).setup().get();
        assertTrue(Screens.waitFor(() -> "阿尔法旗舰店".equals(((TextView) a.findViewById(R.id.tvStoreName)).getText().toString()), 10000));
        Stores.tap(a.findViewById(R.id.tvStoreName));
        StoreProfileActivity profile = Robolectric.buildActivity(StoreProfileActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        Stores.shows(profile, "营业执照");
        Stores.tap(profile.findViewById(R.id.rlBusinessLicense));
        // The licence row's Intent is checked for its target class and then used as is to build
        // the licence screen.
        Intent open = shadowOf(profile).getNextStartedActivity();
        assertEquals(BusinessLicenseActivity.class.getName(), open.getComponent().getClassName());
        BusinessLicenseActivity licence = Robolectric.buildActivity(BusinessLicenseActivity.class, open).setup().get();
        ImageView picture = licence.findViewById(R.id.ivLicense);
        // The licence image arrives asynchronously, so a drawable appearing on ivLicense is what
        // the wait looks for.
        assertTrue(Screens.waitFor(() -> picture.getDrawable() != null, 10000));
        Screens.save(licence, "stores-business-licence");
    }
}
