/*
 * Checks under Robolectric that the manifest's Application starts as a BaseApplication and sets
 * BaseApplication.appContext to itself, opens ytx.db at version 15, stores this start's time, and
 * initialises ImageLoader.
 */
package com.belromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.belromex.app.BaseApplication;
import com.belromex.tools.DataUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // Both values are in seconds; the 60 second window covers the time between the
        // Application's start and this check.
        assertTrue(Math.abs(now - DataUtil.getAppStartTime()) < 60);

        assertTrue(ImageLoader.getInstance().isInited());
    }
}
