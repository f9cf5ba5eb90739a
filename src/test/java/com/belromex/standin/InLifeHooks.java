package com.belromex.standin;

/** The inlife tests' hook on the stand-in's state; it runs where the server's state lives (the system class loader). */
public final class InLifeHooks {
    private InLifeHooks() {
    }

    /** A store order of one unit of the sku, placed (and paid, if so) by the buyer, to the store's door (what a checkout leaves); its number. */
    public static String storeOrder(String mobile, String skuId, boolean paid) throws ReflectiveOperationException {
        if (Hooks.sandboxed()) return (String) Hooks.onServer(InLifeHooks.class, "storeOrder", mobile, skuId, paid);
        synchronized (State.S) {
            State.Account a = State.S.byMobile(mobile);
            State.Sku k = State.S.sku(Long.parseLong(skuId));
            State.Shop shop = State.S.shop(k.product.shopId);
            State.Address x = new State.Address();
            x.accountId = a.id;
            x.inlife = true;
            x.consignee = "张三";
            x.mobile = mobile;
            x.city = shop.cityName;
            x.address = shop.address;
            x.longitude = String.valueOf(shop.longitude);
            x.latitude = String.valueOf(shop.latitude);
            State.Order o = State.S.createOrder(a, shop, new java.util.ArrayList<>(java.util.Collections.singletonList(State.S.line(k, 1))), x);
            if (!paid) return o.no;
            State.S.pay(java.util.Collections.singletonList(o), 1);
            State.S.markPaid(o.no);
            return o.no;
        }
    }

    /** The buyer's order marked received (what confirming the receipt leaves), as invoices are opened only for finished orders. */
    public static void received(String mobile, String orderNo) throws ReflectiveOperationException {
        if (Hooks.sandboxed()) {
            Hooks.onServer(InLifeHooks.class, "received", mobile, orderNo);
            return;
        }
        synchronized (State.S) {
            State.S.receive(State.S.order(State.S.byMobile(mobile), orderNo));
        }
    }

    /** The buyer binds the card and places a store order of one unit of the sku that the card pays (what a checkout with the card leaves); its number. */
    public static String cardOrder(String mobile, String cardNo, String skuId) throws ReflectiveOperationException {
        if (Hooks.sandboxed()) return (String) Hooks.onServer(InLifeHooks.class, "cardOrder", mobile, cardNo, skuId);
        String no = storeOrder(mobile, skuId, false);
        synchronized (State.S) {
            State.Account a = State.S.byMobile(mobile);
            State.GiftCard g = State.S.giftCards.get(cardNo);
            g.accountId = a.id;
            g.boundAt = State.now();
            g.bills.add(J.o("orderNo", "", "amount", g.balance, "time", g.boundAt, "type", 0));
            State.Order o = State.S.order(a, no);
            double use = Math.min(g.balance, o.total);
            g.balance = State.round(g.balance - use);
            o.giftCut = State.round(o.giftCut + use);
            g.bills.add(J.o("orderNo", o.no, "amount", -use, "time", State.now(), "type", 1));
            State.S.total(o);
            return no;
        }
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
