/*
 * Launches the home screen the way the launcher does, waits for the header's message icon, taps it
 * and checks that the next activity started is MessageCenterActivity.
 */
package com.belromex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.MessageCenterActivity;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The home header's message icon opens the message centre. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeMessageTest {

    @Before
    public void server() {
        StandIn.start();
    }

    @Test
    public void theHeaderMessageIconOpensTheMessageCentre() throws Exception {
        HomeActivity home = HomeStartTest.launch();
        // The icon may not be there right after setup, so the test polls up to ten seconds for it.
        assertTrue(Screens.waitFor(() -> home.findViewById(R.id.ivCustomerService) != null, 10000));
        // Lets just over a second pass before the tap, the spacing the search test also keeps
        // between taps.
        Screens.idle(1100);
        Screens.tap(home.findViewById(R.id.ivCustomerService));
        // A one-slot array lets the lambda keep the intent it finds, because a lambda may only
        // capture effectively final locals.
        Intent[] got = new Intent[1];
        assertTrue(Screens.waitFor(() -> (got[0] = shadowOf(home).getNextStartedActivity()) != null, 10000));
        assertEquals(MessageCenterActivity.class.getName(), got[0].getComponent().getClassName());
    }
}
