/*
 * Walks from the home screen's mine tab to the invite page, then calls the page's JavaScript
 * bridge directly, as the web content would. Afterwards it waits for a popup window to be showing.
 * The Intent that HomeActivity started is reused to build InvitingFriendsActivity. The bridge is
 * fetched from the WebView's shadow by the name "share" and comes back only as a plain Object, so
 * its method is reached through reflection.
 */
package com.belromex.stores;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.InvitingFriendsActivity;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** Invite friends: the page's "share.mobileinvite()" fetches the share token and opens the share sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteFriendsTest {

    @Before
    public void server() {
        StandIn.start();
    }

    @Test
    public void invitePageOpensTheShareSheet() throws Exception {
        Stores.logIn();
        // the personal centre's "invite friends"
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Stores.tap(home.findViewById(R.id.lyBottomMine));
        // The mine tab's button may appear only after the tab's content is attached, so the test
        // polls for it for up to ten seconds before tapping.
        assertTrue(Screens.waitFor(() -> home.findViewById(R.id.ll_get_friend) != null, 10000));
        Stores.tap(home.findViewById(R.id.ll_get_friend));
        InvitingFriendsActivity a = Robolectric.buildActivity(InvitingFriendsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView page = a.findViewById(R.id.wv_help);
        Object share = shadowOf(page).getJavascriptInterface("share");
        // getDeclaredMethod searches only the bridge's own class and not its superclasses.
        // setAccessible lets invoke go through even when the class or the method is not public.
        java.lang.reflect.Method invite = share.getClass().getDeclaredMethod("mobileinvite");
        invite.setAccessible(true);
        // Without this pause of just over a second, the bridge call below would be dropped, and no
        // popup would ever appear.
        Screens.idle(1050); // the app drops a tap that comes within a second of the last
        invite.invoke(share);
        // Both reads go through the application's shadow. The first read guards against null while
        // no popup has been shown yet.
        assertTrue(Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 10000));
        Screens.save(a, "stores-invite");
    }
}
