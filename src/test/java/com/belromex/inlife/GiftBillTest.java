/*
 * Checks a card payment taken at a till and its trace in the card's bill. Setup binds the card and
 * places a store order paid by the card. The mine tab's pay code screen then waits for a code,
 * InLifeHooks.tillPay charges 12.5, and the result screen replaces the pay code screen. The card
 * screen's balance then lets the test work out what the store order took, and the bill must list
 * both uses and the binding.
 */
package com.belromex.inlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.GiftCardBillActivity;
import com.belromex.inlife.activity.GiftCardNewActivity;
import com.belromex.inlife.activity.GiftPaSuccessActivity;
import com.belromex.inlife.activity.GiftPayActivity;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.standin.InLifeHooks;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs: a till takes the bound shopping card's pay code (the mine tab's entry): the pay code screen gives way to the
 * payment's result; the card's bill then shows that use and the store order the card paid (minus), above the binding.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftBillTest {

    @Test
    public void tillTakesThePayCodeThenTheBillShowsTheUses() throws Exception {
        StandIn.start();
        InLife.login();
        InLife.bindCard();
        InLife.order(true);
        InLifeMainActivity a = InLife.open(null);
        Screens.tap(a.findViewById(R.id.lyBottomMine));
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.llGift).isShown(), 10000));

        Screens.tap(a.findViewById(R.id.tv_payment_code));
        GiftPayActivity pay = InLife.next(a, GiftPayActivity.class);
        // The till charge is made only after the code shows all 18 characters.
        assertTrue(Screens.waitFor(() -> ((TextView) pay.findViewById(R.id.tv_cardno)).getText().length() == 18, 10000));
        InLifeHooks.tillPay("13800000000", 12.5);
        // The pay code screen finishing marks the payment result's arrival, and the result screen
        // is the one it started.
        assertTrue(Screens.waitFor(pay::isFinishing, 10000));
        GiftPaSuccessActivity done = InLife.next(pay, GiftPaSuccessActivity.class);
        assertEquals("支付成功!", ((TextView) done.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("￥12.5", ((TextView) done.findViewById(R.id.tv_money)).getText().toString());
        Screens.save(done, "inlife-gift-paid");

        Screens.tap(a.findViewById(R.id.llGift));
        GiftCardNewActivity cards = InLife.next(a, GiftCardNewActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.shows(cards, "￥"), 10000));
        // The balance text starts with a currency sign, so substring(1) drops it before parsing.
        double left = Double.parseDouble(((TextView) cards.findViewById(R.id.tv_balance)).getText().toString().substring(1));
        Screens.tap(cards.findViewById(R.id.tv_list));
        GiftCardBillActivity bill = InLife.next(cards, GiftCardBillActivity.class);
        View list = bill.findViewById(R.id.rv_list);
        assertTrue(Screens.waitFor(() -> InLife.text(list, "-￥12.50") != null && InLife.text(list, "绑定") != null, 10000));
        // The card held 50 when bound, as the binding row checked below shows. What the store
        // order took is 50 minus the till's 12.5 minus what is left: with 30 left that is 7.5,
        // formatted as -￥7.50, the row text looked up next.
        String order = String.format("-￥%.2f", 50 - 12.5 - left);
        assertEquals("消费", ((TextView) InLife.row(list, order).findViewById(R.id.tv_num)).getText().toString());
        assertEquals("消费", ((TextView) InLife.row(list, "-￥12.50").findViewById(R.id.tv_num)).getText().toString());
        assertEquals("￥50.00", ((TextView) InLife.row(list, "绑定").findViewById(R.id.tv_amount)).getText().toString());
        Screens.idle(1000);
        Screens.save(bill, "inlife-gift-bill");
    }
}
