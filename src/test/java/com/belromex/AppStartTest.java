package com.belromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.belromex.app.BaseApplication;
import com.belromex.standin.StandIn;
import com.belromex.tools.DataUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsFromTheManifestAndDoesItsWork() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        assertEquals(app, BaseApplication.appContext);

        // the message cache database is open at version 15
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ytx.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        assertEquals(15, db.getVersion());
        db.close();

        // this start is stored, for the next start's duration report
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(now - DataUtil.getAppStartTime()) < 60);

        assertTrue(ImageLoader.getInstance().isInited());
    }

    /**
     * With a device code stored, a start reports itself and the length of the last session
     * (its exit time less its start time); the stand-in's replies reach the listeners.
     */
    @Test
    public void nextStartReportsItselfAndTheLastSession() throws Exception {
        StandIn.start();
        DataUtil.setMobileIMEI("imei-1");
        DataUtil.setAppStartTime(1000);
        DataUtil.setAppExitTime(1600);

        RuntimeEnvironment.getApplication().onCreate();

        long deadline = System.currentTimeMillis() + 10000;
        while (replies() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, replies());
        assertTrue(DataUtil.getAppStartTime() > 1600);
    }

    /**
     * Log lines the two report listeners write on a 200 reply: "adasd" for the start, and the
     * exit and start times for the duration, by then with this start's time.
     */
    private static int replies() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tag")) {
            if (item.msg.equals("adasd") || item.msg.startsWith("1600,,") && !item.msg.equals("1600,,1000")) {
                n++;
            }
        }
        return n;
    }
}
