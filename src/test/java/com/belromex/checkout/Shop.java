package com.belromex.checkout;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.Screens;
import com.belromex.account.Jobs;
import com.belromex.activity.HomeActivity;
import com.belromex.bean.CartLineListInfo;
import com.belromex.bean.ShoppingCarListInfo;
import com.belromex.bean.ShoppingCartInfo;
import com.belromex.data.CartListInfo;
import com.belromex.data.ResultDate;
import com.belromex.data.ShoppingCartDataInfo;
import com.belromex.manager.ShopManager;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** What the checkout tests share: the demo buyer's login as LoginActivity does it, finding views, popups, pictures. */
final class Shop {
    private Shop() {
    }

    /** Logs the demo buyer in on the login screen. */
    static void login() throws InterruptedException {
        Jobs.login("13800000000", "abc123456");
    }

    /** Lets the main looper's clock run on: delayed posts and animations (the looper is paused under Robolectric). */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The program's start: the manifest's launcher, as the system starts it. */
    static HomeActivity home() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    /** Measures and lays the activity's views out at its window size (lists make their rows then). */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity the given one last started, as the system would. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first shown TextView under root whose text is the given one. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with the given id in the same row as the text (the nearest ancestor holding both). */
    static View inRow(View root, String text, int id) {
        View v = find(root, text);
        assertTrue("no view shows " + text, v != null);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** Puts a SKU into the buyer's cart as the product page does (ShopManager.addCart). */
    static void addToCart(long skuId, int amount) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        ShopManager.getInstance().addCart(skuId, amount, new HttpPostListener<ResultDate>() {
            @Override
            public void onResult(int status, HttpResult<ResultDate> result) {
                done.set(status == 200);
            }
        });
        assertTrue(Screens.waitFor(done::get, 10000));
    }

    /** Empties the buyer's cart (other jobs' tests fill it): its list, then the delete the cart page sends. */
    static void emptyCart() throws InterruptedException {
        AtomicReference<String> ids = new AtomicReference<>();
        ShopManager.getInstance().shopCart(new HttpPostListener<ShoppingCarListInfo>() {
            @Override
            public void onResult(int status, HttpResult<ShoppingCarListInfo> result) {
                StringBuilder sb = new StringBuilder();
                ShoppingCartDataInfo data = result.getData().ShoppingCarDataInfo;
                List<CartListInfo> items = new ArrayList<>(data.invalidListInfo);
                for (ShoppingCartInfo cart : data.shoppingCartInfos) {
                    for (CartLineListInfo line : cart.cartLineListInfos) {
                        items.addAll(line.cartListInfos);
                    }
                }
                for (CartListInfo item : items) {
                    sb.append(sb.length() > 0 ? "," : "").append(item.itemSkuId);
                }
                ids.set(sb.toString());
            }
        });
        assertTrue(Screens.waitFor(() -> ids.get() != null, 10000));
        if (!ids.get().isEmpty()) {
            AtomicBoolean done = new AtomicBoolean();
            ShopManager.getInstance().shopOperate(ids.get(), new HttpPostListener() {
                @Override
                public void onResult(int status, HttpResult result) {
                    done.set(status == 200);
                }
            });
            assertTrue(Screens.waitFor(done::get, 10000));
        }
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The popup shown after the given one (waits for it). */
    static PopupWindow popupAfter(PopupWindow before) throws InterruptedException {
        assertTrue("no popup; last toast: " + ShadowToast.getTextOfLatestToast(),
                Screens.waitFor(() -> popup() != null && popup() != before && popup().isShowing(), 10000));
        return popup();
    }

    /** Lays a popup's content out at the activity's size (lists make their rows then). */
    static View layout(Activity activity, PopupWindow popup) {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                popup.getHeight() == ViewGroup.LayoutParams.MATCH_PARENT
                        ? View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, w, content.getMeasuredHeight());
        return content;
    }

    /** A picture of a popup's content at the activity's size. */
    static File save(Activity activity, PopupWindow popup, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        View content = layout(activity, popup);
        canvas.translate(0, h - content.getMeasuredHeight());
        content.draw(canvas);
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
