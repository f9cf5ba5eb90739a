package com.belromex.inlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.GiftCardBillActivity;
import com.belromex.inlife.activity.GiftCardNewActivity;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.standin.InLifeHooks;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job: after the bound shopping card paid a store order, its bill shows the use (minus the order's amount) above the binding. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftBillTest {

    @Test
    public void billShowsTheCardsUseAndItsBinding() throws Exception {
        StandIn.start();
        InLife.login();
        InLifeHooks.cardOrder("13800000000", "GC000001", "20031");
        InLifeMainActivity a = InLife.open(null);
        a.findViewById(R.id.lyBottomMine).performClick();
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.llGift).isShown(), 10000));
        a.findViewById(R.id.llGift).performClick();
        GiftCardNewActivity cards = InLife.next(a, GiftCardNewActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.shows(cards, "￥"), 10000));
        String left = ((TextView) cards.findViewById(R.id.tv_balance)).getText().toString().substring(1);

        cards.findViewById(R.id.tv_list).performClick();
        GiftCardBillActivity bill = InLife.next(cards, GiftCardBillActivity.class);
        View list = bill.findViewById(R.id.rv_list);
        assertTrue(Screens.waitFor(() -> InLife.text(list, "消费") != null && InLife.text(list, "绑定") != null, 10000));
        String used = String.format("%.2f", 50 - Double.parseDouble(left));
        assertEquals("-￥" + used, ((TextView) InLife.row(list, "消费").findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("￥50.00", ((TextView) InLife.row(list, "绑定").findViewById(R.id.tv_amount)).getText().toString());
        Screens.idle(1000);
        Screens.save(bill, "inlife-gift-bill");
    }
}
