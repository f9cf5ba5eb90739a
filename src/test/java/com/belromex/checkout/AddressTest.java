package com.belromex.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.HomeActivity;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address list (SecondActivity type 8) as the account page's address row opens it, with its editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressTest {

    @Before
    public void server() {
        StandIn.start();
    }

    /** The first shown view with the given id. */
    static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean toast(String text) throws InterruptedException {
        return Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Fills the editor the list shows and saves; the list shows the saved name. */
    static void save(Activity a, String name, boolean pickRegion) throws Exception {
        View root = a.getWindow().getDecorView();
        Screens.idle(300);
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_phone)).setText("13900000001");
        ((EditText) a.findViewById(R.id.et_address)).setText("科技路100号2单元");
        if (pickRegion) {
            Screens.idle(1100); // saving drops a click within a second of the last one
            Screens.tap(a.findViewById(R.id.titlebar_right_txt));
            assertTrue(toast("请选择省市区"));
            Screens.idle(1100); // the region field drops a click within a second of the last one
            Screens.tap(a.findViewById(R.id.et_region));
            PopupWindow region = Shop.popupAfter(null);
            Screens.tap(region.getContentView().findViewById(R.id.tv_confirm));
            assertTrue(((TextView) a.findViewById(R.id.et_region)).getText().length() > 0);
            // the seeded districts have no streets: once the editor has asked, none is needed
            Screens.idle(1000);
        }
        Screens.save(a, "address-editor");
        Screens.idle(1100);
        Screens.tap(a.findViewById(R.id.titlebar_right_txt));
        assertTrue(toast("保存成功"));
        // back on the list (the editor's own field shows the name too)
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.et_name) == null && Shop.find(root, name) != null, 10000));
    }

    static boolean isDefault(View root, String name) {
        return ((CompoundButton) Shop.inRow(root, name, R.id.rb_check)).isChecked();
    }

    @Test
    public void addEditMakeDefaultAndDelete() throws Exception {
        Shop.login();
        HomeActivity home = Shop.home();
        Screens.tap(home.findViewById(R.id.lyBottomMine));
        assertTrue(Screens.waitFor(() -> shown(home.getWindow().getDecorView(), R.id.ll_address) != null, 10000));
        Screens.idle(1100); // the account page drops a click within a second of the last one
        Screens.tap(shown(home.getWindow().getDecorView(), R.id.ll_address));
        Activity a = Shop.next(home);
        assertEquals(8, a.getIntent().getIntExtra("type", 0));
        View root = a.getWindow().getDecorView();
        assertTrue(Screens.waitFor(() -> Shop.find(root, "张三") != null, 10000));
        assertTrue(isDefault(root, "张三"));

        Screens.tap(a.findViewById(R.id.layout_address_add));
        save(a, "李四", true);
        Screens.save(a, "addresses");

        Screens.tap(Shop.inRow(root, "李四", R.id.rb_check));
        assertTrue(Screens.waitFor(() -> isDefault(root, "李四") && !isDefault(root, "张三"), 10000));

        Screens.tap(Shop.inRow(root, "李四", R.id.btn_edit));
        Screens.idle(300);
        assertEquals("李四", ((EditText) a.findViewById(R.id.et_name)).getText().toString());
        save(a, "李小四", false);
        assertTrue(Shop.find(root, "李四") == null);

        Screens.tap(Shop.inRow(root, "李小四", R.id.btn_del));
        Shop.later(100); // the next frame lays it out
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertTrue(toast("删除成功"));
        assertTrue(Screens.waitFor(() -> Shop.find(root, "李小四") == null, 10000));
        assertFalse(Shop.find(root, "张三") == null);
    }
}
