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
import com.belromex.inlife.activity.InLifePlusAddressActivity;
import com.belromex.inlife.model.AddressListInfo;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job: the address manager from the mine tab: add a delivery address, then edit its receiver. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressManagerTest {

    @Test
    public void addThenEditAddress() throws Exception {
        StandIn.start();
        InLife.login();
        InLifeMainActivity a = InLife.open(null);
        a.findViewById(R.id.lyBottomMine).performClick();
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.rlManageAddress).isShown(), 10000));
        a.findViewById(R.id.rlManageAddress).performClick();
        InLifeAddressManagerActivity manager = InLife.next(a, InLifeAddressManagerActivity.class);
        Screens.idle(1000);

        manager.findViewById(R.id.layout_address_add).performClick();
        Intent addIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
        InLifePlusAddressActivity add = Robolectric.buildActivity(InLifePlusAddressActivity.class, addIntent).setup().get();
        AddressListInfo.AddressListModel picked = new AddressListInfo.AddressListModel();   // as the map chooser returns it
        picked.setProvince("陕西省");
        picked.setCity("西安市");
        picked.setArea("雁塔区");
        picked.setPoiName("小寨东路");
        picked.setAddress("小寨东路6号");
        picked.setCityCode("029");
        picked.setLongitude("108.949");
        picked.setLatitude("34.224");
        add.findViewById(R.id.lySelectAddress).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, 4321, new Intent().putExtra("addressObject", picked));
        ((EditText) add.findViewById(R.id.et_door_number)).setText("3单元101");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) add.findViewById(R.id.et_receive_people)).setText("李四");
        add.findViewById(R.id.tv_saveAddress).performClick();
        assertTrue(Screens.waitFor(add::isFinishing, 10000));
        shadowOf(manager).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(Screens.waitFor(() -> InLife.shows(manager, "李四"), 10000));

        InLife.row(manager.findViewById(R.id.inLife_list), "李四").findViewById(R.id.tv_edit).performClick();
        Intent editIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
        InLifeAddressEditorActivity edit = Robolectric.buildActivity(InLifeAddressEditorActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("王五");
        edit.findViewById(R.id.tv_saveAddress).performClick();
        assertTrue(Screens.waitFor(edit::isFinishing, 10000));
        shadowOf(manager).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(Screens.waitFor(() -> InLife.shows(manager, "王五") && !InLife.shows(manager, "李四"), 10000));
        Screens.save(manager, "inlife-address-manager");
    }
}
