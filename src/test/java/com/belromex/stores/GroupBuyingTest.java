/*
 * Drives group buying through Robolectric. A SecondActivity built with type 28 lists deals. Its
 * my-orders area then lists orders carrying "拼团中". That row's detail button starts
 * CollageDetailActivity, which the test builds from the very Intent the button started. Each
 * screen's text is checked before it is saved as a picture.
 */
package com.belromex.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.CollageDetailActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Group buying as a "pintuan" banner opens it (SecondActivity type 28): deals, my group orders, a group's progress. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupBuyingTest {

    @Before
    public void server() {
        StandIn.start();
    }

    @Test
    public void dealsMyGroupOrdersAndAGroupsProgress() throws Exception {
        // Logging in comes before the activity is built, so a session already exists while its
        // setup runs and loads the lists.
        Stores.logIn();
        SecondActivity a = Robolectric.buildActivity(SecondActivity.class,
                new Intent().putExtra("type", 28).putExtra("title", "拼团")).setup().get();
        Stores.shows(a, "贝塔坚果礼盒");
        Screens.save(a, "stores-group-deals");

        Stores.tap(a.findViewById(R.id.ll_my_book));
        Stores.shows(a, "拼团中");
        Screens.save(a, "stores-group-my-orders");
        // The click is scoped to the row holding "拼团中", so the tv_book_detail button of that order
        // is pressed and not the button of any other row.
        Stores.clickInRow(a.getWindow().getDecorView(), "拼团中", R.id.tv_book_detail);
        // getNextStartedActivity takes the queued Intent. The same Intent is checked for the group
        // id "901" and then used to build the detail screen, so its extras reach
        // CollageDetailActivity exactly as the app passed them.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("901", detail.getStringExtra("collectiveItemId"));

        CollageDetailActivity d = Robolectric.buildActivity(CollageDetailActivity.class, detail).setup().get();
        Stores.shows(d, "贝塔坚果礼盒");
        Stores.shows(d, "仅剩");
        Screens.save(d, "stores-group-progress");
    }
}
