package org.kymjs.kjframe.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * String-keyed event bus. A registered object receives an event in each of its methods (private
 * ones too, and its superclasses' below the framework's) annotated {@link Subscribe} with that
 * event among its values. A method takes no parameter or one; it is called with the posted data,
 * and skipped when non-null data is not of its parameter type. Delivery is synchronous, on the
 * posting thread.
 */
public final class DNBus {

    private static final DNBus DEFAULT = new DNBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static DNBus getDefault() {
        return DEFAULT;
    }

    /** Registers the object if it has {@link Subscribe} methods; a second call does nothing. */
    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber) && !subscriberMethods(subscriber.getClass()).isEmpty()) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(String event) {
        post(event, null);
    }

    public void post(String event, Object data) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriberMethods(subscriber.getClass())) {
                if (!subscribes(method, event)) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                try {
                    if (params.length == 0) {
                        method.invoke(subscriber);
                    } else if (data == null || params[0].isInstance(data)) {
                        method.invoke(subscriber, data);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    throw new IllegalStateException(cause);
                }
            }
        }
    }

    private static boolean subscribes(Method method, String event) {
        for (String value : method.getAnnotation(Subscribe.class).value()) {
            if (value.equals(event)) {
                return true;
            }
        }
        return false;
    }

    private static List<Method> subscriberMethods(Class<?> cls) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = cls; c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length <= 1) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        return methods;
    }
}
