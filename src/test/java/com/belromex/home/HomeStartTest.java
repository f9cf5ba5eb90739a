package com.belromex.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.HomeActivity;
import com.belromex.standin.StandIn;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher's home tab draws the stand-in's CMS page (banners, navigation, floors). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeStartTest {

    @Before
    public void server() {
        StandIn.start();
    }

    /** The program's start: the manifest's launcher, as the system starts it. */
    static HomeActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    static int count(Activity a, int recyclerId) {
        RecyclerView rv = a.findViewById(recyclerId);
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void homeTabShowsTheCmsPage() throws Exception {
        HomeActivity home = launch();
        // top part (banner, category balls, blocks, stores) then the bottom part's floors
        assertTrue(Screens.waitFor(() -> count(home, R.id.rvSuperMarket) >= 6, 15000));
        // the category bar from the stand-in's navigation
        assertTrue(Screens.waitFor(() -> count(home, R.id.rvGoodsCategory) > 1, 5000));
        Screens.save(home, "home");
    }

    /** Scrolling the home list to its end loads the next page of goods into the goods floor. */
    @Test
    public void scrollingToTheEndLoadsMoreGoods() throws Exception {
        HomeActivity home = launch();
        RecyclerView list = home.findViewById(R.id.rvSuperMarket);
        assertTrue(Screens.waitFor(() -> count(home, R.id.rvSuperMarket) >= 6, 15000));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Screens.waitFor(() -> list.findViewById(R.id.gvGoods) != null, 5000));
        int shown = ((RecyclerView) list.findViewById(R.id.gvGoods)).getAdapter().getItemCount();
        // the buyer scrolls on to the end of the list; the frame drawn after a scroll tells the
        // window's scroll listeners (the host here draws no frames, so that step is played)
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        assertTrue(Screens.waitFor(() -> {
            list.scrollBy(0, 2000);
            try {
                scrolled.invoke(list.getViewTreeObserver());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            RecyclerView g = list.findViewById(R.id.gvGoods);
            return g != null && g.getAdapter().getItemCount() > shown;
        }, 10000));
    }

    /** The launcher registers the device (as the inlife main screen does) and keeps its id, which the next start reports (AppNextStartTest). */
    @Test
    public void launcherRegistersTheDevice() throws Exception {
        launch();
        String id = com.belromex.tools.DataUtil.getMobileIMEI();
        assertTrue(id != null && !id.isEmpty());
        assertTrue(Screens.waitFor(() -> StandIn.reports().contains("/app/data/mobile") && StandIn.reports().contains(id), 10000));
    }
}
