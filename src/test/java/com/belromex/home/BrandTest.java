/*
 * Drives a brand page (SecondActivity with type 11, brand id 1) against StandIn. It waits for the
 * brand's goods grid to fill, taps the follow label and passes the login, then taps the label
 * twice. Each time it checks that the label's text and the latest toast switch between following
 * and not following.
 */
package com.belromex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.SecondActivity;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A brand's page (SecondActivity type 11, as the cart's shop header opens it): follow, then unfollow. */
@RunWith(RobolectricTestRunner.class)
public class BrandTest {

    @Before
    public void server() {
        // Runs before each test, so it has started before the page is built and sends its first
        // requests.
        StandIn.start();
    }

    @Test
    public void followAndUnfollowABrand() throws Exception {
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra("type", 11).putExtra("brandId", "1").putExtra("brandName", "阿尔法");
        SecondActivity page = Robolectric.buildActivity(SecondActivity.class, open).setup().get();
        TextView follow = page.findViewById(R.id.brand_collection);
        GridView goods = page.findViewById(R.id.gridView);
        // The first tap waits for the goods grid to hold at least one item, for up to 15 seconds;
        // a timeout fails the test here.
        assertTrue(Screens.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0, 15000));
        Screens.tap(follow);
        Login.through(page);
        // after the login the page asks whether the buyer follows the brand; the answer sets the label's icon
        assertTrue(Screens.waitFor(() -> follow.getCompoundDrawables()[1] != null && "收藏".equals(follow.getText().toString()), 10000));
        Screens.tap(follow);
        assertTrue(Screens.waitFor(() -> "已收藏".equals(follow.getText().toString()), 10000));
        // Read as soon as the label changes, the latest toast belongs to this tap; the next tap's
        // toast replaces it.
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        Screens.tap(follow);
        assertTrue(Screens.waitFor(() -> "收藏".equals(follow.getText().toString()), 10000));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }
}
