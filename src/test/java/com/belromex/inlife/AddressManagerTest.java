/*
 * Takes a store address through its whole life after InLife.login(): added from the mine tab's
 * address manager, its receiver renamed in the editor, then deleted. Each change is checked by the
 * names the list shows, and each next screen is reached through InLife.next on the activity that
 * started it.
 */
package com.belromex.inlife;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.InLifeAddressEditorActivity;
import com.belromex.inlife.activity.InLifeAddressManagerActivity;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job: my store addresses from the mine tab: add one, edit its receiver, delete it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressManagerTest {

    @Test
    public void addEditDeleteAddress() throws Exception {
        StandIn.start();
        InLife.login();
        InLifeMainActivity a = InLife.open(null);
        Screens.tap(a.findViewById(R.id.lyBottomMine));
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.rlManageAddress).isShown(), 10000));
        Screens.tap(a.findViewById(R.id.rlManageAddress));
        InLifeAddressManagerActivity manager = InLife.next(a, InLifeAddressManagerActivity.class);
        // Idles a second on the new manager screen before its first tap.
        Screens.idle(1000);

        Screens.tap(manager.findViewById(R.id.layout_address_add));
        InLife.addAddress(manager);
        assertTrue(Screens.waitFor(() -> InLife.shows(manager, "李四"), 10000));

        Screens.tap(InLife.row(manager.findViewById(R.id.inLife_list), "李四").findViewById(R.id.tv_edit));
        // The editor's intent is peeked, not consumed, before InLife.next takes it, because the
        // result must later be delivered against that same intent.
        Intent editIntent = shadowOf(manager).peekNextStartedActivity();
        InLifeAddressEditorActivity edit = InLife.next(manager, InLifeAddressEditorActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("王五");
        Screens.tap(edit.findViewById(R.id.tv_saveAddress));
        assertTrue(Screens.waitFor(edit::isFinishing, 10000));
        // Robolectric does not route a finished activity's result back by itself, so the editor's
        // result code and data are handed to the manager by the test.
        shadowOf(manager).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The new name present and the old one gone together show an edit in place, not a second
        // address.
        assertTrue(Screens.waitFor(() -> InLife.shows(manager, "王五") && !InLife.shows(manager, "李四"), 10000));
        Screens.save(manager, "inlife-address-manager");

        Screens.tap(InLife.row(manager.findViewById(R.id.inLife_list), "王五").findViewById(R.id.tv_del));
        // Deleting asks for confirmation, so the test waits for the latest dialog to be showing
        // before tapping its ok button.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertTrue(Screens.waitFor(() -> !InLife.shows(manager, "王五"), 10000));
        // the last address gone: the empty-address layout takes the list's place
        assertTrue(Screens.waitFor(() -> manager.findViewById(R.id.empty_address_list_layout).isShown(), 10000));
    }
}
