package com.belromex.orders;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belromex.data.AddressInfoList;
import com.belromex.manager.ShopManager;
import com.belromex.manager.UserManager;
import com.belromex.Screens;
import com.belromex.account.Jobs;
import com.belromex.activity.HomeActivity;
import com.belromex.standin.Hooks;
import com.belromex.standin.StandIn;

import org.json.JSONObject;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The demo buyer of the stand-in for the order screens' tests: signs in as LoginActivity does, places
 * an order as the order confirmation does, starts a screen as its caller does and reads what it shows.
 */
final class Buyer {
    private Buyer() {
    }

    static <T> T call(java.util.function.Consumer<HttpPostListener<T>> request) throws InterruptedException {
        return Buyer.<T>reply(request).getData();
    }

    static <T> HttpResult<T> reply(java.util.function.Consumer<HttpPostListener<T>> request) throws InterruptedException {
        AtomicReference<HttpResult<T>> reply = new AtomicReference<>();
        request.accept((code, result) -> reply.set(result));
        assertTrue("no reply", Screens.waitFor(() -> reply.get() != null, 10000));
        return reply.get();
    }

    /** Signs in as the demo buyer on the login screen. */
    static void signIn() throws InterruptedException {
        StandIn.start();
        Jobs.login("13800000000", "abc123456");
    }

    /** Places an order of one sku at the default address, as OrderConfirmFragment does; its serial number. */
    static String order(long skuId, int number) throws Exception {
        return order("{\"itemskuid\":" + skuId + ",\"value\":" + number + "}");
    }

    /** An order of one of each of these skus of one store. */
    static String orderOfTwo(long skuId, long otherSkuId) throws Exception {
        return order("{\"itemskuid\":" + skuId + ",\"value\":1},{\"itemskuid\":" + otherSkuId + ",\"value\":1}");
    }

    private static String order(String items) throws Exception {
        AddressInfoList book = Buyer.<AddressInfoList>call(l -> UserManager.getInstance().getAddress(l));
        String body = "{\"id\":" + book.addressInfos.get(0).id + ",\"sellers\":[{\"seller\":{\"items\":[" + items + "]}}]}";
        JSONObject o = (JSONObject) Buyer.reply(l -> ShopManager.getInstance().postOrder(body, l)).getJsonData();
        assertTrue(o.toString(), o.has("orderNos"));
        return o.getString("orderNos");
    }

    /** Applies for a refund (type 1) or a return (type 2) of the paid order's first goods, as RefundApplicationActivity does. */
    static void dispute(String no, int type) throws Exception {
        String line = new JSONObject(reply(l -> ShopManager.getInstance().getOrderDetail(no, l)).getJsonData().toString())
                .getJSONArray("orderItems").getJSONObject(0).getString("id");
        java.util.HashMap<String, String> p = new java.util.HashMap<>();
        p.put("orderItemId", line);
        p.put("type", "" + type);
        p.put("number", "1");
        p.put("reasonId", "1");
        p.put("memo", "");
        p.put("images", "");
        assertTrue(Buyer.<com.belromex.data.ResultDate>call(l -> UserManager.getInstance().submitRefundApplication(p, l)).result);
    }

    /** The detail of my latest refund, as a user opens it: the account tab's after-sales, then its first row. */
    static Activity latestRefund() throws Exception {
        Activity list = fromAccountTab(com.belromex.R.id.lly_order_status_3);
        android.widget.ListView refunds = ((org.kymjs.kjframe.pulltorefresh.PullToRefreshListView) list.findViewById(com.belromex.R.id.list_c)).getRefreshableView();
        assertTrue(Screens.waitFor(() -> refunds.getCount() > refunds.getHeaderViewsCount() + refunds.getFooterViewsCount(), 10000));
        Screens.save(list, "refund-list");
        layoutAll(refunds);
        Screens.tap(refunds.getChildAt(refunds.getHeaderViewsCount()).findViewById(com.belromex.R.id.ll_root));
        return next(list);
    }

    /** An order paid, shipped and received (the provider's and the merchant's part through the stand-in's hooks). */
    static String finished(long skuId) throws Exception {
        String no = order(skuId, 1);
        Hooks.markPaid(no);
        StandIn.ship(no);
        reply(l -> ShopManager.getInstance().confirmOrder(no, l));
        return no;
    }

    /** The account tab's buttons that open my orders at each tab (all orders has no index). */
    private static final int[] ORDER_BUTTONS = {com.belromex.R.id.ll_order_manager, com.belromex.R.id.lly_order_status_0,
            com.belromex.R.id.lly_order_status_1, com.belromex.R.id.lly_order_status_2, com.belromex.R.id.lly_order_status_4};

    /** My orders at that tab, as a user reaches them: the launcher's account tab, then its order button. */
    static Activity myOrders(int tab) throws InterruptedException {
        return fromAccountTab(ORDER_BUTTONS[tab]);
    }

