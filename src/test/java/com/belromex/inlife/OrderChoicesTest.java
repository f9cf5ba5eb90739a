/*
 * Runs one store order from cart to confirm page and through the confirm page's choices, then
 * reads back the placed order's detail. The single test chains the store home, the goods list, the
 * cart and the confirm screen, keeping the red-packet total taken early as the reference that
 * later totals and the pay popup must match. The private price helper turns a shown amount into a
 * number so totals can be compared. Steps depend on order: the red packet is received on the home,
 * two items are needed to reach its threshold, and an address and invoice header are set before
 * submitting.
 */
package com.belromex.inlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.InLifeGoodsListActivity;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.inlife.activity.InLifeOrderActivity;
import com.belromex.inlife.activity.InvoiceAddForShopActivity;
import com.belromex.inlife.activity.InvoiceDetailsActivity;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: on the store order's confirm page, drop and take again the store red packet, leave the store a message, choose the out-of-stock handling and an invoice header; the order carries the packet, the message and the header. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderChoicesTest {

    /**
     * The confirm page is checked three times: totals with the packet, without it, and with it
     * again, each read from the screen.
     */
    @Test
    public void redPacketClearedAndChosenMessageSent() throws Exception {
        StandIn.start();
        InLife.login();
        InLifeMainActivity a = InLife.open(null);
        // Opening the store home pops a dialog; dismissing it is what receives the store red
        // packet used below.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ShadowDialog.getLatestDialog().dismiss();   // the store's red packet (5 off from 30) is received
        Screens.tap(a.findViewById(R.id.lyBottomCategory));
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.lyCurrentSelected).isShown(), 10000));
        Screens.tap(a.findViewById(R.id.lyCurrentSelected));
        InLifeGoodsListActivity list = InLife.next(a, InLifeGoodsListActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.shows(list, "鲜牛奶"), 10000));
        // Two adds are needed because one carton alone stays below the packet's 30 threshold.
        for (int i = 1; i <= 2; i++) {   // 2 x 15.90 reaches the packet's 30
            // The toast count is taken before each tap so the wait needs a new toast; otherwise
            // the first add's success text would satisfy the second wait at once.
            int n = ShadowToast.shownToastCount();
            Screens.tap(InLife.row(list.findViewById(R.id.rvStoreGoods), "鲜牛奶").findViewById(R.id.flAddCart));
            assertTrue(Screens.waitFor(() -> ShadowToast.shownToastCount() > n && "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        }
        Screens.tap(a.findViewById(R.id.lyBottomCart));
        assertTrue(Screens.waitFor(() -> InLife.shows(a, "鲜牛奶") && a.findViewById(R.id.recycler).isShown(), 10000));
        // Selecting all cart lines before tapping the operate button sends every item to the
        // confirm page.
        Screens.tap(a.findViewById(R.id.cbx_all));
        Screens.tap(a.findViewById(R.id.tv_operate));
        InLifeOrderActivity confirm = InLife.next(a, InLifeOrderActivity.class);
        TextView total = confirm.findViewById(R.id.tv_bottom_total_price);
        assertTrue(Screens.waitFor(() -> InLife.shows(confirm, "-¥5.0"), 10000));
        CheckBox gift = confirm.findViewById(R.id.cb_gift);
        // If the shopping card is ticked it is unticked, so the totals below are not reduced by
        // the card and differ only by the red packet.
        if (gift.isChecked()) Screens.tap(confirm.getWindow().getDecorView(), "购物卡");
        // Kept as the reference total with the packet applied; later checks compare against this
        // text.
        String discounted = total.getText().toString();

        Screens.tap(confirm.getWindow().getDecorView(), "红包");   // not using the red packet
        assertTrue(Screens.waitFor(() -> InLife.shows(confirm, "便利店红包"), 10000));
        Screens.tap(confirm.findViewById(R.id.tv_disUsable));
        // The view is looked up again because the page may rebuild it. The gap is tested as above
        // 4.99 rather than equal to 5 because parsed doubles can come out just under 5 after
        // subtraction.
        assertTrue(Screens.waitFor(() -> confirm.findViewById(R.id.tv_bottom_total_price) != null && InLife.shows(confirm, "1个可用")
                && price(((TextView) confirm.findViewById(R.id.tv_bottom_total_price)).getText()) - price(discounted) > 4.99, 10000));
        TextView total2 = confirm.findViewById(R.id.tv_bottom_total_price);
        String full = total2.getText().toString();

        Screens.tap(confirm.getWindow().getDecorView(), "红包");   // and taking it again
        assertTrue(Screens.waitFor(() -> InLife.shows(confirm, "便利店红包"), 10000));
        Screens.tap(InLife.row(confirm.findViewById(R.id.recycler), "便利店红包").findViewById(R.id.ll_item));
        assertTrue(Screens.waitFor(() -> InLife.shows(confirm, "-¥5.0"), 10000));
        TextView total3 = confirm.findViewById(R.id.tv_bottom_total_price);
        // The failure message shows the no-packet total and the new total so a mismatch can be
        // read from the report.
        assertTrue(full + " -> " + total3.getText(), discounted.equals(total3.getText().toString()));

        Screens.tap(confirm.getWindow().getDecorView(), "订单备注");
        assertTrue(Screens.waitFor(() -> confirm.findViewById(R.id.edt_explain) != null, 10000));
        ((EditText) confirm.findViewById(R.id.edt_explain)).setText("请放门口");
        Screens.save(confirm, "inlife-order-message");
        Screens.tap(confirm.findViewById(R.id.tv_submit));
        // Submitting the message closes the keyboard first; advancing the main looper by 300 ms
        // lets that finish before the page returns to the order.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));   // it goes back after the keyboard hides
        assertTrue(Screens.waitFor(() -> confirm.findViewById(R.id.ll_remarks) != null && confirm.findViewById(R.id.ll_remarks).isShown()
                && InLife.shows(confirm, "-¥5.0"), 10000));

        Screens.tap(confirm.getWindow().getDecorView(), "如遇缺货");   // if out of stock: call me
        android.widget.ListView ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_l);
        // Row 1 of the out-of-stock options is the one that leads to the call-me text checked
        // next; the row's view is built from the adapter so the click carries a real item view.
        ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1);
        assertTrue(Screens.waitFor(() -> InLife.shows(confirm, "缺货时电话与我沟通"), 10000));

        Screens.tap(confirm.getWindow().getDecorView(), "请添加收货地址");   // a delivery address, as the order needs one
        InLife.addAddress(confirm);
        assertTrue(Screens.waitFor(() -> InLife.shows(confirm, "李四"), 10000));

        // With no saved header, tapping the invoice row opens the add-header screen rather than a
        // list.
        Screens.tap(confirm.getWindow().getDecorView(), "发票");   // an invoice: the buyer has no header yet, so one is added
        InvoiceAddForShopActivity header = InLife.next(confirm, InvoiceAddForShopActivity.class);
        ((EditText) header.findViewById(R.id.tv_head)).setText("王五");
        Screens.tap(header.findViewById(R.id.tv_ok));
        assertTrue(Screens.waitFor(() -> header.isFinishing() && "王五".equals(((TextView) confirm.findViewById(R.id.tv_invoice)).getText().toString()), 10000));
        Screens.save(confirm, "inlife-order-choices");

        Screens.tap(confirm.findViewById(R.id.tv_operate));
        // If the pay popup never shows, the latest toast and dialog text become the failure
        // message to explain why.
        assertTrue(ShadowToast.getTextOfLatestToast() + " / " + InLife.dialogText(), Screens.waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        }, 10000));
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // substring(1) drops the currency sign from the reference total, for example "¥12.50"
        // becomes "12.50", so it matches the popup's amount text.
        assertTrue(InLife.text(pay.getContentView(), discounted.substring(1)) != null);
        // Backing out of the popup raises a dialog whose cancel button leaves the order placed but
        // unpaid and shows its detail on the same screen.
        confirm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));   // give up paying
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel) != null, 10000));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel));
        assertTrue(Screens.waitFor(() -> InLife.shows(confirm, "买家留言：请放门口"), 10000));
        // its detail: the red packet in its own row and no card row; nothing paid, so no way of payment; paid as the confirm page said
        assertEquals("- ¥ 5.00", ((TextView) confirm.findViewById(R.id.tv_luckmoney)).getText().toString());
        assertFalse(confirm.findViewById(R.id.ll_gift).isShown());
        assertFalse(confirm.findViewById(R.id.ll_pay_type).isShown());
        // Compared as numbers with a 0.001 tolerance, since the detail and confirm page may format
        // the amount differently.
        assertEquals(price(discounted), price(((TextView) confirm.findViewById(R.id.tv_pay_money)).getText()), 0.001);
        Screens.save(confirm, "inlife-order-choices-detail");
        Screens.tap(confirm.findViewById(R.id.ll_fapiao));   // the order took the header: its invoice row opens the invoice
        // getNextStartedActivity takes the started intent off the queue, so this checks only the
        // screen the invoice row opened.
        assertEquals(InvoiceDetailsActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Strips the currency sign and spaces then parses, e.g. "¥ 20.90" gives 20.90. Text shorter
     * than two characters gives NaN, which fails every comparison, so waits that use it keep
     * polling instead of throwing.
     */
    private static double price(CharSequence t) {
        return t.length() < 2 ? Double.NaN : Double.parseDouble(t.toString().replace("¥", "").trim());
    }
}
