package com.belromex.inlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job: my delivery location resolves to a store, its home page shows (or its maintenance notice), its red packets are received. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreHomeTest {

    @Test
    public void storeHomePageAndRedPackets() throws Exception {
        StandIn.start();
        InLife.login();
        InLifeMainActivity a = InLife.open(null);
        TextView address = a.findViewById(R.id.tvAddress);
        // The wait's result is kept and asserted only after the save, so the screenshot exists
        // even when the page never loads.
        boolean shown = Screens.waitFor(() -> "雁塔便利店".equals(address.getText().toString()) && InLife.shows(a, "生鲜"), 10000);
        Screens.save(a, "inlife-store-home");
        assertTrue(shown);
        // The red packets dialog appears on its own once the home page is up; the test finds it by
        // its "满30元可用" line.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && InLife.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "满30元可用") != null, 10000));
        Dialog packets = ShadowDialog.getLatestDialog();
        assertEquals("5", ((TextView) packets.findViewById(R.id.tvCouponPrice)).getText().toString());
        Screens.save(a, "inlife-store-home");
        // The dialog is dismissed before the home page is opened a second time.
        packets.dismiss();

        StandIn.maintain("2001", "true");
        try {
            InLifeMainActivity b = InLife.open(null);
            assertTrue(Screens.waitFor(() -> InLife.shows(b, "当前门店首页维护中"), 10000));
            Screens.save(b, "inlife-store-maintenance");
        } finally {
            // The finally block sets the flag back to "false" even when the wait fails.
            StandIn.maintain("2001", "false");
        }
    }
}
