package com.belromex.standin;

/** The inlife tests' hook on the stand-in's state; it runs where the server's state lives (the system class loader). */
public final class InLifeHooks {
    private InLifeHooks() {
    }

    /** A store order of one unit of the sku, placed and paid by the buyer, to the store's door (what a paid checkout leaves); its number. */
    public static String paidStoreOrder(String mobile, String skuId) throws ReflectiveOperationException {
        ClassLoader sys = ClassLoader.getSystemClassLoader();
        if (InLifeHooks.class.getClassLoader() != sys) {
            return (String) Class.forName(InLifeHooks.class.getName(), true, sys).getMethod("paidStoreOrder", String.class, String.class)
                    .invoke(null, mobile, skuId);
        }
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
            State.S.pay(java.util.Collections.singletonList(o), 1);
            State.S.markPaid(o.no);
            return o.no;
        }
    }
}
