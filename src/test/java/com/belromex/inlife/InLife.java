package com.belromex.inlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.LoginActivity;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.inlife.activity.InLifeOrderActivity;
import com.belromex.inlife.activity.InLifePlusAddressActivity;
import com.belromex.inlife.manager.GiftManager;
import com.belromex.inlife.manager.InLifeShopManager;
import com.belromex.inlife.model.AddressListInfo;
import com.belromex.inlife.model.GiftBindBean;
import com.belromex.tools.DataUtil;

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The inlife jobs' common steps: log in as the app does, open the sub-app as its callers do, find texts. */
final class InLife {
    private InLife() {
    }

    /** Logs the stand-in's demo buyer in on the program's own login screen, as the sub-app's login gates open it. */
    static void login() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("form", 1)).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_password)).setText("abc123456");
        Screens.tap(login.findViewById(R.id.ll_login));
        assertTrue(Screens.waitFor(login::isFinishing, 10000));
        assertEquals(1, DataUtil.getLoginStatus());
    }

    /** The sub-app as IntentManager's "inlife" entry starts it; with a tab, as JumpUtils.jumpCart does ("state"). */
    static InLifeMainActivity open(Integer tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InLifeMainActivity.class).putExtra("title", "享在生活");
        if (tab != null) intent.putExtra("state", tab);
        return Robolectric.buildActivity(InLifeMainActivity.class, intent).setup().get();
    }

    /** Starts, the way the app does, the screen the given activity just asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started from " + from.getClass().getSimpleName(), intent != null);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Adds the delivery address 李四, 小寨东路 through the add screen the given screen just started for a result (its place
     * as the map chooser returns it), then hands the result back to that screen; the add screen.
     */
    static InLifePlusAddressActivity addAddress(Activity from) throws InterruptedException {
        Intent addIntent = shadowOf(from).getNextStartedActivityForResult().intent;
        InLifePlusAddressActivity add = Robolectric.buildActivity(InLifePlusAddressActivity.class, addIntent).setup().get();
        AddressListInfo.AddressListModel picked = new AddressListInfo.AddressListModel();
        picked.setProvince("陕西省");
        picked.setCity("西安市");
        picked.setArea("雁塔区");
        picked.setPoiName("小寨东路");
        picked.setAddress("小寨东路6号");
        picked.setCityCode("029");
        picked.setLongitude("108.949");
        picked.setLatitude("34.224");
        Screens.tap(add.findViewById(R.id.lySelectAddress));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, 4321, new Intent().putExtra("addressObject", picked));
        ((EditText) add.findViewById(R.id.et_door_number)).setText("3单元101");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) add.findViewById(R.id.et_receive_people)).setText("李四");
        Screens.tap(add.findViewById(R.id.tv_saveAddress));
        assertTrue(Screens.waitFor(add::isFinishing, 10000));
        shadowOf(from).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        return add;
    }

    /** Binds the seed's shopping card GC000001 to the logged-in buyer, as the card's bind screen does. */
    static void bindCard() throws InterruptedException {
        boolean[] bound = {false};
        GiftManager.Companion.getINSTANCE().giftBind("GC000001", "123451", new HttpPostAdapterListener<GiftBindBean>() {
            @Override
            public void onResult(int code, HttpResult<GiftBindBean> result) {
                bound[0] = true;
            }
        });
        assertTrue(Screens.waitFor(() -> bound[0], 10000));
    }

    /**
     * Places a store order of one 抽纸 as the buyer does: into the cart (the goods page's request), checked out from the cart
     * tab (to the new address 李四 if the buyer has none) with the shopping card ticked or not; unpaid, the buyer gives up at
     * the payment sheet. Its number, as the confirm page hands it to the order detail it then shows.
     */
    static String order(boolean card) throws Exception {
        boolean[] added = {false};
        InLifeShopManager.Companion.getINSTANCE().shopCart("20031", 1, new HttpPostAdapterListener<Object>() {
            @Override
            public void onResult(int code, HttpResult<Object> result) {
                added[0] = true;
            }
        });
        assertTrue(Screens.waitFor(() -> added[0], 10000));
        InLifeMainActivity a = open(null);
        assertTrue(Screens.waitFor(() -> "雁塔便利店".contentEquals(((TextView) a.findViewById(R.id.tvAddress)).getText()), 10000));
        Screens.tap(a.findViewById(R.id.lyBottomCart));
        assertTrue(Screens.waitFor(() -> shows(a, "抽纸") && a.findViewById(R.id.recycler).isShown(), 10000));
        Screens.tap(a.findViewById(R.id.cbx_all));
        Screens.tap(a.findViewById(R.id.tv_operate));
        InLifeOrderActivity confirm = next(a, InLifeOrderActivity.class);
        assertTrue(Screens.waitFor(() -> shows(confirm, "抽纸") && confirm.findViewById(R.id.cb_gift) != null, 10000));
        if (!shows(confirm, "李四")) {
            Screens.tap(confirm.getWindow().getDecorView(), "请添加收货地址");
            addAddress(confirm);
            assertTrue(Screens.waitFor(() -> shows(confirm, "李四"), 10000));
        }
        if (((CheckBox) confirm.findViewById(R.id.cb_gift)).isChecked() != card) Screens.tap(confirm.getWindow().getDecorView(), "购物卡");
        Screens.tap(confirm.findViewById(R.id.tv_operate));
        if (!card) {
            assertTrue(dialogText(), Screens.waitFor(() -> {
                PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return p != null && p.isShowing();
            }, 10000));
            confirm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel) != null, 10000));
            Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel));
        }
        assertTrue(Screens.waitFor(() -> confirm.getIntent().getStringExtra("order_no") != null, 10000));
        if (card) {   // paid in full by the card: its detail shows the card deduction, paid by 抵扣支付, no red packet
            assertTrue(dialogText(), Screens.waitFor(() -> shows(confirm, "抵扣支付"), 10000));
            assertTrue(((TextView) confirm.findViewById(R.id.tv_gift)).getText().toString().startsWith("- ¥ "));
            assertFalse(confirm.findViewById(R.id.ll_luckmoney).isShown());
            assertEquals("¥ 0.00", ((TextView) confirm.findViewById(R.id.tv_pay_money)).getText().toString());
        }
        confirm.finish();
        a.finish();
        return confirm.getIntent().getStringExtra("order_no");
    }

    /** Confirms, from its detail, the receipt of my store order of the goods being delivered (the mine tab's "配送中"); the detail. */
    static InLifeOrderActivity receive(InLifeMainActivity a, String goods) throws Exception {
        InLifeOrderActivity orders = orderDetail(a, R.id.rlDispatching, goods, "配送中");
        assertTrue(Screens.waitFor(() -> orders.findViewById(R.id.btn_check) != null && orders.findViewById(R.id.btn_check).isShown()
                && "确认收货".contentEquals(((TextView) orders.findViewById(R.id.btn_check)).getText()), 10000));
        Screens.idle(2100);   // a user's pause: the detail's buttons drop a tap within two seconds of the last one (a receipt before)
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        Screens.tap(orders.findViewById(R.id.btn_check));
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 10000));
        int toasts = ShadowToast.shownToastCount();
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.waitFor(() -> ShadowToast.shownToastCount() > toasts
                && "确认收货成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        return orders;
    }

    /**
     * My store orders from the given entry of the mine tab, once the list shows the goods and the other texts; then
     * the detail of the order whose goods line shows the goods.
     */
    static InLifeOrderActivity orderDetail(InLifeMainActivity a, int entry, String goods, String... shown) throws Exception {
        Screens.tap(a.findViewById(R.id.lyBottomMine));
        assertTrue(Screens.waitFor(() -> a.findViewById(entry).isShown(), 10000));
        Screens.tap(a.findViewById(entry));
        InLifeOrderActivity orders = next(a, InLifeOrderActivity.class);
        assertTrue(Screens.waitFor(() -> shows(orders, goods) && java.util.Arrays.stream(shown).allMatch(t -> shows(orders, t)), 10000));
        View line = text(orders.getWindow().getDecorView(), goods);
        while (!(line.getParent() instanceof android.widget.AbsListView)) line = (View) line.getParent();
        android.widget.AbsListView list = (android.widget.AbsListView) line.getParent();
        list.performItemClick(line, list.getPositionForView(line), 0);
        return orders;
    }

    /** The shown TextView whose text contains the given text, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of a list (the direct child of a RecyclerView / ListView) that shows the given text. */
    static View row(View list, String text) {
        View v = text(list, text);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)
                && !(v.getParent() instanceof android.widget.AbsListView)) {
            v = (View) v.getParent();
        }
        assertTrue("no row shows " + text, v != null);
        return v;
    }

    static boolean shows(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text) != null;
    }

    /** The texts of the dialog shown last (for failure messages). */
    static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (d != null) collect(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
