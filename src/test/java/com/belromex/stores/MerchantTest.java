/*
 * Exercises the merchant screens under Robolectric. The open-store chain runs from the mine tab
 * through store type, agreement, store details and company form, then through a reopened draft,
 * the submission and the review screen. A recreated company form must keep its open date picker. A
 * bound merchant account then changes its password and phone, with codes read back through
 * StandIn.smsCode. Each step builds the next activity from the Intent the previous one started,
 * and results are fed back by hand through receiveResult, because separately built activities do
 * not pass results to one another.
 */
package com.belromex.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.BusinessBingActivity;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.MerchantEnterCheckResultActivity;
import com.belromex.activity.MerchantEnterFourActivity;
import com.belromex.activity.MerchantEnterOneActivity;
import com.belromex.activity.MerchantEnterThreeActivity;
import com.belromex.activity.MerchantEnterTowActivity;
import com.belromex.activity.MerchantManageActivity;
import com.belromex.activity.UpdataBusinessPswActivity;
import com.belromex.activity.UpdataMerchantPhoneActivity;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Opening a store (steps one to four, with the licence picture) and managing a bound merchant account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantTest {

    @Before
    public void server() throws Exception {
        // Every test in the class begins logged in, after StandIn.start, so no test here logs in
        // itself.
        StandIn.start();
        Stores.logIn();
    }

    /**
     * The text is set directly instead of through key events. TextWatchers still fire, but no
     * focus change or input method takes part. The cast throws if id names a view that is not an
     * EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static boolean shown(Activity a, int id) {
        // Only this view's own flag is read. Unlike View.isShown, a view inside a hidden parent
        // still counts as shown here.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void openAStoreStepByStep() throws Exception {
        // the personal centre's "我要开店", for a buyer with no entry yet
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Stores.tap(home.findViewById(R.id.lyBottomMine));
        assertTrue(Screens.waitFor(() -> home.findViewById(R.id.tvOpenStore) != null, 10000));
        Stores.tap(home.findViewById(R.id.tvOpenStore));
        // The tap starts the next screen only after a load, so the test peeks until an Intent is
        // queued. Peeking leaves that Intent in place for getNextStartedActivity.
        assertTrue(Screens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 10000));
        Intent open = shadowOf(home).getNextStartedActivity();
        // A buyer with no entry gets a String "type" of "6". The second tap on tvOpenStore below,
        // made after submitting, is expected to carry an int checkResult instead.
        assertEquals("6", open.getStringExtra("type"));
        MerchantEnterTowActivity types = Robolectric.buildActivity(MerchantEnterTowActivity.class, open).setup().get();
        Stores.shows(types, "旗舰店");
        Screens.save(types, "stores-merchant-types");
        Stores.click(types.getWindow().getDecorView(), "旗舰店");
        Intent step1 = shadowOf(types).getNextStartedActivity();
        MerchantEnterOneActivity one = Robolectric.buildActivity(MerchantEnterOneActivity.class, step1).setup().get();
        // The agreement text loads asynchronously, so the test waits for it to be non-empty before
        // tvAgree is tapped.
        assertTrue(Screens.waitFor(() -> ((TextView) one.findViewById(R.id.tvAgreement)).length() > 0, 10000));
        Stores.tap(one.findViewById(R.id.tvAgree));
        Intent step3 = shadowOf(one).getNextStartedActivity();
        // The flagship choice reaches step three as an int "type" of 1, which is a different extra
        // format from the String "type" read above.
        assertEquals(1, step3.getIntExtra("type", 0));

        MerchantEnterThreeActivity three = Robolectric.buildActivity(MerchantEnterThreeActivity.class, step3).setup().get();
        type(three, R.id.etShopName, "张三的小店");
        type(three, R.id.etPhysicalStoresName, "张三便利店");
        type(three, R.id.etPrincipal, "张三");
        // A two-digit mobile number is entered first so that tvNext is blocked with the
        // phone-format toast. The eleven-digit number entered next lets step four start.
        type(three, R.id.etPrincipalMobile, "12");
        Stores.tap(three.findViewById(R.id.tvNext));
        assertTrue(Screens.waitFor(() -> "负责人电话格式不正确".equals(ShadowToast.getTextOfLatestToast()), 10000));
        type(three, R.id.etPrincipalMobile, "13800000001");
        Stores.tap(three.findViewById(R.id.tvNext));
        assertTrue(Screens.waitFor(() -> shadowOf(three).peekNextStartedActivity() != null, 10000));
        Screens.save(three, "stores-merchant-store");

        Intent step4 = shadowOf(three).getNextStartedActivity();
        MerchantEnterFourActivity draft = Robolectric.buildActivity(MerchantEnterFourActivity.class, step4).setup().get();
        type(draft, R.id.etCompanyName, "张三商贸有限公司");
        // the province (注册地址) on this first visit, once the regions have come
        TextView province = draft.findViewById(R.id.tvCompanyPT);
        // The label's text before any pick is kept, so a changed label proves that the picker's
        // confirm wrote a region into it.
        String unpicked = province.getText().toString();
        // Tapping before AddressManager's region list is filled could open the picker with nothing
        // to choose from.
        assertTrue(Screens.waitFor(() -> !com.belromex.tools.AddressManager.getAllRedion().isEmpty(), 10000));
        Stores.tap(province);
        // Confirm accepts whatever the picker shows first. So no particular region is needed, only
        // a label that differs from the unpicked one.
        Stores.tap(topDialog(draft).findViewById(R.id.tvConfirm));
        org.junit.Assert.assertNotEquals(unpicked, province.getText().toString());
        // The storage and camera permissions are granted before the picture area is tapped, so
        // that tap goes ahead to the choice sheet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Stores.tap(draft.findViewById(R.id.rlCompanyLinImg));
        Screens.idle(300);
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                draft.getSupportFragmentManager().findFragmentByTag("CommonItemDialog ");
        Stores.click(sheet.getDialog().getWindow().getDecorView(), draft.getString(R.string.select_pic_photo));
        // The Intent started by the photo option is kept so that receiveResult can answer that
        // very request.
        Intent picker = shadowOf(draft).getNextStartedActivity();
        File licence = File.createTempFile("licence", ".png");
        try (FileOutputStream out = new FileOutputStream(licence)) {
            // The file holds only the first four bytes of the PNG signature. That gives the form a
            // non-empty file at an existing path.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(licence.getPath());
        // The picked paths go back under "imageUrlList" with RESULT_OK. The delete button
        // appearing afterwards is the sign that the form took the path.
        shadowOf(draft).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageUrlList", picked));
        assertTrue(Screens.waitFor(() -> shown(draft, R.id.rlDelCompanyLinImg), 10000));
        // tvSave keeps a draft. The toast is the only thing checked before this activity is
        // finished and a fresh one is built.
        Stores.tap(draft.findViewById(R.id.tvSave));
        assertTrue(Screens.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // back later: the draft is there, the rest of the form is
        // filled in: dates from the pickers, long-term licence and ID, the province
        draft.finish();
        // The new form is built with no Intent, so its company name and licence picture can only
        // come from the saved draft. The wait checks for both.
        MerchantEnterFourActivity again = Robolectric.buildActivity(MerchantEnterFourActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> "张三商贸有限公司".equals(((TextView) again.findViewById(R.id.etCompanyName)).getText().toString())
                && shown(again, R.id.rlDelCompanyLinImg), 10000));
        MerchantEnterFourActivity four = again;
        Stores.tap(four.findViewById(R.id.tvCompanyLinStartAt));
        // Each date row opens a picker dialog. topDialog finds its window, and tvConfirm accepts
        // the default date.
        Stores.tap(topDialog(four).findViewById(R.id.tvConfirm));
        Stores.tap(four.findViewById(R.id.llCompanyLinTimeType));
        Stores.tap(four.findViewById(R.id.tvCompanyLegalCertStartAt));
        Stores.tap(topDialog(four).findViewById(R.id.tvConfirm));
        Stores.tap(four.findViewById(R.id.llCompanyLegalCertTimeType));
        Stores.tap(four.findViewById(R.id.tvCompanyPT));
        Stores.tap(topDialog(four).findViewById(R.id.tvConfirm));
        type(four, R.id.etCompanyCode, "91440101MA59ABCD1X");
        type(four, R.id.etCompanyAddress, "广州市天河区体育西路3号");
        type(four, R.id.etCompanyLegal, "张三");
        type(four, R.id.etCompanyLegalCert, "440101199001011234");
        // the legal representative's ID card picture, required as the licence's is
        Stores.tap(four.findViewById(R.id.rlCompanyLegalCertImg));
        Screens.idle(300);
        androidx.fragment.app.DialogFragment idSheet = (androidx.fragment.app.DialogFragment)
                four.getSupportFragmentManager().findFragmentByTag("CommonItemDialog ");
        Stores.click(idSheet.getDialog().getWindow().getDecorView(), four.getString(R.string.select_pic_photo));
        // The same one-path list answers the ID card request. The picker Intent is taken and
        // answered in one statement.
        shadowOf(four).receiveResult(shadowOf(four).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageUrlList", picked));
        // rlCompanyLegalCertImgA becoming visible, not the licence's delete button, shows that the
        // ID picture was taken.
        assertTrue(Screens.waitFor(() -> shown(four, R.id.rlCompanyLegalCertImgA), 10000));
        Stores.tap(four.findViewById(R.id.tvSend));
        // The latest toast is used as the assertion message, so a failed submit reports whatever
        // the form showed in place of "创建成功".
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The form sets RESULT_OK for its caller, and the chain below passes that result upward.
        assertEquals(Activity.RESULT_OK, shadowOf(four).getResultCode());
        // the sent entry closes step three, the agreement and the store types in turn
        shadowOf(three).receiveResult(step4, shadowOf(four).getResultCode(), shadowOf(four).getResultIntent());
        // Each receiveResult hands on the code and Intent set by the screen above it, in the order
        // four, three, one, types. Each caller is answered with the request Intent it started.
        shadowOf(one).receiveResult(step3, shadowOf(three).getResultCode(), shadowOf(three).getResultIntent());
        shadowOf(types).receiveResult(step1, shadowOf(one).getResultCode(), shadowOf(one).getResultIntent());
        // Only the first screen's finishing is asserted, because it sits at the far end of the
        // chain.
        assertTrue(types.isFinishing());
        Screens.save(four, "stores-merchant-company");

        // "我要开店" again: the entry is under review now
        Stores.tap(home.findViewById(R.id.tvOpenStore));
        assertTrue(Screens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 10000));
        Intent result = shadowOf(home).getNextStartedActivity();
        // Once an entry is submitted, the same tap starts the review screen with checkResult 1
        // instead of the store types with a "type" extra.
        assertEquals(1, result.getIntExtra("checkResult", 0));
        MerchantEnterCheckResultActivity review = Robolectric.buildActivity(MerchantEnterCheckResultActivity.class, result).setup().get();
        // For an entry under review, the action button reads "撤销申请". Tapping it withdraws the
        // entry, and the "撤销成功" toast confirms the withdrawal.
        assertEquals("撤销申请", ((TextView) review.findViewById(R.id.tvAction)).getText().toString());
        Screens.save(review, "stores-merchant-review");
        Stores.tap(review.findViewById(R.id.tvAction));
        assertTrue(Screens.waitFor(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** The system rebuilds the company form with its date picker open, as after a rotation: the picker comes back. */
    @Test
    public void theFormTurnsWithTheDatePickerOpen() throws Exception {
        // The form is built with no Intent, as the reopened draft was above.
        ActivityController<MerchantEnterFourActivity> form = Robolectric.buildActivity(MerchantEnterFourActivity.class).setup();
        Stores.tap(form.get().findViewById(R.id.tvCompanyLinStartAt));
        // The picker's window is captured before the rebuild, so the window found afterwards can
        // be told apart from it.
        View before = topDialog(form.get());
        // recreate saves state, destroys this instance and builds a new one. The fragment manager
        // restores the DialogFragment, so its dialog returns without another tap.
        form.recreate();
        View picker = topDialog(form.get());
        // A null result would mean the dialog fragment was lost. A result equal to before would
        // mean the old window was found instead of a rebuilt one.
        assertTrue(picker != null && picker != before);
        // The title confirms that the restored dialog is the date picker and not some other dialog
        // fragment.
        assertEquals("选择日期", ((TextView) picker.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** The window of the dialog fragment shown last. */
    private static View topDialog(androidx.fragment.app.FragmentActivity a) throws Exception {
        // Idling first lets a dialog opened by the preceding tap be committed and created.
        Screens.idle(300);
        View shown = null;
        // The loop keeps overwriting shown, so the result is the last DialogFragment in
        // getFragments order whose dialog is not null. It is null when there is no such fragment.
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                shown = ((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return shown;
    }

    @Test
    public void bindAMerchantAccountAndChangeItsPasswordAndPhone() throws Exception {
        // Binds the seller account "alpha" with its password. Success shows llBingSussess, which
        // offers the way into merchant management.
        BusinessBingActivity bind = Robolectric.buildActivity(BusinessBingActivity.class).setup().get();
        type(bind, R.id.etBusinessId, "alpha");
        type(bind, R.id.etBusinessPsw, "seller123");
        Stores.tap(bind.findViewById(R.id.tvActionBing));
        assertTrue(Screens.waitFor(() -> shown(bind, R.id.llBingSussess), 10000));
        Stores.tap(bind.findViewById(R.id.tvGoBusinessHome));
        MerchantManageActivity manage = Robolectric.buildActivity(MerchantManageActivity.class,
                shadowOf(bind).getNextStartedActivity()).setup().get();
        TextView phone = manage.findViewById(R.id.tvPhone);
        // The expected text keeps the first three and last four digits of 13900000101, the number
        // the code requests below go to.
        assertTrue(Screens.waitFor(() -> "139****0101".equals(phone.getText().toString()), 10000));
        assertEquals("阿尔法旗舰店", ((TextView) manage.findViewById(R.id.tvId)).getText().toString());
        Screens.save(manage, "stores-merchant-manage");

        Stores.tap(manage.findViewById(R.id.llUpdataPsw));
        UpdataBusinessPswActivity psw = Robolectric.buildActivity(UpdataBusinessPswActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        Stores.tap(psw.findViewById(R.id.tvGetCode));
        // The code is issued asynchronously, so smsCode is polled for that number until it returns
        // one, and that code is then typed.
        assertTrue(Screens.waitFor(() -> StandIn.smsCode("13900000101") != null, 10000));
        type(psw, R.id.etCode, StandIn.smsCode("13900000101"));
        type(psw, R.id.etNewPsw, "seller456");
        type(psw, R.id.etNewPswA, "seller456");
        Stores.tap(psw.findViewById(R.id.tvConfirm));
        assertTrue(Screens.waitFor(() -> shown(psw, R.id.llUpdataSussess), 10000));

        Stores.tap(manage.findViewById(R.id.tvUpdataPhone));
        UpdataMerchantPhoneActivity change = Robolectric.buildActivity(UpdataMerchantPhoneActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        // The code from the password change is remembered. Without it, a non-null check on the
        // same number would pass at once, before the new code is issued.
        String used = StandIn.smsCode("13900000101");
        Stores.tap(change.findViewById(R.id.tvGetCode));
        assertTrue(Screens.waitFor(() -> !used.equals(StandIn.smsCode("13900000101")), 10000));
        type(change, R.id.etCode, StandIn.smsCode("13900000101"));
        Stores.tap(change.findViewById(R.id.tvNextA));
        // tvNextA checks the old number's code. llTowView then shows the second half of the
        // screen, where the new number is verified.
        assertTrue(Screens.waitFor(() -> shown(change, R.id.llTowView), 10000));
        type(change, R.id.etNewPhone, "13900000999");
        Stores.tap(change.findViewById(R.id.tvGetNewCode));
        // The new number gets its own code, read back in the same way before the change is
        // confirmed.
        assertTrue(Screens.waitFor(() -> StandIn.smsCode("13900000999") != null, 10000));
        type(change, R.id.etNewCode, StandIn.smsCode("13900000999"));
        Stores.tap(change.findViewById(R.id.tvConfirm));
        assertTrue(Screens.waitFor(() -> shown(change, R.id.llUpdataSussess), 10000));
        Screens.save(change, "stores-merchant-phone");
    }
}
