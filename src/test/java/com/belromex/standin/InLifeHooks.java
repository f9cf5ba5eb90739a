package com.belromex.standin;

/** The inlife tests' hook on the stand-in's state; it runs where the server's state lives (the system class loader). */
public final class InLifeHooks {
    private InLifeHooks() {
    }

    /** A till takes the pay code the buyer's card shows for the amount (what a shop's scanner does). */
    public static void tillPay(String mobile, double amount) throws ReflectiveOperationException {
        if (Hooks.sandboxed()) {
            Hooks.onServer(InLifeHooks.class, "tillPay", mobile, amount);
            return;
        }
        synchronized (State.S) {
            long buyer = State.S.byMobile(mobile).id;
            for (State.GiftCard g : State.S.giftCards.values())
                if (g.accountId == buyer && !g.payCode.isEmpty()) {
                    g.balance = State.round(g.balance - amount);
                    g.tillPaid = amount;
                    g.bills.add(J.o("orderNo", "", "amount", -amount, "time", State.now(), "type", 1));
                }
        }
    }
}
