package com.belromex.inlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.inlife.activity.InLifeMainChooseAddressActivity;
import com.belromex.inlife.activity.InLifeOnMapChooseAddressActivity;
import com.belromex.inlife.activity.InLifePlusAddressActivity;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: resolve my delivery location to a store from the store home's address bar: add one of my addresses, choose a
 * place on the map (city list, a point out of range, then a place in range), pick my address from the list, take the
 * location fix.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapAddressTest {

    @Test
    public void chooseDeliveryLocation() throws Exception {
        StandIn.start();
        InLife.login();
        InLifeMainActivity a = InLife.open(null);
        TextView address = a.findViewById(R.id.tvAddress);
        assertTrue(Screens.waitFor(() -> "雁塔便利店".equals(address.getText().toString()), 10000));

        // Add one of my addresses from the chooser: picked on the map, with door number and receiver; the home takes it.
        Screens.tap(a.findViewById(R.id.lyAddress));
        Intent choose = shadowOf(a).peekNextStartedActivity();
        InLifeMainChooseAddressActivity chooser = InLife.next(a, InLifeMainChooseAddressActivity.class);
        Screens.tap(chooser.findViewById(R.id.tv_add_address));
        Intent addIntent = shadowOf(chooser).peekNextStartedActivity();
        InLifePlusAddressActivity add = InLife.next(chooser, InLifePlusAddressActivity.class);
        Screens.tap(add.findViewById(R.id.lySelectAddress));
        Intent mapIntent = shadowOf(add).peekNextStartedActivity();
        InLifeOnMapChooseAddressActivity onMap = InLife.next(add, InLifeOnMapChooseAddressActivity.class);
        pick(onMap, "小寨东路");
        back(add, mapIntent, onMap);
        ((EditText) add.findViewById(R.id.et_door_number)).setText("3单元101");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) add.findViewById(R.id.et_receive_people)).setText("李四");
        Screens.tap(add.findViewById(R.id.tv_saveAddress));
        assertTrue(Screens.waitFor(add::isFinishing, 10000));
        back(chooser, addIntent, add);
        assertTrue(chooser.isFinishing());
        back(a, choose, chooser);
        assertTrue(Screens.waitFor(() -> "小寨东路".equals(address.getText().toString()), 10000));
        Screens.idle(1000); // the home checks the address and caches it

        // Choose on the map from the chooser: the result goes through the chooser's check to the home.
        Screens.tap(a.findViewById(R.id.lyAddress));
        choose = shadowOf(a).peekNextStartedActivity();
        InLifeMainChooseAddressActivity chooser2 = InLife.next(a, InLifeMainChooseAddressActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.text(chooser2.findViewById(R.id.support_address_listView), "李四") != null, 10000));
        assertTrue(InLife.shows(chooser2, "送至：陕西省西安市小寨东路"));
        Screens.tap(chooser2.findViewById(R.id.lyChooseAddress));
        mapIntent = shadowOf(chooser2).peekNextStartedActivity();
        InLifeOnMapChooseAddressActivity map = InLife.next(chooser2, InLifeOnMapChooseAddressActivity.class);
        RecyclerView around = map.findViewById(R.id.xRecyclerView);
        assertTrue(Screens.waitFor(() -> InLife.shows(map, "西安市") && InLife.text(around, "34.223000,108.948000") != null, 10000));
        Screens.tap(map.findViewById(R.id.iv_choose_city));
        PopupWindow cities = map.getDownCityPopupWindow();
        assertTrue(cities.isShowing());
        ListView cityList = cities.getContentView().findViewById(R.id.lvCity);
        assertTrue(Screens.waitFor(() -> InLife.text(cityList, "西安市") != null, 5000));
        View xian = InLife.row(cityList, "西安市");
        cityList.performItemClick(xian, cityList.getPositionForView(xian), 0);
        assertTrue(!cities.isShowing());
        Screens.idle(2000); // the chosen city's stores load and the map centres on the nearest one
        Screens.save(map, "inlife-map-choose");
        // The user drags the map to a point far outside the store's area; its place is refused.
        map.getAMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(34.3000, 109.1000), 17f));
        assertTrue(Screens.waitFor(() -> InLife.text(around, "34.300000,109.100000") != null, 10000));
        Screens.tap(around, "34.300000,109.100000");
        assertEquals("地址不在配送范围内", ShadowToast.getTextOfLatestToast());
        assertTrue(!map.isFinishing());
        pick(map, "小寨");
        back(chooser2, mapIntent, map);
        assertTrue(Screens.waitFor(chooser2::isFinishing, 10000));
        back(a, choose, chooser2);
        assertTrue(Screens.waitFor(() -> "小寨".equals(address.getText().toString()) && InLife.shows(a, "生鲜"), 10000));
        Screens.save(a, "inlife-map-chosen-home");

        // Pick my address from the chooser's list: it is checked and the home takes it again.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Screens.tap(a.findViewById(R.id.lyAddress));
        choose = shadowOf(a).peekNextStartedActivity();
        InLifeMainChooseAddressActivity chooser3 = InLife.next(a, InLifeMainChooseAddressActivity.class);
        ListView mine = chooser3.findViewById(R.id.support_address_listView);
        assertTrue(Screens.waitFor(() -> InLife.text(mine, "李四") != null && InLife.shows(chooser3, "雁塔区小寨东路5号小寨"), 10000));
        Screens.save(chooser3, "inlife-main-choose-address");
        View row = InLife.row(mine, "李四");
        mine.performItemClick(row, mine.getPositionForView(row), 0);
        assertTrue(Screens.waitFor(chooser3::isFinishing, 10000));
        back(a, choose, chooser3);
        assertTrue(Screens.waitFor(() -> "小寨东路".equals(address.getText().toString()), 10000));

        // Take the location fix from the chooser.
        Screens.tap(a.findViewById(R.id.lyAddress));
        choose = shadowOf(a).peekNextStartedActivity();
        InLifeMainChooseAddressActivity chooser4 = InLife.next(a, InLifeMainChooseAddressActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.shows(chooser4, "重新定位"), 10000));
        Screens.tap(chooser4.findViewById(R.id.tvCurrentLocation));
        assertTrue(Screens.waitFor(chooser4::isFinishing, 10000));
        back(a, choose, chooser4);
        assertTrue(Screens.waitFor(() -> "小寨".equals(address.getText().toString()), 10000));
    }

    /** With location off, the buyer closes the prompt to choose a city and types a keyword before any city is chosen. */
    @Test
    public void keywordBeforeCityChosen() throws Exception {
        StandIn.start();
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        InLifeOnMapChooseAddressActivity map = Robolectric.buildActivity(InLifeOnMapChooseAddressActivity.class).setup().get();
        assertTrue(InLife.dialogText().contains("请手动选择城市"));
        ShadowDialog.getLatestDialog().onBackPressed();
        ((EditText) map.findViewById(R.id.et_input_keyword)).setText("小寨");
        // No store, so no delivery area, is loaded yet: the found place and a place around the map's centre are refused.
        ListView found = map.findViewById(R.id.keyWordSearch_List);
        assertTrue(Screens.waitFor(() -> found.isShown() && InLife.text(found, "小寨") != null, 10000));
        View row = InLife.row(found, "小寨");
        found.performItemClick(row, found.getPositionForView(row), 0);
        assertEquals("地址不在配送范围内", ShadowToast.getTextOfLatestToast());
        ((EditText) map.findViewById(R.id.et_input_keyword)).setText("");
        map.getAMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(34.2230, 108.9480), 17f));
        RecyclerView around = map.findViewById(R.id.xRecyclerView);
        assertTrue(Screens.waitFor(() -> InLife.text(around, "34.223000,108.948000") != null, 10000));
        ShadowToast.reset();
        Screens.tap(around, "34.223000,108.948000");
        assertEquals("地址不在配送范围内", ShadowToast.getTextOfLatestToast());
        assertTrue(!map.isFinishing());
    }

    /** Types a keyword on the map chooser and picks the found place showing it. */
    private static void pick(InLifeOnMapChooseAddressActivity map, String place) throws Exception {
        assertTrue(Screens.waitFor(() -> InLife.text(map.findViewById(R.id.xRecyclerView), "34.") != null, 10000));
        ((EditText) map.findViewById(R.id.et_input_keyword)).setText(place);
        ListView found = map.findViewById(R.id.keyWordSearch_List);
        assertTrue(Screens.waitFor(() -> found.isShown() && InLife.text(found, place) != null, 10000));
        View row = InLife.row(found, place);
        found.performItemClick(row, found.getPositionForView(row), 0);
        assertTrue(map.isFinishing());
    }

    /** Hands the finished screen's result back to the screen that asked for it. */
    private static void back(Activity to, Intent asked, Activity from) {
        shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