    /** The screen a button of the launcher's account tab opens. */
    static Activity fromAccountTab(int button) throws InterruptedException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        Screens.tap(home.findViewById(com.belromex.R.id.lyBottomMine));
        assertTrue(Screens.waitFor(() -> home.findViewById(button) != null, 10000));
        pause();
        Screens.tap(home.findViewById(button));
        return next(home);
    }

    /** The texts the screen shows, one a line. */
    static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    static boolean shows(Activity a, String text) {
        return texts(a).contains(text);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment of that class the activity shows, or one nested in it (the order tabs sit in the order page's own manager). */
    static androidx.fragment.app.Fragment fragment(Activity a, String simpleName) {
        return fragment(((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager(), simpleName);
    }

    private static androidx.fragment.app.Fragment fragment(androidx.fragment.app.FragmentManager m, String simpleName) {
        for (androidx.fragment.app.Fragment f : m.getFragments()) {
            if (f.getClass().getSimpleName().equals(simpleName)) {
                return f;
            }
            androidx.fragment.app.Fragment nested = f.isAdded() ? fragment(f.getChildFragmentManager(), simpleName) : null;
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    /** Lays the whole list out, so each of its rows is a child view (list positions = child indexes). */
    static void layoutAll(android.widget.ListView list) {
        Screens.layOutWhole(list);
    }

    /** The list of an order tab (MyOrder0Fragment, MyOrderNoPayFragment, ...). */
    static android.widget.ListView orderList(Activity a, String tab) {
        return ((org.kymjs.kjframe.pulltorefresh.PullToRefreshListView) fragment(a, tab).getView().findViewById(com.belromex.R.id.list)).getRefreshableView();
    }

    /** Taps the view of that id in the row of the list. */
    static void tapInRow(android.widget.ListView list, int position, int id) {
        layoutAll(list);
        Screens.tap(list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id));
        idle();
    }

    /** Opens the order of that row, as a tap on its goods does. */
    static void openOrder(android.widget.ListView list, int position) throws InterruptedException {
        pause();
        layoutAll(list);
        android.widget.ListView goods = list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(com.belromex.R.id.myListViewProduct);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        idle();
    }

    /** The window a popup shows last, once it is on screen (the app's pick lists and pay sheet are PopupWindows). */
    static View popup() {
        idle();
        android.widget.PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return shown == null ? null : shown.getContentView();
    }

    /** Picks the row of a pick list popup (OrderDetailPopupWindow, LogisticsCompanyPopupWindow). */
    static void pick(int position) {
        android.widget.ListView list = popup().findViewById(com.belromex.R.id.list_l);
        layoutAll(list);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** A small picture in the app's files, as the album picker hands back. */
    static String picture() throws Exception {
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "photo-" + System.nanoTime() + ".png");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(android.graphics.Color.BLUE);
        try (java.io.OutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** The user lets the app read pictures when the system asks. */
    static void allowPictures() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Answers the screen's request for an album picture (ImageFloderActivity's reply). */
    static void pickedFromAlbum(Activity a, String key, Object paths) {
        // the last request for a result (plain starts are kept in the same record, with code -1)
        org.robolectric.shadows.ShadowActivity.IntentForResult r, asked = null;
        while ((r = shadowOf(a).getNextStartedActivityForResult()) != null) {
            if (r.requestCode >= 0) {
                asked = r;
            }
        }
        Intent reply = new Intent();
        if (paths instanceof java.util.ArrayList) {
            reply.putStringArrayListExtra(key, (java.util.ArrayList<String>) paths);
        } else {
            reply.putExtra(key, (java.io.Serializable) paths);
        }
        while (shadowOf(a).getNextStartedActivity() != null) {
            // the picker itself is not run: its answer comes next
        }
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, reply);
        idle();
    }

    /** Lays a RecyclerView out whole; its child views in adapter order. */
    static androidx.recyclerview.widget.RecyclerView layoutAll(androidx.recyclerview.widget.RecyclerView list) {
        Screens.layOutWhole(list);
        return list;
    }

    /** Presses OK ("确定") on the latest CustomDialogView, once it is on screen. */
    static void dialogOk() {
        idle();
        Screens.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.belromex.R.id.ok));
        idle();
    }

    /** Starts the activity the screen asked for last, with its Intent. */
    static Activity next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", i != null);
        try {
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A user's pause between two taps (the app drops a tap within a second of the last, SystemTool.aboutOnclick). */
    static void pause() throws InterruptedException {
        Screens.idle(1100);
    }

    /** The text of the latest toast. */
    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Brings the list's end into view and lets it come to rest, as a user's fling does. */
    static void scrollToEnd(android.widget.ListView list) throws Exception {
        layoutAll(list);
        java.lang.reflect.Field f = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((android.widget.AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
