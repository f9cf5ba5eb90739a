package com.belromex.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.LoginActivity;
import com.belromex.activity.PdComboActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.standin.StandIn;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The combo screen, started with the Intent PdDetailImgAdapter builds (nothing else in the program
 * reaches it): the seed's combo 851 (T-shirt 1001 with the add-on shirt 1002), add to cart while
 * logged out goes through login and resumes, the specs are chosen in the size pop-up, ticking the
 * add-on adds it to the total, then add to cart and buy.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdComboTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static PopupWindow latest() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the size pop-up of a row and taps the values, at a person's pace (the screen drops taps within a second). */
    private static View openSpec(View row, String... values) throws Exception {
        PopupWindow before = latest();
        Screens.idle(1100);
        Screens.tap(row.findViewById(R.id.ll_arrow));
        assertTrue(Screens.waitFor(() -> latest() != before
                && latest().isShowing(), 10000));
        View pop = latest().getContentView();
        for (String value : values) {
            Screens.idle(100);
            Screens.tap(find(pop, value));
        }
        return pop;
    }

    /** Opens the size pop-up of a row, taps the values and confirms. */
    private static void chooseSpec(View row, String... values) throws Exception {
        View pop = openSpec(row, values);
        Screens.idle(1100);
        Screens.tap(pop.findViewById(R.id.btn_ok));
        // the choice reaches the row 400 ms later, while the pop-up closes
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void chooseSpecsLogInAddToCartAndBuy() throws Exception {
        StandIn.start();
        Intent intent = new Intent();
        intent.setClass(RuntimeEnvironment.getApplication(), PdComboActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comboId", "851");
        bundle.putString("productId", "1001");
        intent.putExtras(bundle);
        PdComboActivity a = Robolectric.buildActivity(PdComboActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.rcy_fragment_tc) != null
                && ((RecyclerView) a.findViewById(R.id.rcy_fragment_tc)).getChildCount() == 2, 10000));
        RecyclerView rows = a.findViewById(R.id.rcy_fragment_tc);
        // the main item alone at its lowest combo price, its discount against its own price
        assertEquals("合计： 49.00", text(a, R.id.tv_price_total));
        assertEquals("优惠： 10.00", text(a, R.id.tv_price_yh));
        Screens.save(a, "leftovers-combo");

        // logged out: add to cart opens login, which resumes the add; nothing is chosen yet
        Screens.tap(a.findViewById(R.id.tv_add_cart));
        Intent toLogin = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_password)).setText("abc123456");
        Screens.tap(login.findViewById(R.id.ll_login));
        assertTrue(Screens.waitFor(login::isFinishing, 10000));
        shadowOf(a).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());

        chooseSpec(rows.getChildAt(0), "白色", "M");
        assertEquals("49.00", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        // the add-on is not ticked: it is neither counted nor sent
        assertEquals("合计： 49.00", text(a, R.id.tv_price_total));
        Screens.tap(a.findViewById(R.id.tv_add_cart));
        assertEquals("请至少选一个搭配商品", ShadowToast.getTextOfLatestToast());

        Screens.tap(rows.getChildAt(1).findViewById(R.id.checkbox));
        assertEquals("合计： 168.00", text(a, R.id.tv_price_total));
        // the add-on's one value tapped again is cleared: no market price is left for nothing chosen
        View pop = openSpec(rows.getChildAt(1), "L", "L");
        assertEquals(View.GONE, pop.findViewById(R.id.price_org).getVisibility());
        Screens.tap(pop.findViewById(R.id.iv_close));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        chooseSpec(rows.getChildAt(1), "L");
        Screens.tap(a.findViewById(R.id.tv_add_cart));
        assertTrue(Screens.waitFor(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Screens.save(a, "leftovers-combo-chosen");

        Screens.tap(a.findViewById(R.id.tv_buy));
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("10011,10021", buy.getStringExtra("itemSkuIds"));
        assertEquals(3, buy.getIntExtra("type", 0));
        assertEquals(851L, buy.getLongExtra("combo_id", 0));
    }

    /** The system rebuilds the screen, as after a rotation: its combo page shows the combo again. */
    @Test
    public void theScreenTurnsWithTheCombo() throws Exception {
        StandIn.start();
        ActivityController<PdComboActivity> combo = Robolectric.buildActivity(PdComboActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PdComboActivity.class).putExtra("comboId", "851").putExtra("productId", "1001")).setup();
        assertTrue(Screens.waitFor(() -> shows(combo.get()), 10000));
        combo.recreate();
        PdComboActivity a = combo.get();
        assertTrue(Screens.waitFor(() -> shows(a), 10000));
        assertEquals("合计： 49.00", text(a, R.id.tv_price_total));
    }

    /** Whether the combo page shows the seed's combo: its two rows. */
    private static boolean shows(Activity a) {
        return a.findViewById(R.id.rcy_fragment_tc) != null && ((RecyclerView) a.findViewById(R.id.rcy_fragment_tc)).getChildCount() == 2;
    }
}
