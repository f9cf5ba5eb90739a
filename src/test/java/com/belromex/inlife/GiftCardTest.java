package com.belromex.inlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.GiftCardBindActivity;
import com.belromex.inlife.activity.GiftCardNewActivity;
import com.belromex.inlife.activity.GiftCardValidateActivity;
import com.belromex.inlife.activity.GiftPayActivity;
import com.belromex.inlife.activity.InLifeGoodsListActivity;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.inlife.activity.InLifeOrderActivity;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs: bind a shopping card from the mine tab (a wrong password is refused) and see its balance; show its payment code (unpaid: it stays), also from the mine tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftCardTest {

    @Test
    public void bindCardSeeBalanceThenShowPayCode() throws Exception {
        StandIn.start();
        InLife.login();
        InLifeMainActivity a = InLife.open(null);
        a.findViewById(R.id.lyBottomMine).performClick();
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.llGift).isShown(), 10000));
        a.findViewById(R.id.llGift).performClick();
        ActivityController<GiftCardNewActivity> cards = Robolectric.buildActivity(GiftCardNewActivity.class,
                org.robolectric.Shadows.shadowOf(a).getNextStartedActivity()).setup();
        cards.get().findViewById(R.id.tv_bind).performClick();
        GiftCardBindActivity bind = InLife.next(cards.get(), GiftCardBindActivity.class);

        ((EditText) bind.findViewById(R.id.username)).setText("GC000002");
        ((EditText) bind.findViewById(R.id.password)).setText("000000");
        bind.findViewById(R.id.tv_submit).performClick();
        assertTrue(Screens.waitFor(() -> "卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));

        ((EditText) bind.findViewById(R.id.password)).setText("123452");
        bind.findViewById(R.id.tv_submit).performClick();
        assertTrue(Screens.waitFor(bind::isFinishing, 10000));
        GiftCardValidateActivity validate = InLife.next(bind, GiftCardValidateActivity.class);
        assertTrue(((TextView) validate.findViewById(R.id.tv_balance)).getText().toString().contains("100"));
        Screens.save(validate, "inlife-gift-validate");
        validate.findViewById(R.id.tv_submit).performClick();
        assertTrue(Screens.waitFor(validate::isFinishing, 10000));

        cards.pause().resume();
        assertTrue(Screens.waitFor(() -> ((TextView) cards.get().findViewById(R.id.tv_balance)).getText().toString().contains("100"), 10000));
        Screens.save(cards.get(), "inlife-gift-card");

        cards.get().findViewById(R.id.ll_gift_pay).performClick();
        GiftPayActivity pay = InLife.next(cards.get(), GiftPayActivity.class);
        assertTrue(Screens.waitFor(() -> ((TextView) pay.findViewById(R.id.tv_cardno)).getText().length() == 18, 10000));
        Screens.idle(500);
        assertFalse(pay.isFinishing());   // the till has not taken the code: the screen keeps it up and keeps asking
        Screens.save(pay, "inlife-gift-pay");

        a.findViewById(R.id.tv_payment_code).performClick();   // the mine tab's own pay-code entry
        GiftPayActivity tabPay = InLife.next(a, GiftPayActivity.class);
        assertTrue(Screens.waitFor(() -> ((TextView) tabPay.findViewById(R.id.tv_cardno)).getText().length() == 18, 10000));

        // the card pays a store order in full (15.90 and delivery 5.00): its detail shows a card deduction paid by 抵扣支付
        a.findViewById(R.id.lyBottomCategory).performClick();
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.lyCurrentSelected).isShown(), 10000));
        a.findViewById(R.id.lyCurrentSelected).performClick();
        InLifeGoodsListActivity list = InLife.next(a, InLifeGoodsListActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.shows(list, "鲜牛奶"), 10000));
        InLife.row(list.findViewById(R.id.rvStoreGoods), "鲜牛奶").findViewById(R.id.flAddCart).performClick();
        a.findViewById(R.id.lyBottomCart).performClick();
        assertTrue(Screens.waitFor(() -> InLife.shows(a, "鲜牛奶") && a.findViewById(R.id.recycler).isShown(), 10000));
        a.findViewById(R.id.cbx_all).performClick();
        a.findViewById(R.id.tv_operate).performClick();
        InLifeOrderActivity order = InLife.next(a, InLifeOrderActivity.class);
        assertTrue(Screens.waitFor(() -> InLife.shows(order, "鲜牛奶"), 10000));
        order.findViewById(R.id.ll_select_address).performClick();
        InLife.addAddress(order);
        assertTrue(Screens.waitFor(() -> InLife.shows(order, "李四") && ((CheckBox) order.findViewById(R.id.cb_gift)).isChecked(), 10000));
        order.findViewById(R.id.tv_operate).performClick();
        assertTrue(InLife.dialogText(), Screens.waitFor(() -> InLife.shows(order, "抵扣支付"), 10000));
        Screens.save(order, "inlife-order-card-paid");
        assertEquals("- ¥ 20.90", ((TextView) order.findViewById(R.id.tv_gift)).getText().toString());
        assertFalse(order.findViewById(R.id.ll_luckmoney).isShown());
        assertEquals("¥ 0.00", ((TextView) order.findViewById(R.id.tv_pay_money)).getText().toString());
    }
}
