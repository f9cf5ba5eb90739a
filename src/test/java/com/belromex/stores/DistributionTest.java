/*
 * Exercises the distribution screens, with StandIn.start called before every test. The helper call
 * runs a DistributionManager request and blocks until any of its listener's callbacks has stored a
 * reply. The helper distributor registers the signed-in buyer by validating the SMS code that
 * StandIn.smsCode returns. The tests walk through applying from the personal centre, picking
 * goods, setting a payout account and withdrawing, reading earnings and cashback, and applying to
 * a promotion plan. Each test builds its activities with Robolectric and checks texts through
 * Stores and the latest toast.
 */
package com.belromex.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.account.Jobs;
import com.belromex.activity.CashbackSubsidiaryActivity;
import com.belromex.activity.CommonExtendActivity;
import com.belromex.activity.DistributionApplyActivity;
import com.belromex.activity.DistributionRegulationActivity;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.MainExtendActivity;
import com.belromex.activity.MoreGoodsActivity;
import com.belromex.activity.PromoteDetailActivity;
import com.belromex.activity.ReflectDetailActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.bean.CommonExtendMySelectGoodsInfo;
import com.belromex.manager.DistributionManager;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * Distribution, as the personal centre reaches it: the rules and the application, goods picked
 * to promote, the centre with its payout account and a withdrawal, the earnings records, and the
 * promotion plans. Each job makes the distributor it needs: a new buyer, or the demo buyer (whose
 * received order of the shirt earns the commission).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DistributionTest {

    @Before
    public void server() throws Exception {
        // Runs before each test, ahead of any request that the helpers or screens make.
        StandIn.start();
    }

    /** The reply to a distribution request, whichever of its listener's three ends it takes. */
    private static <T> HttpResult<T> call(Consumer<HttpPostAdapterListener<T>> request) throws InterruptedException {
        // The reply is held in an AtomicReference, so the polling in waitFor sees the value
        // whenever a callback sets it.
        AtomicReference<HttpResult<T>> got = new AtomicReference<>();
        // All three callbacks store the result, so a failure reply comes back like a success and
        // the caller judges it; only a missing reply fails the wait.
        request.accept(new HttpPostAdapterListener<T>() {
            @Override
            public void onResult(int code, HttpResult<T> result) {
                got.set(result);
            }

            @Override
            public void onOtherResult(HttpResult<T> result) {
                got.set(result);
            }

            @Override
            public void onFailResult(int code, HttpResult<T> result) {
                got.set(result);
            }
        });
        // Fails the test if no callback has run within 10 seconds.
        assertTrue(Screens.waitFor(() -> got.get() != null, 10000));
        return got.get();
    }

    /** The logged-in buyer becomes a distributor, as the application screen makes one: its SMS code checked. */
    private static void distributor(String mobile) throws Exception {
        call(l -> DistributionManager.Companion.getManager().sendApplyMobile(mobile, l));
        // The code requested on the line above is read back from StandIn and validated, and the
        // reply's success field must be exactly "TRUE".
        assertTrue(call(l -> DistributionManager.Companion.getManager().validateApplyMobile(mobile, StandIn.smsCode(mobile), l))
                .getJsonResult().success.equals("TRUE"));
    }

    /** The demo buyer, a distributor who promotes the shirt (picked as the goods page picks it, once: a second pick drops it). */
    private static void demoBuyerPromotingTheShirt() throws Exception {
        Stores.logIn();
        distributor("13800000000");
        // The picked-goods query, with empty filters and page "1", decides the next step:
        // choose(1002) runs only when its total is zero.
        if (DistributionTest.<CommonExtendMySelectGoodsInfo>call(l -> DistributionManager.Companion.getManager()
                .getCommonExtendMySelectGoodsInfo("", "", "1", l)).getJsonResult().data.getPage().getTotal() == 0) {
            call(l -> DistributionManager.Companion.getManager().choose(1002, l));
        }
    }

    /** The view of the fragment SecondActivity shows now. */
    private static View shownPage(SecondActivity a) {
        // If several fragments are visible, the last one in the manager's list wins; the result is
        // null when none is visible with a view.
        View shown = null;
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null) {
                shown = f.getView();
            }
        }
        return shown;
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void rulesThenApplyWithAnSmsCode() throws Exception {
        // the personal centre's distribution entry, for a buyer who is no distributor yet
        Jobs.newAccount("13900000301");
        // Built with a MAIN intent; tapping lyBottomMine shows the personal centre, whose
        // distribution entry is polled for below.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Stores.tap(home.findViewById(R.id.lyBottomMine));
        assertTrue(Screens.waitFor(() -> home.findViewById(R.id.ll_distribution_center) != null, 10000));
        Stores.tap(home.findViewById(R.id.ll_distribution_center));
        assertTrue(Screens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 10000));
        Intent open = shadowOf(home).getNextStartedActivity();
        // The entry opens the rules with isDistributionDescription set, and that same intent
        // builds DistributionRegulationActivity.
        assertTrue(open.getBooleanExtra("isDistributionDescription", false));
        DistributionRegulationActivity rules = Robolectric.buildActivity(DistributionRegulationActivity.class, open).setup().get();
        // its button answers once the rules are in
        assertTrue(Screens.waitFor(() -> {
            // The tap is repeated on every poll, because taps made before the rules load start
            // nothing; the wait ends at the first started activity.
            Screens.tap(rules.findViewById(R.id.ll_bottom));
            return shadowOf(rules).peekNextStartedActivity() != null;
        }, 10000));
        Screens.save(rules, "stores-distribution-rules");
        Intent apply = shadowOf(rules).getNextStartedActivity();
        DistributionApplyActivity a = Robolectric.buildActivity(DistributionApplyActivity.class, apply).setup().get();
        // The apply form fills in the phone field with the signed-in account's number.
        assertEquals("13900000301", ((EditText) a.findViewById(R.id.et_phone)).getText().toString());
        Stores.tap(a.findViewById(R.id.tv_getCode));
        assertTrue(Screens.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        type(a, R.id.et_code, StandIn.smsCode("13900000301"));
        Stores.tap(a.findViewById(R.id.tv_submit));
        assertTrue(Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        // A successful application starts an activity with type 30, the same type that the centre
        // test passes to SecondActivity.
        assertEquals(30, shadowOf(a).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void pickGoodsToPromote() throws Exception {
        Jobs.newAccount("13900000302");
        distributor("13900000302");
        CommonExtendActivity a = Robolectric.buildActivity(CommonExtendActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.common_viewPager)).setCurrentItem(1);
        // The pager's second page lists the shirt with a choose button in its row.
        Stores.shows(a, "阿尔法休闲衬衫");
        Stores.clickInRow(a.getWindow().getDecorView(), "阿尔法休闲衬衫", R.id.tv_choose);
        // Choosing raises a confirm dialog, and the pick is made only after its ok button.
        Dialog sure = ShadowDialog.getLatestDialog();
        Stores.tap(sure.findViewById(R.id.ok));
        // picked, it leaves the list of goods to pick
        RecyclerView all = a.findViewById(R.id.my_all_goods_recyclerView2);
        assertTrue(Screens.waitFor(() -> {
            // The screen is laid out on each poll, so the recycler's rows match its adapter before
            // the search.
            Stores.layOut(a.getWindow().getDecorView());
            return Stores.findView(all, "阿尔法休闲衬衫") == null;
        }, 10000));
        // back on the screen later: "my goods" lists the pick
        CommonExtendActivity again = Robolectric.buildActivity(CommonExtendActivity.class).setup().get();
        // A freshly built activity loads the picks again instead of reusing the first screen's
        // state.
        Stores.shows(again, "阿尔法休闲衬衫");
        assertTrue(Stores.findView(again.findViewById(R.id.my_select_goods_recyclerView1), "阿尔法休闲衬衫") != null);
        Screens.save(again, "stores-distribution-my-goods");
    }

    @Test
    public void centreSetsThePayoutAccountAndWithdraws() throws Exception {
        demoBuyerPromotingTheShirt();
        // Type 30 opens the distribution centre inside SecondActivity.
        SecondActivity centre = Robolectric.buildActivity(SecondActivity.class, new Intent().putExtra("type", 30)).setup().get();
        Stores.shows(centre, "12.9");   // the shirt's 129.00 at its plan's 10%
        Screens.save(centre, "stores-distribution-centre");
        // Withdrawing with no payout account set shows "去设置", and tv_setting opens the account
        // form.
        Stores.click(centre.getWindow().getDecorView(), "提现");
        Stores.shows(centre, "去设置");
        Stores.tap(centre.findViewById(R.id.tv_setting));
        // The account form replaces the shown fragment, so shownPage is polled until et_name
        // appears.
        assertTrue(Screens.waitFor(() -> shownPage(centre).findViewById(R.id.et_name) != null, 10000));
        View settings = shownPage(centre);
        ((EditText) settings.findViewById(R.id.et_name)).setText("张三");
        ((EditText) settings.findViewById(R.id.et_phone)).setText("13800000000");
        Stores.tap(settings.findViewById(R.id.tv_getCode));
        assertTrue(Screens.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ((EditText) settings.findViewById(R.id.et_code)).setText(StandIn.smsCode("13800000000"));
        Stores.tap(settings.findViewById(R.id.tv_submit));
        // Once the code is accepted, the page switches to the withdrawal form, recognised by
        // et_cash.
        assertTrue(Screens.waitFor(() -> shownPage(centre).findViewById(R.id.et_cash) != null, 10000));
        View withdraw = shownPage(centre);
        // tv_setting reads "更改" once an account is on file.
        assertTrue(Screens.waitFor(() -> "更改".equals(((TextView) withdraw.findViewById(R.id.tv_setting)).getText().toString()), 10000));
        EditText cash = withdraw.findViewById(R.id.et_cash);
        cash.setText("3.12");
        cash.append("5");   // a third decimal is dropped, not the second one
        assertEquals("3.12", cash.getText().toString());
        // A withdrawal of 3, below the 12.9 earned, is submitted, and the records later list it as
        // +3.00.
        cash.setText("3");
        Stores.tap(withdraw.findViewById(R.id.tv_submit));
        // tv_msg marks the success page.
        assertTrue(Screens.waitFor(() -> shownPage(centre).findViewById(R.id.tv_msg) != null, 10000));
        Screens.save(centre, "stores-distribution-withdrawn");

        // the success page's link opens the withdrawal records, which list this one
        ReflectDetailActivity records = Robolectric.buildActivity(ReflectDetailActivity.class).setup().get();
        Stores.shows(records, "+3.00 元");
        Screens.save(records, "stores-distribution-records");
    }

    @Test
    public void earningsRecords() throws Exception {
        demoBuyerPromotingTheShirt();
        // Both earnings screens list the shirt: PromoteDetailActivity shows ￥12.9, and
        // CashbackSubsidiaryActivity shows two decimals as ¥12.90.
        PromoteDetailActivity a = Robolectric.buildActivity(PromoteDetailActivity.class).setup().get();
        Stores.shows(a, "阿尔法休闲衬衫");
        Stores.shows(a, "￥12.9");   // the shirt's 129.00 at its plan's 10%
        Screens.save(a, "stores-distribution-earnings");
        CashbackSubsidiaryActivity cashback = Robolectric.buildActivity(CashbackSubsidiaryActivity.class).setup().get();
        Stores.shows(cashback, "阿尔法休闲衬衫");
        Stores.shows(cashback, "¥12.90");
        Screens.save(cashback, "stores-distribution-cashback");
    }

    @Test
    public void promotionPlanApplied() throws Exception {
        Stores.logIn();
        // The demo buyer becomes a distributor here without picking any goods, unlike in
        // demoBuyerPromotingTheShirt.
        distributor("13800000000");
        MainExtendActivity a = Robolectric.buildActivity(MainExtendActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.main_viewPager)).setCurrentItem(1);
        // The main pager's second page lists the promotion plans.
        Stores.shows(a, "阿尔法推广计划");
        Stores.clickInRow(a.getWindow().getDecorView(), "阿尔法推广计划", R.id.tv_apply);
        // Applying raises a confirm dialog; its ok sends the request, which a "提交成功" toast
        // answers.
        Stores.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertTrue(Screens.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Screens.save(a, "stores-distribution-plans");

        // the plan's "more goods" lists the goods it promotes
        Stores.clickInRow(a.getWindow().getDecorView(), "阿尔法推广计划", R.id.tv_more_goods);
        // The intent started by the more-goods tap builds MoreGoodsActivity, so it opens on this
        // plan's goods.
        MoreGoodsActivity goods = Robolectric.buildActivity(MoreGoodsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        Stores.shows(goods, "阿尔法休闲衬衫");
        Screens.save(goods, "stores-distribution-plan-goods");
    }
}
