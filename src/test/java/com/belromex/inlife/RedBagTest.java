/*
 * Receives the store red packet from the home's opening dialog and checks that the mine tab's
 * red-packet list shows it as the single unused packet.
 */
package com.belromex.inlife;

import static org.junit.Assert.assertTrue;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.inlife.activity.InLifeRedBagActivity;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job: my store red packets from the mine tab: the one the store home handed out is listed as unused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedBagTest {

    @Test
    public void storeRedPacketsListed() throws Exception {
        StandIn.start();
        InLife.login();
        InLifeMainActivity a = InLife.open(null);
        // The home shows a dialog on opening; dismissing it receives the store's red packet.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(a.findViewById(R.id.lyBottomMine));
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.rlRedPacket).isShown(), 10000));
        Screens.tap(a.findViewById(R.id.rlRedPacket));
        InLifeRedBagActivity bags = InLife.next(a, InLifeRedBagActivity.class);
        // The unused tab's count must be exactly one and the store packet's name must be listed.
        assertTrue(Screens.waitFor(() -> InLife.shows(bags, "未使用(1)") && InLife.shows(bags, "便利店红包"), 10000));
        Screens.save(bags, "inlife-red-packets");
    }
}
