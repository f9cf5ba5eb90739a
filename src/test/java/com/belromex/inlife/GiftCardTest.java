/*
 * Walks a shopping card from binding to its pay code. From the mine tab it opens the card screen
 * and submits the bind form twice: once with a wrong password, refused by a toast, and once with
 * the right one. It confirms the balance screen and brings the card screen back by pausing and
 * resuming it. It then opens the pay code and watches the app's HTTP client for payCheck requests
 * of that code. Refreshing the code must cancel the old code's check and start one for the new
 * code.
 */
package com.belromex.inlife;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.compontlib.http.OkHttpManager;
import com.belromex.Screens;
import com.belromex.inlife.activity.GiftCardBindActivity;
import com.belromex.inlife.activity.GiftCardNewActivity;
import com.belromex.inlife.activity.GiftCardValidateActivity;
import com.belromex.inlife.activity.GiftPayActivity;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.standin.StandIn;

import okhttp3.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs: bind a shopping card from the mine tab (a wrong password is refused) and see its balance; show its payment code and refresh it (the old code's check ends, the new one's starts). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftCardTest {

    @Test
    public void bindCardSeeBalanceThenShowPayCode() throws Exception {
        StandIn.start();
        InLife.login();
        InLifeMainActivity a = InLife.open(null);
        Screens.tap(a.findViewById(R.id.lyBottomMine));
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.llGift).isShown(), 10000));
        Screens.tap(a.findViewById(R.id.llGift));
        // The card screen is kept as a controller, not a plain activity, so it can be paused and
        // resumed after binding.
        ActivityController<GiftCardNewActivity> cards = Robolectric.buildActivity(GiftCardNewActivity.class,
                org.robolectric.Shadows.shadowOf(a).getNextStartedActivity()).setup();
        Screens.tap(cards.get().findViewById(R.id.tv_bind));
        GiftCardBindActivity bind = InLife.next(cards.get(), GiftCardBindActivity.class);

        ((EditText) bind.findViewById(R.id.username)).setText("GC000002");
        ((EditText) bind.findViewById(R.id.password)).setText("000000");
        Screens.tap(bind.findViewById(R.id.tv_submit));
        // The first submission uses a wrong password and must leave the bind screen open with an
        // error toast.
        assertTrue(Screens.waitFor(() -> "卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));

        ((EditText) bind.findViewById(R.id.password)).setText("123452");
        Screens.tap(bind.findViewById(R.id.tv_submit));
        assertTrue(Screens.waitFor(bind::isFinishing, 10000));
        GiftCardValidateActivity validate = InLife.next(bind, GiftCardValidateActivity.class);
        assertTrue(((TextView) validate.findViewById(R.id.tv_balance)).getText().toString().contains("100"));
        Screens.save(validate, "inlife-gift-validate");
        Screens.tap(validate.findViewById(R.id.tv_submit));
        assertTrue(Screens.waitFor(validate::isFinishing, 10000));

        // Pausing and resuming the card screen mimics a return to it; the wait below expects it to
        // show the bound card's balance afterwards.
        cards.pause().resume();
        assertTrue(Screens.waitFor(() -> ((TextView) cards.get().findViewById(R.id.tv_balance)).getText().toString().contains("100"), 10000));
        Screens.save(cards.get(), "inlife-gift-card");

        Screens.tap(cards.get().findViewById(R.id.ll_gift_pay));
        GiftPayActivity pay = InLife.next(cards.get(), GiftPayActivity.class);
        TextView code = pay.findViewById(R.id.tv_cardno);
        java.util.Set<Call> seen = new java.util.HashSet<>();   // a second check: the first one came back unpaid
        // addAll is true only when a call not seen before appears, so the wait holds only once two
        // distinct checks for the same code have been seen.
        assertTrue(Screens.waitFor(() -> code.getText().length() == 18 && seen.addAll(checks(code.getText())) && seen.size() > 1, 10000));
        Screens.save(pay, "inlife-gift-pay");

        String old = code.getText().toString();
        Screens.tap(pay.findViewById(R.id.tv_fresh));   // a new code: the old one's pending check ends, the new one's starts
        // Checked right after the tap, with no wait: the old code's check must already be
        // cancelled or gone.
        assertTrue(checks(old).isEmpty());
        assertTrue(Screens.waitFor(() -> code.getText().length() == 18 && !old.contentEquals(code.getText())
                && !checks(code.getText()).isEmpty() && checks(old).isEmpty(), 10000));
    }

    /** The app's pay checks of that code under way, not cancelled. */
    private static java.util.List<Call> checks(CharSequence payCode) {
        okhttp3.Dispatcher d = OkHttpManager.getInstance().mOkHttpClient.dispatcher();
        // Running and queued calls are copied into one list, so a check is found whether it is in
        // flight or still waiting for a slot.
        java.util.List<Call> out = new java.util.ArrayList<>(), all = new java.util.ArrayList<>(d.runningCalls());
        all.addAll(d.queuedCalls());
        for (Call c : all) {
            // A call counts only if it is not cancelled, its path ends in /payCheck and its
            // payCode query parameter equals the code exactly.
            if (!c.isCanceled() && c.request().url().encodedPath().endsWith("/payCheck") && payCode.toString().equals(c.request().url().queryParameter("payCode"))) out.add(c);
        }
        return out;
    }
}
