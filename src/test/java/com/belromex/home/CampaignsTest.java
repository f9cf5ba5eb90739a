package com.belromex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.BeautyActivity;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.MallWelcomeFansGroupActivity;
import com.belromex.activity.WelcomeFansGroupActivity;
import com.belromex.activity.WelcomeMallChangeVersionActivity;
import com.belromex.activity.YingPanicBuyingActivity;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.bus.DNBus;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The campaign channels the home page's entries open through IntentManager.goToIntent. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CampaignsTest {

    // MallMarketAdapter's part types: oneTwo, bannerOne, bannerTwo
    private static final int ONE_TWO = 4;
    private static final int BANNER_ONE = 6;
    private static final int BANNER_TWO = 7;
    // BeautyAdapter's part types: fenlei, xianshiqiang, oneItemList, twoItemList
    private static final int BEAUTY_BALLS = 1;
    private static final int BEAUTY_RUSH = 2;
    private static final int BEAUTY_ONE = 6;
    private static final int BEAUTY_TWO = 7;

    private HomeActivity home;
    private RecyclerView list;

    @Before
    public void home() throws Exception {
        StandIn.start();
        home = HomeStartTest.launch();
        list = home.findViewById(R.id.rvSuperMarket);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() >= 8, 15000));
    }

    /** The view of the n-th home part of this type (MallMarketAdapter's types), scrolled into place. */
    static View part(RecyclerView list, int type, int n) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type && n-- == 0) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no part of type " + type);
    }

    /**
     * Taps an entry and opens the screen it starts. The app drops a tap that comes within a second
     * of the last one it took, so like a user the test waits a second before it taps; one tap
     * passes both the entry's own check and IntentManager's.
     */
    static <T extends Activity> T open(Activity from, View entry, Class<T> screen) throws Exception {
        Thread.sleep(1100);
        Screens.tap(entry);
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** The intent of the screen the last tap on {@code from} started, which must be {@code screen}. */
    static Intent started(Activity from, Class<?> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("the tap opened nothing", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The list row (a RecyclerView's child) that shows the text. */
    static View row(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = row(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return HomeStartTest.shows(a.getWindow().getDecorView(), text);
    }

    @Test
    public void flashSaleBySlotReportsItsPageView() throws Exception {
        View block = part(list, ONE_TWO, 0);
        YingPanicBuyingActivity sale = open(home, block.findViewById(R.id.rlLeft1), YingPanicBuyingActivity.class);
        assertTrue(Screens.waitFor(() -> shows(sale, "贝塔柠檬茶"), 15000));
        // the share sold, 0 to 100, beside the number sold
        assertTrue(shows(sale, "已抢购") && !shows(sale, "已抢购0%"));
        // the flash price is the big one, the list price struck through beside it
        View tea = row(sale.getWindow().getDecorView(), "贝塔柠檬茶");
        assertEquals("¥3.9", ((TextView) tea.findViewById(R.id.tv_saleprice)).getText().toString());
        assertEquals("¥4.5", ((TextView) tea.findViewById(R.id.tv_price)).getText().toString());
        Screens.save(sale, "flash-sale");
        assertTrue(Screens.waitFor(() -> StandIn.reports().contains("shan"), 5000));
    }

    @Test
    public void fansGroupDeals() throws Exception {
        View block = part(list, ONE_TWO, 0);
        WelcomeFansGroupActivity fans = open(home, block.findViewById(R.id.rlRight1), WelcomeFansGroupActivity.class);
        assertTrue(Screens.waitFor(() -> shows(fans, "贝塔坚果礼盒"), 15000));
        assertTrue(shows(fans, "￥89.0") && shows(fans, "80.1"));
        Screens.save(fans, "fans-group");
    }

    @Test
    public void fansGroupPulledTwiceShowsEachBlockOnce() throws Exception {
        View block = part(list, ONE_TWO, 0);
        WelcomeFansGroupActivity fans = open(home, block.findViewById(R.id.rlRight1), WelcomeFansGroupActivity.class);
        assertTrue(Screens.waitFor(() -> shows(fans, "贝塔坚果礼盒"), 15000));
        ViewPager tabs = fans.findViewById(R.id.vp);
        int blocks = tabs.getAdapter().getCount();
        // two pulls to refresh (the block's list posts its id) before the first answer is back
        DNBus.getDefault().post("ytx_yft", "701");
        DNBus.getDefault().post("ytx_yft", "701");
        assertTrue(Screens.waitFor(() -> tabs.getAdapter().getCount() > 0 && shows(fans, "贝塔坚果礼盒"), 15000));
        assertFalse(Screens.waitFor(() -> tabs.getAdapter().getCount() > blocks, 3000));
        assertEquals(blocks, tabs.getAdapter().getCount());
    }

    @Test
    public void yourMallChannels() throws Exception {
        View two = part(list, BANNER_TWO, 0);
        MallWelcomeFansGroupActivity mallFans = open(home, two.findViewById(R.id.ivLeft), MallWelcomeFansGroupActivity.class);
        assertTrue(Screens.waitFor(() -> shows(mallFans, "贝塔坚果礼盒"), 15000));
        // the home list lays its parts out anew meanwhile: the part as it shows now
        WelcomeMallChangeVersionActivity mall = open(home, part(list, BANNER_TWO, 0).findViewById(R.id.ivRight), WelcomeMallChangeVersionActivity.class);
        RecyclerView stores = mall.findViewById(R.id.recyclerView);
        assertTrue(Screens.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getItemCount() > 0, 15000));
    }

    @Test
    public void beautyChannel() throws Exception {
        View banner = part(list, BANNER_ONE, 0);
        BeautyActivity beauty = open(home, banner.findViewById(R.id.ivAdvise), BeautyActivity.class);
        RecyclerView parts = beauty.findViewById(R.id.rvSuperMarket);
        assertTrue(Screens.waitFor(() -> parts.getAdapter() != null && parts.getAdapter().getItemCount() > 2, 15000));
        // the parts are the beauty page's own (BeautyAdapter maps each), so their goods show
        assertTrue(Screens.waitFor(() -> shows(beauty, "贝塔柠檬茶"), 15000));
        // the channel balls show their pictures
        assertTrue(Screens.waitFor(() -> ((android.widget.ImageView) parts.findViewById(R.id.ivCategory)).getDrawable() != null, 15000));
        Screens.save(beauty, "beauty");
        // each part shows the seed's words, goods and prices: the channel balls, the rush row at its price, the goods rows
        Screens.layOutWhole(parts);
        partShows(parts, BEAUTY_BALLS, "服装", "食品", "数码");
        partShows(parts, BEAUTY_RUSH, "限时抢购", "贝塔柠檬茶", "3.90");
        partShows(parts, BEAUTY_TWO, "热卖推荐", "阿尔法休闲衬衫", "129.00");
        partShows(parts, BEAUTY_ONE, "猜你喜欢", "伽马智能手机", "大屏长续航", "1999.00");
    }

    /** The first part of this type (BeautyAdapter's types) shows each of the words. */
    static void partShows(RecyclerView parts, int type, String... words) {
        for (int i = 0; i < parts.getAdapter().getItemCount(); i++) {
            if (parts.getAdapter().getItemViewType(i) == type) {
                View part = parts.findViewHolderForAdapterPosition(i).itemView;
                for (String w : words) {
                    assertTrue(w, HomeStartTest.shows(part, w));
                }
                return;
            }
        }
        throw new AssertionError("no part of type " + type);
    }
}
