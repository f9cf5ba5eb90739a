/*
 * Puts one item in the store cart, checks it out, places the order without paying, and finds it in
 * the order list. The test moves from the home's category tab to the goods list, back to the
 * home's cart, into the confirm screen, and later into the mine tab's orders. The same order
 * activity class serves as both the confirm screen and the order list. An address must be added on
 * the confirm page before submitting.
 */
package com.belromex.inlife;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.InLifeGoodsListActivity;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.inlife.activity.InLifeOrderActivity;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job: check out the store cart, add a delivery address on the way, place the order (it stays unpaid), see it among my orders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderTest {

    @Test
    public void checkoutAddAddressPlaceOrderAndListIt() throws Exception {
        StandIn.start();
        InLife.login();
        InLifeMainActivity a = InLife.open(null);
        // contentEquals compares the shown CharSequence directly, without turning it into a String
        // first.
        assertTrue(Screens.waitFor(() -> "雁塔便利店".contentEquals(((TextView) a.findViewById(R.id.tvAddress)).getText()), 10000));
        Screens.tap(a.findViewById(R.id.lyBottomCategory));
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.lyCurrentSelected).isShown(), 10000));
        Screens.tap(a.findViewById(R.id.lyCurrentSelected));
        InLifeGoodsListActivity list = InLife.next(a, InLifeGoodsListActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.shows(list, "鲜牛奶"), 10000));
        // Only one item is added, so the pay popup later shows that single item's payable amount.
        Screens.tap(InLife.row(list.findViewById(R.id.rvStoreGoods), "鲜牛奶").findViewById(R.id.flAddCart));
        assertTrue(Screens.waitFor(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        Screens.tap(a.findViewById(R.id.lyBottomCart));
        assertTrue(Screens.waitFor(() -> InLife.shows(a, "鲜牛奶") && a.findViewById(R.id.recycler).isShown(), 10000));
        Screens.tap(a.findViewById(R.id.cbx_all));
        Screens.tap(a.findViewById(R.id.tv_operate));
        InLifeOrderActivity confirm = InLife.next(a, InLifeOrderActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.shows(confirm, "鲜牛奶") && InLife.shows(confirm, "雁塔便利店"), 10000));

        // The confirm page has no address yet; tapping the prompt opens the add-address flow,
        // whose screen is saved as a capture.
        Screens.tap(confirm.getWindow().getDecorView(), "请添加收货地址");
        Screens.save(InLife.addAddress(confirm), "inlife-address-add");
        assertTrue(Screens.waitFor(() -> InLife.shows(confirm, "李四"), 10000));

        CheckBox gift = confirm.findViewById(R.id.cb_gift);
        if (gift.isChecked()) Screens.tap(confirm.getWindow().getDecorView(), "购物卡");   // pay it all by the payment popup
        Screens.save(confirm, "inlife-order-confirm");
        Screens.tap(confirm.findViewById(R.id.tv_operate));
        // Kept in a variable so the assertion can attach the toast and dialog text that explain a
        // popup that never appeared.
        boolean asked = Screens.waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        }, 10000);
        assertTrue(ShadowToast.getTextOfLatestToast() + " / " + InLife.dialogText(), asked);
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(InLife.text(pay.getContentView(), "20.90") != null);
        // Dismissing the popup and finishing the confirm screen leaves the order placed but
        // unpaid, which the list then shows.
        pay.dismiss();
        confirm.finish();

        Screens.tap(a.findViewById(R.id.lyBottomMine));
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.rlMyOrder).isShown(), 10000));
        Screens.tap(a.findViewById(R.id.rlMyOrder));
        InLifeOrderActivity orders = InLife.next(a, InLifeOrderActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.shows(orders, "待付款") && InLife.shows(orders, "雁塔便利店"), 10000));
        Screens.save(orders, "inlife-orders");

        // its 付款(mm:ss), in 全部 and in 待付款: the pay pop-up with the order's amount
        androidx.viewpager.widget.ViewPager pager = orders.findViewById(R.id.pager);
        // Tab 0 and tab 1 each list the unpaid order; each row's pay button must reopen the pay
        // popup with the same amount.
        for (int tab = 0; tab < 2; tab++) {
            pager.setCurrentItem(tab);
            // instantiateItem is used here to reach the fragment for that tab so its view can be
            // searched.
            android.view.View page = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
            assertTrue(Screens.waitFor(() -> InLife.text(page, "雁塔便利店") != null, 10000));
            Screens.tap(InLife.row(page.findViewById(R.id.recycler), "雁塔便利店").findViewById(R.id.tv_pay_money));
            assertTrue(Screens.waitFor(() -> {
                PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return p != null && p.isShowing() && InLife.text(p.getContentView(), "20.90") != null;
            }, 10000));
            // Dismissing before the next tab makes the next wait need a popup opened by that tab's
            // tap, not the one still showing.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        }
    }
}
