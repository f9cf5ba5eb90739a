package org.kymjs.kjframe.bus;

import java.lang.reflect.Method;

/**
 * What the screen bases (KJActivity, SupportFragment) do for their subclasses' bus receivers:
 * {@link Subscribe} methods go to {@link DNBus}; org.greenrobot.eventbus Subscribe methods to
 * that EventBus, unless the object registered itself.
 */
public final class Buses {

    private Buses() {
    }

    public static void register(Object target) {
        DNBus.getDefault().register(target);
        if (hasEventBusSubscriber(target.getClass())
                && !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(target)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(target);
        }
    }

    public static void unregister(Object target) {
        DNBus.getDefault().unregister(target);
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(target)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(target);
        }
    }

    private static boolean hasEventBusSubscriber(Class<?> cls) {
        for (Class<?> c = cls; c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(org.greenrobot.eventbus.Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
