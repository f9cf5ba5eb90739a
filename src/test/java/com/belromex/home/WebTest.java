/*
 * Covers the web screens. A floor banner on the home list opens UrlActivity, and the test calls
 * its JavaScript interface "injs" directly, as page script would, checking that each call starts
 * the expected screen with the expected extras. The older ActivityWebActivity and
 * CurrencyWebActivity are built from hand-made intents and checked by the URL their WebView
 * loaded; the older page's clickOnAndroid is reached by reflection.
 */
package com.belromex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.ActivityWebActivity;
import com.belromex.activity.CurrencyWebActivity;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.activity.UrlActivity;
import com.belromex.activity.YHActivity;
import com.belromex.activity.YingPanicBuyingActivity;
import com.belromex.standin.StandIn;
import com.belromex.tools.AndroidJavaScript;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H5 pages: UrlActivity and its injs bridge (as the page's script calls it), the older web pages. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Before
    public void server() {
        StandIn.start();
    }

    @Test
    public void h5PageFromTheHomePageAndItsBridge() throws Exception {
        HomeActivity home = HomeStartTest.launch();
        RecyclerView list = home.findViewById(R.id.rvSuperMarket);
        // At least eight items, because the banner is taken from item 6, so the floors below the
        // top part must be in the list.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() >= 8, 15000));
        // the second single banner of the floors links an H5 page (IntentManager "url")
        View banner = CampaignsTest.part(list, 6, 1);
        UrlActivity page = CampaignsTest.open(home, banner.findViewById(R.id.ivAdvise), UrlActivity.class);
        WebView web = page.findViewById(R.id.proWebView);
        // Robolectric's WebView fetches nothing, so the URL is read from the shadow's record of
        // the last load.
        assertEquals("http://app.mall.example/activity/special", shadowOf(web).getLastLoadedUrl());

        AndroidJavaScript injs = (AndroidJavaScript) shadowOf(web).getJavascriptInterface("injs");
        injs.clickFromAppToDetail("1001");
        Intent detail = CampaignsTest.started(page, SecondActivity.class);
        assertEquals(10, detail.getIntExtra("type", 0));
        assertEquals("1001", detail.getStringExtra("productId"));
        injs.clickFromAppToIndex();
        CampaignsTest.started(page, HomeActivity.class);
        // Waits over a second of real time between the two bridge calls that open pages.
        Thread.sleep(1100);
        injs.clickFromApptoPage("shan", "", "");
        CampaignsTest.started(page, YingPanicBuyingActivity.class);

        // a full-cut promotion's goods
        injs.goToMoneyOff("801");
        // The full-cut screen is built from the intent goToMoneyOff started. The test then polls
        // its whole view tree for a shown TextView that carries the goods name.
        YHActivity fullCut = Robolectric.buildActivity(YHActivity.class, CampaignsTest.started(page, YHActivity.class)).setup().get();
        assertTrue(Screens.waitFor(() -> HomeStartTest.shows(fullCut.getWindow().getDecorView(), "阿尔法纯棉T恤"), 15000));
    }

    @Test
    public void olderWebPages() throws Exception {
        Intent old = new Intent(RuntimeEnvironment.getApplication(), ActivityWebActivity.class)
                .putExtra("webUrl", "http://app.mall.example/activity/old").putExtra("h5Name", "活动");
        ActivityWebActivity page = Robolectric.buildActivity(ActivityWebActivity.class, old).setup().get();
        WebView web = page.findViewById(R.id.wv_help);
        assertEquals("http://app.mall.example/activity/old", shadowOf(web).getLastLoadedUrl());
        Object injs = shadowOf(web).getJavascriptInterface("injs");
        // clickOnAndroid is looked up on the interface object's own class and made accessible, so
        // no compile-time type is needed to call it.
        Method open = injs.getClass().getDeclaredMethod("clickOnAndroid", String.class);
        open.setAccessible(true);
        open.invoke(injs, "1003");
        Screens.idle(200);
        assertEquals("1003", CampaignsTest.started(page, SecondActivity.class).getStringExtra("productId"));

        // CurrencyWebActivity takes its address from the url extra, while ActivityWebActivity
        // takes it from webUrl.
        Intent currency = new Intent(RuntimeEnvironment.getApplication(), CurrencyWebActivity.class)
                .putExtra("url", "http://app.mall.example/notice").putExtra("title", "公告");
        CurrencyWebActivity notice = Robolectric.buildActivity(CurrencyWebActivity.class, currency).setup().get();
        assertEquals("http://app.mall.example/notice", shadowOf((WebView) notice.findViewById(R.id.wv_help)).getLastLoadedUrl());
    }
}
