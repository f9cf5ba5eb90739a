package com.belromex.standin;

/** The inlife tests' hook on the stand-in's state; it runs where the server's state lives (the system class loader). */
public final class InLifeHooks {
    private InLifeHooks() {
    }

    /** Takes back the store red packets a buyer holds, so that the store's auto-receive hands them out again. */
    public static void returnStoreRedBags(String mobile) throws ReflectiveOperationException {
        ClassLoader sys = ClassLoader.getSystemClassLoader();
        if (InLifeHooks.class.getClassLoader() != sys) {
            Class.forName(InLifeHooks.class.getName(), true, sys).getMethod("returnStoreRedBags", String.class).invoke(null, mobile);
            return;
        }
        synchronized (State.S) {
            long id = State.S.byMobile(mobile).id;
            State.S.redBags.values().removeIf(b -> b.accountId == id && b.inlife);
        }
    }
}
