package com.belromex.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.SecondActivity;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** What a buyer does on a product page besides buying: favourite, sale reminder, coupon, full-cut, share, store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductActionsTest {

    @Before
    public void server() {
        StandIn.start();
    }

    /**
     * Polls for up to 10 s until the latest toast reads exactly this text, and hands back the
     * boolean from Screens.waitFor so the caller asserts it.
     */
    static boolean toast(String text) throws InterruptedException {
        return Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void favouriteAndUnfavourite() throws Exception {
        Shop.login();
        SecondActivity a = ProductDetailTest.open("1002");
        Screens.idle(300);
        Screens.tap(a.findViewById(R.id.iv_collection));
        assertTrue(toast("收藏成功"));
        // The same icon toggles, so the second tap must come after the first toast or it would not
        // undo a saved favourite.
        Screens.tap(a.findViewById(R.id.iv_collection));
        assertTrue(toast("取消收藏成功"));
    }

    @Test
    public void setAndCancelTheSaleReminderOfAComingSale() throws Exception {
        Shop.login();
        SecondActivity a = ProductDetailTest.open("1005");
        assertTrue(Screens.waitFor(() -> "提醒我".equals(Shop.text(a, R.id.tv_remind)), 10000));
        assertTrue(Shop.text(a, R.id.tv_pre_sale_time).endsWith("开始"));
        Screens.save(a, "product-presale");
        Screens.idle(1500); // a tap before the reminder state has come only asks for it
        Screens.tap(a.findViewById(R.id.lly_remind));
        assertTrue(toast("已设置提醒，再次点击标识取消提醒"));
        assertEquals("已设置提醒", Shop.text(a, R.id.tv_remind));
        Screens.tap(a.findViewById(R.id.lly_remind));
        assertTrue(toast("取消提醒成功"));
        assertEquals("提醒我", Shop.text(a, R.id.tv_remind));
    }

    @Test
    public void claimAProductCouponOnce() throws Exception {
        Shop.login();
        SecondActivity a = ProductDetailTest.open("1003");
        Screens.idle(1100); // the row drops a click within a second of the last one
        Screens.tap(a.findViewById(R.id.lly_coupon_batch));
        // Passing null accepts any showing popup, since none was opened earlier on this page.
        PopupWindow coupons = Shop.popupAfter(null);
        // The popup is laid out first so its list makes the rows that hold the claim label.
        Screens.tap(Shop.layout(a, coupons), "领取");
        assertTrue(toast("领取成功"));
        Shop.save(a, coupons, "product-coupon");
        assertTrue(Shop.find(Shop.layout(a, coupons), "已领取") != null);
    }

    @Test
    public void fullCutInfoShareAndTheSellersStore() throws Exception {
        SecondActivity a = ProductDetailTest.open("1001");
        Screens.tap(a.findViewById(R.id.lly_discount_open));
        PopupWindow fullCut = Shop.popupAfter(null);
        assertEquals("满199减20", Shop.text(fullCut.getContentView(), R.id.tv_full_cut));
        Screens.tap(fullCut.getContentView().findViewById(R.id.tv_complete));
        // Runs the paused main looper on by a second so the popup's delayed close happens before
        // isShowing is checked.
        Shop.later(1000);
        assertFalse(fullCut.isShowing());

        Screens.tap(a.findViewById(R.id.iv_share));
        // The closed full-cut popup would still be the latest one, so it is passed here to wait
        // for the share popup instead.
        PopupWindow share = Shop.popupAfter(fullCut);
        Screens.tap(share.getContentView().findViewById(R.id.wx));
        assertTrue(toast("分享取消啦"));

        Screens.idle(1100); // the store row drops a click within a second of the last one
        Screens.tap(a.findViewById(R.id.lly_shop));
        // The store screen is not started; only the Intent's target class and seller shop id are
        // checked.
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals("com.belromex.activity.StoreActivity", store.getComponent().getClassName());
        assertEquals("101", store.getStringExtra("sellerShopId"));
    }
}
