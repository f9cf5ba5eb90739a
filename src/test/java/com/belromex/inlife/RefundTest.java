package com.belromex.inlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.inlife.activity.InLifeOrderActivity;
import com.belromex.inlife.activity.InLifeRefundGoodsActivity;
import com.belromex.standin.Hooks;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: ask for a refund of a paid store order from its detail (reason, note, amount) and see it accepted and among my refunds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RefundTest {

    @Test
    public void refundPaidOrderFromItsDetail() throws Exception {
        StandIn.start();
        InLife.login();
        assertTrue(Hooks.markPaid(InLife.order(false)));
        InLifeMainActivity a = InLife.open(null);
        InLifeOrderActivity orders = InLife.orderDetail(a, R.id.rlWaitDispatch, "抽纸");
        assertTrue(Screens.waitFor(() -> orders.findViewById(R.id.btn_receive) != null && orders.findViewById(R.id.btn_receive).isShown()
                && orders.findViewById(R.id.btn_receive).isClickable(), 10000));
        Screens.save(orders, "inlife-order-detail");

        Dialog reasons = openReasons(orders);
        Screens.tap(reasons.getWindow().getDecorView().findViewById(R.id.recycler_view), "不想要了");
        assertTrue(Screens.waitFor(() -> InLife.shows(orders, "不想要了")
                && ((EditText) orders.findViewById(R.id.tv_refund_total_price)).getText().length() > 0, 10000));
        ((EditText) orders.findViewById(R.id.edt_explain)).setText("买多了");
        EditText amount = orders.findViewById(R.id.tv_refund_total_price);
        String full = amount.getText().toString();
        amount.setText("1.23");
        amount.getText().append("4");   // a third decimal typed after the cents is dropped, the cents stay
        assertEquals("1.23", amount.getText().toString());
        amount.setText(full);
        Screens.save(orders, "inlife-refund-apply");
        Screens.idle(1100);   // the app drops a second tap within a second of the last one
        Screens.tap(orders.findViewById(R.id.tv_submit));
        boolean sent = Screens.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(ShadowToast.getTextOfLatestToast() + " / " + InLife.dialogText(), sent);
        assertTrue(Screens.waitFor(() -> {   // the order detail reloads and opens the new refund's detail
            android.content.Intent next = shadowOf(orders).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("InlifeRefundDetailActivity");
        }, 10000));

        Screens.tap(a.findViewById(R.id.rlRefund));
        InLifeRefundGoodsActivity refunds = InLife.next(a, InLifeRefundGoodsActivity.class);
        boolean listed = Screens.waitFor(() -> InLife.shows(refunds, "退款编号"), 10000);
        Screens.save(refunds, "inlife-my-refunds");
        assertTrue(listed);
    }

    @Test
    public void refundOrderPaidByTheShoppingCard() throws Exception {
        StandIn.start();
        InLife.login();
        InLife.bindCard();
        InLife.order(true);
        InLifeMainActivity a = InLife.open(null);
        InLifeOrderActivity orders = InLife.orderDetail(a, R.id.rlWaitDispatch, "抽纸");
        assertTrue(Screens.waitFor(() -> orders.findViewById(R.id.btn_receive) != null && orders.findViewById(R.id.btn_receive).isShown()
                && orders.findViewById(R.id.btn_receive).isClickable(), 10000));
        Screens.idle(2100);   // the detail's buttons drop a tap within two seconds of the last one
        Screens.tap(orders.findViewById(R.id.btn_receive));
        assertTrue(Screens.waitFor(() -> orders.findViewById(R.id.lly_refund_reason_root) != null
                && orders.findViewById(R.id.lly_refund_reason_root).isShown(), 10000));
        // the card's deduction was paid: all of it comes back, the goods' 19.90 and the delivery's 5.00
        assertTrue(Screens.waitFor(() -> InLife.shows(orders, "最多24.90元"), 10000));
        assertEquals("24.90", ((EditText) orders.findViewById(R.id.tv_refund_total_price)).getText().toString());
        Screens.tap(orders.findViewById(R.id.lly_refund_reason_root));
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && InLife.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不想要了") != null, 10000));
        Screens.tap(InLife.row(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.recycler_view), "不想要了"));
        assertTrue(Screens.waitFor(() -> InLife.shows(orders, "不想要了"), 10000));
        ((EditText) orders.findViewById(R.id.edt_explain)).setText("买多了");
        Screens.save(orders, "inlife-refund-card-paid");
        Screens.idle(1100);   // the app drops a second tap within a second of the last one
        Screens.tap(orders.findViewById(R.id.tv_submit));
        assertTrue(ShadowToast.getTextOfLatestToast() + " / " + InLife.dialogText(),
                Screens.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** Named so JUnit runs it after the cases above: the turned screen's pages stay on the app's bus and its order stays open. */
    @Test
    public void theScreenTurnsWithTheReasonsOpen() throws Exception {
        StandIn.start();
        InLife.login();
        assertTrue(Hooks.markPaid(InLife.order(false)));
        InLifeOrderActivity orders = InLife.orderDetail(InLife.open(null), R.id.rlWaitDispatch, "抽纸");
        assertTrue(Screens.waitFor(() -> orders.findViewById(R.id.btn_receive) != null && orders.findViewById(R.id.btn_receive).isShown()
                && orders.findViewById(R.id.btn_receive).isClickable(), 10000));
        Dialog before = openReasons(orders);
        orders.recreate();   // the system rebuilds the screen and the reasons sheet on it
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && InLife.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不想要了") != null, 10000));
    }

    /** Opens the paid order's refund form and its reasons sheet, and returns the sheet. */
    private static Dialog openReasons(InLifeOrderActivity orders) throws Exception {
        Screens.tap(orders.findViewById(R.id.btn_receive));
        assertTrue(Screens.waitFor(() -> orders.findViewById(R.id.lly_refund_reason_root) != null
                && orders.findViewById(R.id.lly_refund_reason_root).isShown(), 10000));
        Screens.idle(1100);   // the app drops a tap within a second of the last one (the order's submit)
        Screens.tap(orders.findViewById(R.id.lly_refund_reason_root));
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && InLife.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不想要了") != null, 10000));
        return ShadowDialog.getLatestDialog();
    }
}
