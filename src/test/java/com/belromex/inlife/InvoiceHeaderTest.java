/*
 * Runs an invoice header through add, rename and delete in the invoice centre. The centre is
 * opened from the mine tab and starts empty. Each change happens on a screen started from the
 * centre, and after that screen finishes the centre is paused and resumed so its list shows the
 * server's new state before the next check.
 */
package com.belromex.inlife;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.inlife.activity.InvoiceAddActivity;
import com.belromex.inlife.activity.InvoiceCenterActivity;
import com.belromex.inlife.activity.InvoiceEditActivity;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Jobs: invoice headers in the invoice centre's headers tab: add one, edit it, delete it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvoiceHeaderTest {

    @Test
    public void addEditDeleteHeader() throws Exception {
        StandIn.start();
        InLife.login();
        InLifeMainActivity a = InLife.open(null);
        Screens.tap(a.findViewById(R.id.lyBottomMine));
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.rlInvoice).isShown(), 10000));
        Screens.tap(a.findViewById(R.id.rlInvoice));
        Intent open = shadowOf(a).getNextStartedActivity();
        // Built through a controller rather than InLife.next, so the centre can be paused and
        // resumed after each change.
        ActivityController<InvoiceCenterActivity> c = Robolectric.buildActivity(InvoiceCenterActivity.class, open).setup();
        InvoiceCenterActivity center = c.get();
        // The centre must first show its empty view, which the last step expects again.
        assertTrue(Screens.waitFor(() -> center.findViewById(R.id.ll_empty).isShown(), 10000));
        // The fourth tab holds the headers; its add entry may not exist until the tab switch,
        // hence the null check in the wait.
        Screens.tap(center.findViewById(R.id.ll_tab4));
        assertTrue(Screens.waitFor(() -> center.findViewById(R.id.ll_addhead) != null && center.findViewById(R.id.ll_addhead).isShown(), 10000));

        Screens.tap(center.findViewById(R.id.ll_addhead));
        InvoiceAddActivity add = InLife.next(center, InvoiceAddActivity.class);
        ((EditText) add.findViewById(R.id.tv_head)).setText("张三");
        Screens.tap(add.findViewById(R.id.tv_ok));
        assertTrue(Screens.waitFor(add::isFinishing, 10000));
        c.pause().resume();
        assertTrue(Screens.waitFor(() -> InLife.shows(center, "张三"), 10000));
        Screens.save(center, "inlife-invoice-headers");

        // Tapping the row that shows the header opens its edit screen.
        Screens.tap(center.findViewById(R.id.rv_people), "张三");
        InvoiceEditActivity edit = InLife.next(center, InvoiceEditActivity.class);
        ((EditText) edit.findViewById(R.id.tv_head)).setText("李四");
        Screens.save(edit, "inlife-invoice-header-edit");
        Screens.tap(edit.findViewById(R.id.tv_ok));
        assertTrue(Screens.waitFor(edit::isFinishing, 10000));
        c.pause().resume();
        // The old header text must be gone, so the edit replaced the header rather than adding a
        // second one.
        assertTrue(Screens.waitFor(() -> InLife.shows(center, "李四") && !InLife.shows(center, "张三"), 10000));

        Screens.tap(center.findViewById(R.id.rv_people), "李四");
        InvoiceEditActivity del = InLife.next(center, InvoiceEditActivity.class);
        // Delete lives on the same edit screen, opened again from the renamed row.
        Screens.tap(del.findViewById(R.id.tv_del));
        assertTrue(Screens.waitFor(del::isFinishing, 10000));
        c.pause().resume();
        // After the delete the list is back to the empty view it started with.
        assertTrue(Screens.waitFor(() -> center.findViewById(R.id.ll_empty).isShown() && !InLife.shows(center, "李四"), 10000));
    }
}
