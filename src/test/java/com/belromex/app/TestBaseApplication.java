package com.belromex.app;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of the manifest's BaseApplication (it looks for "Test" + that
 * name). Each test makes a new Application in the same process, while Picasso takes a singleton
 * once per process; so the previous test's one is dropped before BaseApplication sets its own.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
