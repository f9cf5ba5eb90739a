/*
 * Sets a WeChat ID from the store profile and checks that it appears again when the profile is
 * reopened, then checks that the profile leads to the address manager and that the mine tab's
 * service entry starts a dial. The profile and bind screens pass the value back through an
 * activity result, delivered by hand in the test.
 */
package com.belromex.inlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.InLifeAddressManagerActivity;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.inlife.activity.InLifeMyinfromationActivity;
import com.belromex.inlife.activity.WXBindActivity;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job: the store profile from the mine tab: set my WeChat ID (kept by the server), and its way to my addresses. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @Test
    public void setWeChatIdFromProfile() throws Exception {
        StandIn.start();
        InLife.login();
        InLifeMainActivity a = InLife.open(null);
        Screens.tap(a.findViewById(R.id.lyBottomMine));
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.fl_my).isShown(), 10000));
        Screens.tap(a.findViewById(R.id.fl_my));
        InLifeMyinfromationActivity profile = InLife.next(a, InLifeMyinfromationActivity.class);
        // Gives the profile time to load its data before the capture.
        Screens.idle(1000);
        Screens.save(profile, "inlife-profile");

        Screens.tap(profile.findViewById(R.id.ll_wx));
        // The intent is peeked, not taken, so it is still there for opening the bind screen and
        // for handing its result back.
        Intent wxIntent = shadowOf(profile).peekNextStartedActivity();
        WXBindActivity wx = InLife.next(profile, WXBindActivity.class);
        ((EditText) wx.findViewById(R.id.et_wx)).setText("wx_lisi2026");
        Screens.save(wx, "inlife-wx-bind");
        Screens.tap(wx.findViewById(R.id.tv_submit));
        assertTrue(Screens.waitFor(wx::isFinishing, 10000));
        // Robolectric does not pass results between activities on its own, so the bind screen's
        // code and data are fed to the profile here.
        shadowOf(profile).receiveResult(wxIntent, shadowOf(wx).getResultCode(), shadowOf(wx).getResultIntent());
        assertEquals("wx_lisi2026", ((TextView) profile.findViewById(R.id.tv_wx)).getText().toString());

        // A fresh profile screen must load the ID again, so seeing it there shows the value came
        // back from the server, not from the old screen.
        Screens.tap(a.findViewById(R.id.fl_my));
        InLifeMyinfromationActivity again = InLife.next(a, InLifeMyinfromationActivity.class);
        assertTrue(Screens.waitFor(() -> "wx_lisi2026".equals(((TextView) again.findViewById(R.id.tv_wx)).getText().toString()), 10000));

        Screens.tap(again.findViewById(R.id.ll_address));
        // Only checks that the address row opens the address manager.
        InLife.next(again, InLifeAddressManagerActivity.class);

        Screens.tap(a.findViewById(R.id.rlKefu));   // 客服 dials the store
        // getNextStartedActivity takes the dial intent, and its data string must be the store's
        // tel: address.
        assertEquals("tel:13900000201", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
