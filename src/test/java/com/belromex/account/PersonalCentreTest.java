/*
 * Drives the buyer's personal centre through Robolectric activities. It covers the Mine tab of
 * HomeActivity with its order counts, message badge and recommended goods, and the profile editor
 * MyinfromationActivity with nickname, sex, birthday, region and avatar. It also covers the
 * notification switches and about panel of SecondActivity type 19, and logging out. Each test logs
 * in as the seeded demo buyer or opens a new account through the Jobs helpers, so the asserted
 * values come either from the seed or from the test's own edits. Edits are checked twice: on the
 * screen that made them, and on a freshly opened activity that has to load them back.
 */
package com.belromex.account;

import static com.belromex.account.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.LoginActivity;
import com.belromex.activity.MyinfromationActivity;
import com.belromex.activity.NickNameActivity;
import com.belromex.activity.NotificationSettingActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.fragment.MyFragmentNew;
import com.belromex.standin.StandIn;
import com.belromex.tools.DataUtil;
import com.belromex.widget.WheelView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Personal centre with counts; edit the profile; settings, notification switches, about; log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCentreTest {

    /**
     * JUnit runs this before every test method, so StandIn.start() precedes each test's first
     * request.
     */
    @Before
    public void server() {
        StandIn.start();
    }

    @Test
    public void personalCentreShowsTheAccountAndItsOrderCounts() throws Exception {
        // The demo buyer's seed data supplies the order count and unread notices asserted below.
        login("13800000000", "abc123456");
        HomeActivity home = open(HomeActivity.class, new Intent(Intent.ACTION_MAIN));
        click(home, R.id.lyBottomMine);
        later(1000);
        // The count view exists before its value arrives, so becoming VISIBLE is the sign that the
        // reply was shown; a timeout makes waitFor return false and fails the assertion.
        assertTrue(Screens.waitFor(() -> home.findViewById(R.id.tv_order_status_0_count) != null
                && home.findViewById(R.id.tv_order_status_0_count).getVisibility() == View.VISIBLE, 10000));
        Screens.save(home, "personal-centre");
        // The seed gives this buyer one order in status 0, so the first order-status count reads
        // "1".
        assertEquals("1", text(home, R.id.tv_order_status_0_count));
        assertTrue(text(home, R.id.tv_user_name).length() > 0);
        // the seed's unread notices for the demo buyer show on the personal centre's message button
        TextView[] badge = new TextView[1];
        // Each poll searches the fragment manager for MyFragmentNew and reads the badge through
        // that fragment's own view, skipping it while its view is still null.
        assertTrue(Screens.waitFor(() -> {
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
                if (f instanceof MyFragmentNew && f.getView() != null) badge[0] = f.getView().findViewById(R.id.tv_message_num);
            return badge[0] != null && badge[0].getVisibility() == View.VISIBLE;
        }, 10000));
        // Only a positive number is required; parseInt also fails the test if the badge shows
        // non-numeric text.
        assertTrue(Integer.parseInt(badge[0].getText().toString()) > 0);
    }

    @Test
    public void recommendedGoodsShowOnceAfterTheHeaderReloads() throws Exception {
        login("13800000000", "abc123456");
        // The activity is built through an ActivityController so the test can pause and resume
        // this same instance later.
        ActivityController<HomeActivity> app = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        HomeActivity home = app.get();
        click(home, R.id.lyBottomMine);
        // Waiting for both the goods and the status-0 count makes sure the header's first load is
        // done before the goods are counted.
        assertTrue(Screens.waitFor(() -> goods(home) > 0 && home.findViewById(R.id.tv_order_status_0_count).getVisibility() == View.VISIBLE, 10000));
        int shown = goods(home);
        // the buyer leaves the app and comes back: the header reloads its counts
        app.pause().resume();
        // The result of this wait is ignored on purpose: it gives a changed count up to 3000 ms to
        // appear, and the assertion then requires that none did.
        Screens.waitFor(() -> goods(home) != shown, 3000);
        assertEquals(shown, goods(home));
    }

    /** The number of goods in the personal centre's recommended grid. */
    private static int goods(HomeActivity home) {
        // Returns on the first MyFragmentNew that has a view; 0 means there is no such fragment
        // yet or no grid in its layout.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragmentNew && f.getView() != null) {
                // The outer list rvFragment is laid out whole before the lookup, because gvGoods
                // sits inside it and may be missing until then; the null check covers the case
                // where it still is.
                Screens.layOutWhole(f.getView().findViewById(R.id.rvFragment));
                RecyclerView grid = f.getView().findViewById(R.id.gvGoods);
                // The count is taken from the adapter's items, not from the grid's child views,
                // and a grid that is present is expected to have an adapter.
                return grid == null ? 0 : grid.getAdapter().getItemCount();
            }
        }
        return 0;
    }

    @Test
    public void editTheNicknameAndSex() throws Exception {
        // A number of its own keeps this test's profile edits apart from the accounts used by
        // other tests.
        newAccount("13900000301");
        MyinfromationActivity info = open(MyinfromationActivity.class, new Intent());
        Screens.idle(500);
        click(info, R.id.ll_nickname);
        NickNameActivity nick = next(info, NickNameActivity.class);
        type(nick, R.id.edit_nickname, "买家小王");
        click(nick, R.id.tv_nickname_save);
        // The screen finishes only after its save is answered, so this wait also covers the
        // request.
        assertTrue(Screens.waitFor(nick::isFinishing, 10000));
        // Robolectric does not pass a finished activity's result back by itself, so the test
        // delivers the nickname screen's result code and intent to the info screen, paired with
        // the intent that screen started for result.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertTrue(Screens.waitFor(() -> "买家小王".equals(text(info, R.id.tv_nickname)), 10000));

        click(info, R.id.ll_sex);
        later(100); // the next frame lays it out
        // Confirm is tapped without touching the choices, so the value saved is the one the popup
        // starts on, asserted below.
        Screens.tap(popup().getContentView().findViewById(R.id.tv_confirm));
        assertTrue(Screens.waitFor(() -> "男".equals(text(info, R.id.tv_sex)), 10000));
        Screens.save(info, "profile");

        // A new instance has to load the name and sex again, which shows they were stored and not
        // just shown.
        MyinfromationActivity reopened = open(MyinfromationActivity.class, new Intent());
        assertTrue(Screens.waitFor(() -> "买家小王".equals(text(reopened, R.id.tv_nickname))
                && "男".equals(text(reopened, R.id.tv_sex)), 10000));
    }

    @Test
    public void clearingTheNicknameHidesTheClearIconAndGreysOutSave() throws Exception {
        // No login is needed here; the screen takes its starting text from the "nickName" extra.
        NickNameActivity nick = open(NickNameActivity.class, new Intent().putExtra("nickName", "买家小王"));
        click(nick, R.id.iv_nickname_clear);
        assertEquals("", text(nick, R.id.edit_nickname));
        assertEquals(View.GONE, nick.findViewById(R.id.iv_nickname_clear).getVisibility());
        // Once the field is empty the save view stops being clickable, and that is what greys it
        // out.
        assertTrue(!nick.findViewById(R.id.tv_nickname_save).isClickable());
    }

    @Test
    public void editTheBirthdayHomeRegionAndAvatarFromTheMineTab() throws Exception {
        newAccount("13900000304");
        HomeActivity home = open(HomeActivity.class, new Intent(Intent.ACTION_MAIN));
        click(home, R.id.lyBottomMine);
        assertTrue(Screens.waitFor(() -> home.findViewById(R.id.iv_head) != null, 10000));
        pause();
        click(home, R.id.iv_head);
        MyinfromationActivity info = next(home, MyinfromationActivity.class);
        Screens.idle(500);

        click(info, R.id.ll_birthday);
        ((DatePicker) popup().getContentView().findViewById(R.id.date_picker)).updateDate(1990, 4, 1);
        later(100); // the next frame lays it out
        Screens.tap(popup().getContentView().findViewById(R.id.tv_confirm));
        assertTrue(Screens.waitFor(() -> "1990年05月01日".equals(text(info, R.id.tv_birthday)), 10000));

        pause();
        click(info, R.id.ll_home);
        assertTrue(Screens.waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.wv_province) != null, 10000));
        View picker = popup().getContentView();
        ((WheelView) picker.findViewById(R.id.wv_province)).setCurrentItem(1);
        later(100); // the next frame lays it out
        Screens.tap(picker.findViewById(R.id.tv_confirm));
        // A complete region reads as three space-separated parts: province, city, district.
        assertTrue(Screens.waitFor(() -> text(info, R.id.tv_home).split(" ").length == 3, 10000));
        String region = text(info, R.id.tv_home);
        Screens.save(info, "profile-birthday-region");

        MyinfromationActivity reopened = open(MyinfromationActivity.class, new Intent());
        assertTrue(Screens.waitFor(() -> "1990年05月01日".equals(text(reopened, R.id.tv_birthday)), 10000));
        String[] parts = region.split(" ");
        String saved = text(reopened, R.id.tv_home);
        // After reopening, only the first and last parts are compared, and the saved text is the
        // failure message.
        assertTrue(saved, saved.startsWith(parts[0]) && saved.endsWith(parts[2]));

        // the avatar: picked from the album, then the crop app writes the square it was asked for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pause();
        click(info, R.id.ll_head);
        later(100); // the next frame lays it out
        Screens.tap(popup().getContentView().findViewById(R.id.album_import_img_btn));
        // The album button starts an ACTION_PICK for result; answering it with a content URI leads
        // the screen to start the crop intent read next.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop intent names its output file in EXTRA_OUTPUT, and the test writes a 120×120
        // JPEG there itself, as a crop app would, before answering RESULT_OK.
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // The result intent is empty because the screen reads the image from the file it named;
        // the toast then confirms the new avatar.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        expectToast("修改头像成功");
    }

    @Test
    public void settingsSwitchANotificationAndShowAbout() throws Exception {
        newAccount("13900000302");
        // The "type" extra 19 opens SecondActivity as the settings page.
        SecondActivity settings = open(SecondActivity.class, new Intent().putExtra("type", 19));
        click(settings, R.id.ll_message_notification);
        NotificationSettingActivity notice = next(settings, NotificationSettingActivity.class);
        CompoundButton delivery = notice.findViewById(R.id.sb_logistics_set);
        Screens.idle(500);
        // The switch's starting state is recorded rather than assumed, so the test holds whichever
        // way the account's setting begins.
        boolean was = delivery.isChecked();
        Screens.tap(delivery);
        expectToast("设置成功");
        Screens.save(notice, "notification-settings");
        click(settings, R.id.ll_message_notification);
        NotificationSettingActivity again = next(settings, NotificationSettingActivity.class);
        // A second NotificationSettingActivity loads the setting afresh and has to show it
        // flipped, which proves the toggle was stored.
        assertTrue(Screens.waitFor(() -> ((CompoundButton) again.findViewById(R.id.sb_logistics_set)).isChecked() != was, 10000));

        click(settings, R.id.ll_setting_about);
        Screens.idle(300);
        // The whole text is compared, including its prefix and the version name.
        assertEquals("当前版本: 2.5.0", text(settings, R.id.tv_version_name));
        Screens.save(settings, "about");
    }

    @Test
    public void logOutFromTheSettings() throws Exception {
        newAccount("13900000303");
        SecondActivity settings = open(SecondActivity.class, new Intent().putExtra("type", 19));
        // Log-out first shows a confirmation popup, and the login status is checked only after its
        // tv_confirm is tapped.
        click(settings, R.id.btn_exit);
        later(100); // the next frame lays it out
        Screens.tap(popup().getContentView().findViewById(R.id.tv_confirm));
        assertEquals(0, DataUtil.getLoginStatus());
        LoginActivity login = next(settings, LoginActivity.class);
        // The login screen is started with "go_main" under the key of the same name, and the
        // settings screen finishes behind it.
        assertEquals("go_main", login.getIntent().getStringExtra("go_main"));
        assertTrue(settings.isFinishing());
    }
}
