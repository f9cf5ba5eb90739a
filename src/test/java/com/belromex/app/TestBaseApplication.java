package com.belromex.app;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Robolectric starts this in place of the manifest's BaseApplication (it looks for "Test" + that
 * name). Each test makes a new Application in the same process, while Picasso takes a singleton
 * once per process; so the previous test's one is dropped before BaseApplication sets its own.
 * The tap guards keep their last tap in statics too: each test starts them afresh, as an app's
 * start does, so a test's first tap is not dropped for the test before's last.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            lastTap(com.belromex.tools.FastClickUtils.class, "lastClickTime").setLong(null, 0);
            lastTap(org.kymjs.kjframe.utils.SystemTool.class, "lastClickTime").setLong(null, 0);
            Arrays.fill((long[]) lastTap(org.kymjs.kjframe.tools.FastClickUtils.class, "lastClickTimes").get(null), 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static Field lastTap(Class<?> guard, String name) throws NoSuchFieldException {
        Field field = guard.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
