package com.belromex.standin;

/** Test hooks of the stand-in's state that the app has no screen for. */
public final class Hooks {
    private Hooks() {
    }

    /**
     * Marks an order (or a payment) paid, as the provider's notice would. Called from Robolectric's sandbox,
     * it hands the call to the copy the system class loader holds, which owns the server's state.
     */
    public static boolean markPaid(String key) throws ReflectiveOperationException {
        ClassLoader sys = ClassLoader.getSystemClassLoader();
        if (Hooks.class.getClassLoader() != sys) {
            return (Boolean) Class.forName(Hooks.class.getName(), true, sys).getMethod("markPaid", String.class).invoke(null, key);
        }
        synchronized (State.S) {
            return State.S.markPaid(key);
        }
    }
}
