/*
 * Tests of the help and service entries reached from the personal centre tab. hub() is the shared
 * way in. It logs the demo buyer in, opens HomeActivity, switches to the mine tab, waits for
 * MyFragmentNew's view, and taps the help entry. The screen that tap starts is built through
 * Jobs.next. Each test then follows one entry: the help centre's WebView URL, checked and fetched
 * directly; the hotline dialog, leading to a call intent; the FAQ bot, replying in the chat list;
 * and feedback with an image returned from the gallery picker.
 */
package com.belromex.account;

import static com.belromex.account.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.CustomChatActivity;
import com.belromex.activity.FeedBackActivity;
import com.belromex.activity.HelpActivity;
import com.belromex.activity.HelpCustomerServiceActivity;
import com.belromex.activity.HomeActivity;
import com.belromex.multiselect.ImageFloderActivity;
import com.belromex.fragment.MyFragmentNew;
import com.belromex.standin.StandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Help and service from the personal centre: the help centre, the FAQ bot, the hotline, feedback with a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpTest {

    @Before
    public void server() {
        // Runs before every test, so StandIn is started before hub() logs in.
        StandIn.start();
    }

    /** The demo buyer logs in and opens 帮助与客服 from the personal centre tab. */
    private static HelpCustomerServiceActivity hub() throws InterruptedException {
        login("13800000000", "abc123456");
        HomeActivity home = open(HomeActivity.class, new Intent(Intent.ACTION_MAIN));
        click(home, R.id.lyBottomMine);
        // Gives the tab switch a second of main-looper time before the fragment's view is polled.
        later(1000);
        View[] mine = new View[1];
        // The view is saved from inside the lambda so the tap below uses the same instance the
        // wait found.
        assertTrue(Screens.waitFor(() -> (mine[0] = mineView(home)) != null
                && mine[0].findViewById(R.id.ll_help_custom_service) != null, 10000));
        // The bottom-tab click came less than a second earlier, so this waits before the next tap.
        pause();
        Screens.tap(mine[0].findViewById(R.id.ll_help_custom_service));
        // Fails unless the screen started by the home screen is HelpCustomerServiceActivity.
        return next(home, HelpCustomerServiceActivity.class);
    }

    private static View mineView(HomeActivity home) {
        // Returns the first MyFragmentNew's view, or null while none is attached; waitFor in the
        // caller keeps retrying.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof MyFragmentNew) return f.getView();
        return null;
    }

    private static boolean shows(View v, String text) {
        // A substring match that ignores visibility, so text in a hidden or off-screen view also
        // counts.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void helpCentreShowsTheHelpPages() throws Exception {
        HelpCustomerServiceActivity hub = hub();
        Screens.save(hub, "help-service");
        click(hub, R.id.lly_help);
        HelpActivity help = next(hub, HelpActivity.class);
        // The shadow records the URL passed to loadUrl; the WebView itself fetches nothing under
        // Robolectric.
        String url = shadowOf((WebView) help.findViewById(R.id.wv_help)).getLastLoadedUrl();
        assertEquals("http://test.shop.example/shop-help/views/help_center.php", url);
        // the host answers with the help page (the WebView here loads nothing itself)
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // The page is fetched over plain HTTP from the test, so the assertion checks what the host
        // serves at that URL.
        assertEquals(200, page.getResponseCode());
        // The \A delimiter makes Scanner read the whole body as one token.
        assertTrue(new java.util.Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("如何申请退款"));
    }

    @Test
    public void theHotlineIsCalledFromItsDialog() throws Exception {
        HelpCustomerServiceActivity hub = hub();
        // The number is read off the hub first, so both the dialog and the call intent are
        // compared with what the screen shows.
        String phone = text(hub, R.id.tv_phone);
        // ACTION_CALL is a permission-protected action, so CALL_PHONE is granted through the
        // application shadow before the call path runs.
        shadowOf(hub.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        click(hub, R.id.lly_custom_service);
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals(phone, ((TextView) call.findViewById(R.id.dialog_message)).getText().toString());
        later(100); // the next frame lays it out
        Screens.tap(call.findViewById(R.id.ok));
        // Takes the next intent the hub started from the shadow's queue.
        Intent dial = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The dial intent's data is the shown number behind a tel: scheme.
        assertEquals("tel:" + phone, dial.getDataString());
    }

    @Test
    public void theFaqBotAnswersAQuestion() throws Exception {
        HelpCustomerServiceActivity hub = hub();
        click(hub, R.id.lly_custom);
        CustomChatActivity chat = next(hub, CustomChatActivity.class);
        type(chat, R.id.et_sendmessage, "多久发货");
        click(chat, R.id.btn_send);
        ListView list = chat.findViewById(R.id.listview);
        // The answer may be in any row of the ListView and only needs to appear as a substring.
        assertTrue(Screens.waitFor(() -> shows(list, "付款后48小时内发货"), 10000));
        Screens.save(chat, "faq-bot");
    }

    /** A longer chat, left and opened again: scrolling back to its start shows each earlier message once. */
    @Test
    public void anEarlierChatScrolledBackShowsEachMessageOnce() throws Exception {
        HelpCustomerServiceActivity hub = hub();
        click(hub, R.id.lly_custom);
        Intent[] got = new Intent[1];
        // The chat intent is taken once and reused, so two separate instances can be built from
        // it.
        assertTrue(Screens.waitFor(() -> (got[0] = shadowOf(hub).getNextStartedActivity()) != null, 10000));
        // Twelve questions in the first instance; each ask adds a question and an answer row.
        ActivityController<CustomChatActivity> first = Robolectric.buildActivity(CustomChatActivity.class, got[0]).setup();
        for (int i = 0; i < 12; i++) ask(first.get());
        // The first instance goes through pause, stop and destroy, so the second one starts with
        // only what it loads back.
        first.pause().stop().destroy();
        CustomChatActivity chat = Robolectric.buildActivity(CustomChatActivity.class, got[0]).setup().get();
        // The thirteenth question, asked in the new instance.
        ask(chat);
        ListView list = chat.findViewById(R.id.listview);
        // Jumps to the top of the list, where scrolling back brings in the earlier messages.
        list.setSelection(0);
        // Lays out all rows so the list's children match its adapter.
        Screens.layOutWhole(list);
        // The screen's scroll listener sits in AbsListView's private mOnScrollListener field; it
        // is read by reflection and called with SCROLL_STATE_IDLE, as a finished scroll would call
        // it.
        Field scroll = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        scroll.setAccessible(true);
        ((android.widget.AbsListView.OnScrollListener) scroll.get(list)).onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Gives the load that the idle state triggers 200 ms of looper time.
        later(200);
        // the greeting and 13 questions with their answers
        assertEquals(27, list.getAdapter().getCount());
    }

    private static void ask(CustomChatActivity chat) throws InterruptedException {
        ListView list = chat.findViewById(R.id.listview);
        // The count before sending; the wait below needs exactly two more rows.
        int before = list.getAdapter().getCount();
        // Consecutive asks would otherwise come within a second of each other.
        pause();
        type(chat, R.id.et_sendmessage, "多久发货");
        click(chat, R.id.btn_send);
        // After the first ask, an earlier answer already matches shows, so it is the count of
        // before plus 2 that proves this reply arrived.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == before + 2 && shows(list, "付款后48小时内发货"), 10000));
    }

    @Test
    public void feedbackIsSentWithAScreenshot() throws Exception {
        HelpCustomerServiceActivity hub = hub();
        click(hub, R.id.lly_feed_back);
        FeedBackActivity feedback = next(hub, FeedBackActivity.class);
        type(feedback, R.id.edt_explain, "订单页加载有点慢");
        type(feedback, R.id.edt_contact, "13800000000");

        // a screenshot picked in the app's gallery (its reply to the picker's request)
        File shot = new File(feedback.getCacheDir(), "shot.png");
        // A 120 by 200 bitmap filled blue and written as PNG into the cache directory stands for
        // the picked screenshot.
        Bitmap bitmap = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // READ_EXTERNAL_STORAGE is granted before the add button, so the image path can go on to
        // the gallery.
        shadowOf(feedback.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The add button opens a popup window; later(100) lays it out before its album button is
        // tapped.
        click(feedback, R.id.jia);
        later(100); // the next frame lays it out
        Screens.tap(popup().getContentView().findViewById(R.id.album_import_img_btn));
        Intent pick;
        do pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        while (pick.getComponent() == null || !ImageFloderActivity.class.getName().equals(pick.getComponent().getClassName()));
        // Answers the picker's request with RESULT_OK and an imageUrlList holding the one file
        // path.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imageUrlList", new ArrayList<>(Collections.singletonList(shot.getPath()))));
        // the upload's reply: the toast shows the path the server stored it under
        assertTrue(Screens.waitFor(() -> toast() != null && toast().contains("feedback"), 10000));
        // One image added gives one child in lly_images.
        assertEquals(1, ((LinearLayout) feedback.findViewById(R.id.lly_images)).getChildCount());
        Screens.save(feedback, "feedback");

        // The wait below polls until the newest dialog has a dialog_title showing the expected
        // success text.
        click(feedback, R.id.tv_submit);
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null
                && "反馈成功！".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString()), 10000));
        later(100); // the next frame lays it out
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        // Tapping ok on the success dialog finishes the feedback screen.
        assertTrue(feedback.isFinishing());
    }
}
