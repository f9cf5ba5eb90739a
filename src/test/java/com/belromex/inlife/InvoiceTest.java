/*
 * Applies for invoices on two finished store orders through the invoice centre. Each order is
 * placed unpaid, marked paid and shipped through the backend hooks, then received from its detail,
 * so both turn up as not yet invoiced. The first application enters a new header. The second, made
 * once a header exists, opens a chooser and picks that saved header. The applied tab must then
 * list both orders as invoiced, and its detail shows the header.
 */
package com.belromex.inlife;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.inlife.activity.InvoiceAddForShopActivity;
import com.belromex.inlife.activity.InvoiceCenterActivity;
import com.belromex.inlife.activity.InvoiceDetailsActivity;
import com.belromex.inlife.activity.InvoiceForShopActivity;
import com.belromex.standin.Hooks;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs: the invoice centre lists a finished store order as one to invoice; apply for its invoice from its detail (a new header
 * with the first order, a saved one with the second) and see it among the applied ones, with its detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvoiceTest {

    @Test
    public void applyForOrderInvoices() throws Exception {
        StandIn.start();
        InLife.login();
        InLifeMainActivity a = InLife.open(null);
        // Two orders are needed: one to create a header, one to be invoiced with the saved header.
        for (int i = 0; i < 2; i++) {
            String no = InLife.order(false);
            assertTrue(Hooks.markPaid(no) && StandIn.ship(no));
            // Each order detail is finished once received, so the main screen is on top again for
            // the next round.
            InLife.receive(a, "抽纸").finish();
        }
        Screens.tap(a.findViewById(R.id.lyBottomMine));
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.rlInvoice).isShown(), 10000));
        Screens.tap(a.findViewById(R.id.rlInvoice));
        Intent open = shadowOf(a).getNextStartedActivity();
        ActivityController<InvoiceCenterActivity> c = Robolectric.buildActivity(InvoiceCenterActivity.class, open).setup();
        InvoiceCenterActivity center = c.get();
        assertTrue(Screens.waitFor(() -> InLife.shows(center, "未开票"), 10000));
        Screens.idle(1000);   // the list's first show starts one more refresh (XRefreshView's auto refresh); a tab tap before it lands crashes the list
        Screens.save(center, "inlife-invoices-all");

        // The second tab lists the orders still to invoice.
        Screens.tap(center.findViewById(R.id.ll_tab2));
        assertTrue(Screens.waitFor(() -> InLife.shows(center, "未开票"), 10000));
        Screens.tap(center.findViewById(R.id.rv_list), "未开票");
        InvoiceDetailsActivity detail = InLife.next(center, InvoiceDetailsActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.shows(detail, "未开发票"), 10000));
        Screens.save(detail, "inlife-invoice-detail-unissued");
        Screens.tap(detail.findViewById(R.id.tv_ok));
        InvoiceAddForShopActivity add = InLife.next(detail, InvoiceAddForShopActivity.class);
        ((EditText) add.findViewById(R.id.tv_head)).setText("张三");
        Screens.tap(add.findViewById(R.id.tv_ok));
        assertTrue(Screens.waitFor(add::isFinishing, 10000));

        c.pause().resume();
        RecyclerView list = center.findViewById(R.id.rv_list);
        // With one order invoiced, only one order is left to invoice in this tab after the reload.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 1, 10000));
        Screens.tap(list, "未开票");
        InvoiceDetailsActivity detail2 = InLife.next(center, InvoiceDetailsActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.shows(detail2, "未开发票"), 10000));
        Screens.tap(detail2.findViewById(R.id.tv_ok));
        // Since a header now exists, the detail's action opens the header chooser instead of the
        // add screen.
        InvoiceForShopActivity choose = InLife.next(detail2, InvoiceForShopActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.shows(choose, "张三"), 10000));
        Screens.tap(choose.findViewById(R.id.rv_people), "张三");
        Screens.save(choose, "inlife-invoice-choose-header");
        Screens.tap(choose.findViewById(R.id.tv_ok));
        assertTrue(Screens.waitFor(choose::isFinishing, 10000));

        // A pause of 1000 before the tab tap lets the resumed centre's pending refresh land, as at
        // the list's first show.
        Screens.idle(1000);
        Screens.tap(center.findViewById(R.id.ll_tab3));
        // The applied tab must hold exactly both orders and none still marked as not invoiced.
        assertTrue(Screens.waitFor(() -> center.findViewById(R.id.rv_list).getVisibility() == android.view.View.VISIBLE
                && ((RecyclerView) center.findViewById(R.id.rv_list)).getAdapter() != null
                && ((RecyclerView) center.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 2
                && InLife.shows(center, "已开票") && !InLife.shows(center, "未开票"), 10000));
        Screens.idle(1000);
        Screens.save(center, "inlife-invoices-applied");
        Screens.tap(center.findViewById(R.id.rv_list), "已开票");
        InvoiceDetailsActivity issued = InLife.next(center, InvoiceDetailsActivity.class);
        // The applied invoice's detail must show the header chosen for it.
        assertTrue(Screens.waitFor(() -> InLife.shows(issued, "已开票") && InLife.shows(issued, "张三"), 10000));
        Screens.save(issued, "inlife-invoice-detail-issued");
    }
}
