package com.belromex.inlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.belromex.inlife.activity.InLifeOnMapChooseAddressActivity;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job: choose my delivery location on the map from the store home: city list, a point out of range, then a place in range. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapAddressTest {

    @Test
    public void chooseLocationOnMap() throws Exception {
        StandIn.start();
        InLife.login();
        InLifeMainActivity a = InLife.open(null);
        TextView address = a.findViewById(R.id.tvAddress);
        assertTrue(Screens.waitFor(() -> "雁塔便利店".equals(address.getText().toString()), 10000));

        a.findViewById(R.id.lyAddress).performClick();
        Intent choose = shadowOf(a).peekNextStartedActivity();
        InLifeOnMapChooseAddressActivity map = InLife.next(a, InLifeOnMapChooseAddressActivity.class);
        RecyclerView around = map.findViewById(R.id.xRecyclerView);
        assertTrue(Screens.waitFor(() -> InLife.shows(map, "西安市") && InLife.text(around, "34.223000,108.948000") != null, 10000));

        map.findViewById(R.id.iv_choose_city).performClick();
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
        InLife.row(around, "34.300000,109.100000").performClick();
        assertEquals("地址不在配送范围内", ShadowToast.getTextOfLatestToast());
        assertTrue(!map.isFinishing());

        ((EditText) map.findViewById(R.id.et_input_keyword)).setText("小寨");
        ListView found = map.findViewById(R.id.keyWordSearch_List);
        assertTrue(Screens.waitFor(() -> found.isShown() && InLife.text(found, "小寨") != null, 10000));
        View place = InLife.row(found, "小寨");
        found.performItemClick(place, found.getPositionForView(place), 0);
        assertTrue(map.isFinishing());

        shadowOf(a).receiveResult(choose, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertTrue(Screens.waitFor(() -> "小寨".equals(address.getText().toString()) && InLife.shows(a, "生鲜"), 10000));
        Screens.save(a, "inlife-map-chosen-home");
    }
}
