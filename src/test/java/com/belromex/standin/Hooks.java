package com.belromex.standin;

/** Test hooks of the stand-in's state that the app has no screen for. */
public final class Hooks {
    private Hooks() {
    }

    /** Whether this copy of the hooks is Robolectric's sandbox's, not the one that owns the server's state. */
    static boolean sandboxed() {
        return Hooks.class.getClassLoader() != ClassLoader.getSystemClassLoader();
    }

    /** Calls the hook of that name on the copy the system class loader holds, which owns the server's state. */
    static Object onServer(Class<?> hooks, String method, Object... args) throws ReflectiveOperationException {
        for (java.lang.reflect.Method m : Class.forName(hooks.getName(), true, ClassLoader.getSystemClassLoader()).getMethods()) {
            if (m.getName().equals(method)) return m.invoke(null, args);
        }
        throw new NoSuchMethodException(method);
    }

    /**
     * Marks an order (or a payment) paid, as the provider's notice would. Called from Robolectric's sandbox,
     * it hands the call to the copy the system class loader holds, which owns the server's state.
     */
    public static boolean markPaid(String key) throws ReflectiveOperationException {
        if (sandboxed()) return (Boolean) onServer(Hooks.class, "markPaid", key);
        synchronized (State.S) {
            return State.S.markPaid(key);
        }
    }
}
