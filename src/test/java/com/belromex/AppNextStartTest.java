package com.belromex;

import static org.junit.Assert.assertTrue;

import com.belromex.app.TestBaseApplication;
import com.belromex.standin.StandIn;
import com.belromex.tools.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * A later start of the app (its own JVM, as each test class runs): the device code and the last
 * session's start and exit times are stored when the Application starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppNextStartTest.StoredValues.class)
public class AppNextStartTest {

    /** The app's Application on a device where an earlier session left its values (YTXStorage's file). */
    public static class StoredValues extends TestBaseApplication {
        @Override
        public void onCreate() {
            StandIn.start();
            getSharedPreferences("ytx_storage", MODE_PRIVATE).edit().putString("MOBILE_IMEI", "imei-1")
                    .putInt("APP_START_TIME", 1000).putInt("APP_EXIT_TIME", 1600).commit();
            super.onCreate();
        }
    }

    /** The start reports itself and the length of the last session; the stand-in's replies reach the listeners. */
    @Test
    public void nextStartReportsItselfAndTheLastSession() throws Exception {
        assertTrue(Screens.waitFor(() -> replies() == 2, 10000));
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
