/*
 * Each test signs in as the demo buyer and places a paid order of one sku. It applies for a refund
 * (type 1) or a return (type 2) through Buyer, then opens the refund's detail from the account
 * tab. It then acts on the detail and checks the texts the detail shows afterwards. Every screen a
 * step opens is built from the Intent the previous screen started. Its answer therefore reaches
 * the detail only through receiveResult. Assertion messages carry Buyer.texts(d), so a failure
 * prints what the screen showed.
 */
package com.belromex.orders;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.standin.Hooks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Following a refund from the account tab's after-sales list (ReturnDetailActivity) and what it offers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AfterSalesTest {

    @Test
    public void aRefundIsFollowedAndWithdrawn() throws Exception {
        Buyer.signIn();
        String no = Buyer.order(10011, 1);
        Hooks.markPaid(no);
        Buyer.dispute(no, 1);
        Activity d = Buyer.latestRefund();
        assertTrue(Buyer.texts(d), Screens.waitFor(() -> Buyer.shows(d, "请等待卖家处理"), 10000));
        // The countdown is loaded with the detail, so the test waits for it too, not only for the
        // status line.
        assertTrue(Buyer.texts(d), Screens.waitFor(() -> Buyer.texts(d).contains("剩余 6天23小时"), 10000));
        Screens.save(d, "refund-follow");

        // The title bar's right button opens the popup with the withdraw, message and edit
        // actions.
        Screens.tap(d.findViewById(R.id.titlebar_right_txt));
        Screens.tap(Buyer.popup().findViewById(R.id.return_popup_cancel));
        // Withdrawing asks for confirmation in a dialog; without its OK nothing is sent.
        Buyer.dialogOk();
        assertTrue(Buyer.texts(d), Screens.waitFor(() -> Buyer.shows(d, "买家撤销了申请"), 10000));
        assertTrue(Buyer.shows(d, "退款关闭"));
    }

    @Test
    public void theReturnedParcelsNumberIsSent() throws Exception {
        Buyer.signIn();
        String no = Buyer.order(10021, 1);
        Hooks.markPaid(no);
        Buyer.dispute(no, 2);
        Activity d = Buyer.latestRefund();
        assertTrue(Buyer.texts(d), Screens.waitFor(() -> Buyer.shows(d, "卖家已同意退货"), 10000));
        // return_foot only leads to the shipping form once the seller has agreed to the return, so
        // the test waits for that status first.
        Screens.tap(d.findViewById(R.id.return_foot));
        Activity l = Buyer.next(d);
        Screens.tap(l.findViewById(R.id.rl_company));
        // Row 0 of the companies popup is chosen; the test does not check which company it is.
        Buyer.pick(0);
        ((EditText) l.findViewById(R.id.tv_order)).setText("SF1234567");
        Screens.save(l, "refund-logistics");
        Screens.tap(l.findViewById(R.id.tv_submit));
        assertTrue(Buyer.toast(), Screens.waitFor(l::isFinishing, 10000));
        // The form and the detail were built as separate activities, so the detail hears of the
        // finished form only when its result is delivered here.
        org.robolectric.Shadows.shadowOf(d).receiveResult(l.getIntent(), Activity.RESULT_OK, new android.content.Intent());
        assertTrue(Buyer.texts(d), Screens.waitFor(() -> Buyer.shows(d, "请等待卖家收货"), 10000));
        assertTrue(Buyer.shows(d, "运单号: SF1234567"));
    }

    @Test
    public void aMessageIsAddedToTheRefund() throws Exception {
        Buyer.signIn();
        String no = Buyer.order(10031, 1);
        Hooks.markPaid(no);
        Buyer.dispute(no, 1);
        Activity d = Buyer.latestRefund();
        assertTrue(Screens.waitFor(() -> Buyer.shows(d, "请等待卖家处理"), 10000));
        Screens.tap(d.findViewById(R.id.titlebar_right_txt));
        Screens.tap(Buyer.popup().findViewById(R.id.btn_addmsg));
        Activity m = Buyer.next(d);
        ((EditText) m.findViewById(R.id.edt_explain)).setText("包装已拆");
        Screens.save(m, "refund-message");
        Screens.tap(m.findViewById(R.id.tv_submit));
        // The form finishing is the sign that the message was accepted. The toast text is the
        // failure message when it does not finish.
        assertTrue(Buyer.toast(), Screens.waitFor(m::isFinishing, 10000));
        org.robolectric.Shadows.shadowOf(d).receiveResult(m.getIntent(), Activity.RESULT_OK, new android.content.Intent());
        assertTrue(Buyer.texts(d), Screens.waitFor(() -> Buyer.shows(d, "留言: 包装已拆"), 10000));
    }

    @Test
    public void aRefundsReasonIsChanged() throws Exception {
        Buyer.signIn();
        String no = Buyer.order(10041, 1);
        Hooks.markPaid(no);
        Buyer.dispute(no, 1);
        Activity d = Buyer.latestRefund();
        assertTrue(Screens.waitFor(() -> Buyer.shows(d, "请等待卖家处理"), 10000));
        Screens.tap(d.findViewById(R.id.titlebar_right_txt));
        Screens.tap(Buyer.popup().findViewById(R.id.return_popup_edit));
        Activity e = Buyer.next(d);
        assertTrue(Screens.waitFor(() -> Buyer.shows(e, "不想要了"), 10000));
        Screens.tap(e.findViewById(R.id.lly_refund_reason_click));
        android.widget.ListView reasons = Buyer.popup().findViewById(R.id.list);
        assertTrue(Screens.waitFor(() -> reasons.getCount() > 2, 10000));
        // Laying the whole list out makes child index 2 the third reason.
        Buyer.layoutAll(reasons);
        Screens.tap(reasons.getChildAt(2).findViewById(R.id.tv_reason));
        Screens.idle(500);
        Screens.tap(e.findViewById(R.id.tv_submit));
        assertTrue(Buyer.toast(), Screens.waitFor(() -> "修改成功".equals(Buyer.toast()), 10000));
        org.robolectric.Shadows.shadowOf(d).receiveResult(e.getIntent(), Activity.RESULT_OK, new android.content.Intent());
        assertTrue(Buyer.texts(d), Screens.waitFor(() -> Buyer.shows(d, "买家修改了申请"), 10000));
        // The new reason shows up in the detail only after the edit screen's result is delivered.
        assertTrue(Buyer.texts(d), Buyer.shows(d, "退款原因: 质量问题"));
    }
}
