/*
 * Stand-in backend (see StandIn): its whole state, in memory, seeded from seed.json. Accounts,
 * sessions and SMS codes, the catalogue, carts, orders and payments, disputes, coupons and red
 * packets, favourites, messages and the rest. The endpoint classes read and change it while
 * holding its lock (StandIn takes it around every request).
 */
package com.belromex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Holds all the data behind the endpoints in one shared instance, S, which takes no lock of its
 * own, so callers hold its monitor. Ids made here for new accounts, cart lines, coupons, orders,
 * payments and messages come from the one counter seq. load reads the seed JSON into the maps and
 * links each SKU to its product. It then replays each seeded order through createOrder, markPaid,
 * ship and receive up to its status, so stock, sold counts, points and messages follow. The
 * product, SKU, shop, address, cart line, order and dispute lookups throw StandIn.Fail 404 on a
 * miss.
 */
final class State {
    static final State S = new State();
    static final long DAY = 24L * 3600 * 1000;

    long seq = 10000;
    final Random random = new Random(7);
    String lastCaptcha;

    // ---------------------------------------------------------------- accounts

    static final class Account {
        long id;
        String mobile, password = "", nickName = "", name = "", headImg = "", sex = "0", birthday = "", home = "", homeCode = "",
                residence = "", residenceCode = "", unionId = "", wechat = "", email = "";
        boolean quick;
        long createdAt;
        int points, loginFails;
        final Map<String, Boolean> notice = new LinkedHashMap<>();
        final Map<Long, Long> favItems = new LinkedHashMap<>(), favShops = new LinkedHashMap<>(), favBrands = new LinkedHashMap<>(),
                browse = new LinkedHashMap<>();
        final Set<String> reminders = new LinkedHashSet<>();
        final List<String> searches = new ArrayList<>();
        /** distribution: 0 none, 1 applied, 2 approved */
        int dsStatus;
        String dsMobile = "", cashAccount = "", cashAccountName = "";
        double dsCashed;
        final Set<Long> dsItems = new LinkedHashSet<>(), dsPlans = new LinkedHashSet<>();
        /** merchant onboarding: 0 none, 1 in review, 2 open, 3 refused */
        int merchantStatus;
        JsonObject company;
        JsonObject enterStore;
        String storeTypeId = "";
        long boundSeller;
    }

    static final class Sms {
        /** code: still usable; last: the last one sent, for tests */
        String mobile, code, last, type;
        long at;
        int sends;
    }

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    /** failed tries per mobile (or per client id), after which the graphic captcha is asked for */
    final Map<String, Integer> tries = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();

    Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (mobile != null && mobile.equals(a.mobile)) return a;
        return null;
    }

    Account byUnion(String unionId) {
        for (Account a : accounts.values()) if (unionId != null && !unionId.isEmpty() && unionId.equals(a.unionId)) return a;
        return null;
    }

    Account newAccount(String mobile) {
        Account a = new Account();
        a.id = ++seq;
        a.mobile = mobile;
        a.nickName = mobile == null ? "用户" + a.id : mobile.substring(0, 3) + "****" + mobile.substring(Math.max(3, mobile.length() - 4));
        a.createdAt = now();
        accounts.put(a.id, a);
        giveRedBag(a, batchByUuid("rb-new-user"));
        message(a, 1, "欢迎注册", "欢迎来到商城，新人红包已放入您的账户。", 0, null);
        return a;
    }

    String sendSms(String mobile, String type) {
        Sms s = sms.get(mobile);
        if (s == null) {
            s = new Sms();
            s.mobile = mobile;
            sms.put(mobile, s);
        }
        s.code = s.last = String.format("%06d", random.nextInt(1000000));
        s.type = type;
        s.at = now();
        s.sends++;
        StandIn.log("SMS to " + mobile + " (type " + type + "): " + s.code);
        return s.code;
    }

    /** True once, when the code matches the last one sent to the mobile within 10 minutes. */
    boolean checkSms(String mobile, String code, boolean use) {
        Sms s = sms.get(mobile);
        boolean ok = s != null && s.code != null && s.code.equals(code) && now() - s.at < 10 * 60 * 1000;
        if (ok && use) s.code = null;
        return ok;
    }

    /** The captcha rule: after 3 failed tries on a key, the graphic captcha is needed. Returns the
     * needCaptcha value: "" (none needed or it matched), "true" (needed, none given) or "error". */
    String captchaGate(String key, String cid, String given) {
        if (tries.getOrDefault(key, 0) < 3) return "";
        if (given == null || given.isEmpty()) return "true";
        String want = captchas.remove(cid);
        return want != null && want.equalsIgnoreCase(given) ? "" : "error";
    }

    void failed(String key) {
        tries.merge(key, 1, Integer::sum);
    }

    // ---------------------------------------------------------------- catalogue

    static final class Category {
        long id, parentId;
        String name, icon;
        boolean inlife;
    }

    static final class Brand {
        long id, categoryId;
        String cName, eName, logo, description;
    }

    static final class Shop {
        long id, sellerAccountId, brandId;
        String name, logo, summary, contactsName, contactsMobile, address, cityCode = "", cityName = "", areas = "";
        String sellerUser = "", sellerPassword = "";
        int sellerType;
        boolean physical, inlife;
        transient boolean maintenance;
        double longitude, latitude, radiusKm, freeShippingOver, shippingFee;
    }

    static final class Sku {
        long id;
        Map<String, String> props = new LinkedHashMap<>();
        double price, marketPrice;
        int stock;
        transient Product product;

        String desc() {
            return String.join(" ", props.values());
        }
    }

    static final class Product {
        long id, categoryId, brandId, shopId;
        String name, brief, desc;
        int soldNum, clickCount;
        double freight, freeOver;
        boolean inlife, off;
        List<String> images = new ArrayList<>();
        Map<String, String> props = new LinkedHashMap<>();
        List<Sku> skus = new ArrayList<>();
        List<String> saleRegions; // its shipping template's regions (province or city codes); none: every region

        double low() {
            double m = Double.MAX_VALUE;
            for (Sku s : skus) m = Math.min(m, s.price);
            return m;
        }

        double high() {
            double m = 0;
            for (Sku s : skus) m = Math.max(m, s.price);
            return m;
        }

        double marketLow() {
            double m = Double.MAX_VALUE;
            for (Sku s : skus) m = Math.min(m, s.marketPrice);
            return m;
        }

        double marketHigh() {
            double m = 0;
            for (Sku s : skus) m = Math.max(m, s.marketPrice);
            return m;
        }

        int stock() {
            int n = 0;
            for (Sku s : skus) n += s.stock;
            return n;
        }

        String image() {
            return images.isEmpty() ? "" : images.get(0);
        }
    }

    final Map<Long, Category> categories = new LinkedHashMap<>();
    final Map<Long, Brand> brands = new LinkedHashMap<>();
    final Map<Long, Shop> shops = new LinkedHashMap<>();
    final Map<Long, Product> products = new LinkedHashMap<>();
    final Map<Long, Sku> skus = new LinkedHashMap<>();
    JsonArray regions = new JsonArray();
    JsonObject cms = new JsonObject(), promotions = new JsonObject();

    Product product(long id) {
        Product p = products.get(id);
        if (p == null) throw new StandIn.Fail(404, "商品不存在");
        return p;
    }

    Sku sku(long id) {
        Sku s = skus.get(id);
        if (s == null) throw new StandIn.Fail(404, "商品规格不存在");
        return s;
    }

    Shop shop(long id) {
        Shop s = shops.get(id);
        if (s == null) for (Shop x : shops.values()) if (x.sellerAccountId == id) s = x;
        if (s == null) throw new StandIn.Fail(404, "店铺不存在");
        return s;
    }

    /** The category and all below it. */
    Set<Long> under(long categoryId) {
        Set<Long> out = new LinkedHashSet<>();
        out.add(categoryId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Category c : categories.values()) if (out.contains(c.parentId) && out.add(c.id)) grew = true;
        }
        return out;
    }

    List<Category> children(long parentId, boolean inlife) {
        List<Category> out = new ArrayList<>();
        for (Category c : categories.values()) if (c.parentId == parentId && c.inlife == inlife) out.add(c);
        return out;
    }

    /** Products matching a keyword, category, brand, shop and price range, sorted as the app asks
     * (sort: default|price|soldNum|new|saleNum|comment…, sortType: asc|desc). */
    List<Product> search(Boolean inlife, String keyword, long categoryId, long brandId, long shopId, double low, double high, String sort, String sortType) {
        List<Product> out = new ArrayList<>();
        Set<Long> cats = categoryId > 0 ? under(categoryId) : null;
        for (Product p : products.values()) {
            if (p.off || (inlife != null && p.inlife != inlife)) continue;
            if (keyword != null && !keyword.isEmpty() && !(p.name + p.brief + brandName(p)).toLowerCase().contains(keyword.toLowerCase()))
                continue;
            if (cats != null && !cats.contains(p.categoryId)) continue;
            if (brandId > 0 && p.brandId != brandId) continue;
            if (shopId > 0 && p.shopId != shopId && shop(p.shopId).sellerAccountId != shopId) continue;
            if (low > 0 && p.low() < low) continue;
            if (high > 0 && p.low() > high) continue;
            out.add(p);
        }
        String s = sort == null ? "" : sort.toLowerCase();
        boolean asc = "asc".equalsIgnoreCase(sortType);
        java.util.Comparator<Product> c = null;
        if (s.contains("price")) c = java.util.Comparator.comparingDouble(Product::low);
        else if (s.contains("sold") || s.contains("sale") || s.contains("num")) c = java.util.Comparator.comparingInt(p -> p.soldNum);
        else if (s.contains("new") || s.contains("time") || s.contains("created")) c = java.util.Comparator.comparingLong(p -> p.id);
        else if (s.contains("comment")) c = java.util.Comparator.comparingInt(p -> reviewsOf(p.id).size());
        if (c != null) out.sort(asc ? c : c.reversed());
        return out;
    }

    String brandName(Product p) {
        Brand b = brands.get(p.brandId);
        return b == null ? "" : b.cName;
    }

    // ---------------------------------------------------------------- addresses and regions

    static final class Address {
        long id, accountId;
        String consignee = "", mobile = "", phone = "", zip = "", countryCode = "CN", provinceCode = "", cityCode = "", areaCode = "",
                townCode = "", province = "", city = "", area = "", town = "", address = "", poiName = "", doorNumber = "",
                longitude = "", latitude = "", sellerAccountId = "";
        boolean isDefault, inlife;
        long createdAt, updatedAt;
    }

    final Map<Long, Address> addresses = new LinkedHashMap<>();

    List<Address> addressesOf(Account a, boolean inlife) {
        List<Address> out = new ArrayList<>();
        for (Address x : addresses.values()) if (x.accountId == a.id && x.inlife == inlife) out.add(x);
        out.sort((x, y) -> Boolean.compare(y.isDefault, x.isDefault));
        return out;
    }

    Address address(Account a, long id) {
        Address x = addresses.get(id);
        if (x == null || x.accountId != a.id) throw new StandIn.Fail(404, "地址不存在");
        return x;
    }

    Address defaultAddress(Account a) {
        List<Address> l = addressesOf(a, false);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Fills the region names from the codes. */
    void names(Address x) {
        x.province = regionName(x.provinceCode, x.province);
        x.city = regionName(x.cityCode, x.city);
        x.area = regionName(x.areaCode, x.area);
    }

    String regionName(String code, String fallback) {
        JsonObject r = region(code, regions);
        return r == null ? (fallback == null ? "" : fallback) : r.get("name").getAsString();
    }

    JsonObject region(String code, JsonArray in) {
        if (code == null || code.isEmpty()) return null;
        for (JsonElement e : in) {
            JsonObject r = e.getAsJsonObject();
            if (code.equals(r.get("code").getAsString())) return r;
            if (r.has("children")) {
                JsonObject f = region(code, r.getAsJsonArray("children"));
                if (f != null) return f;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- cart

    static final class CartLine {
        long id, accountId, skuId;
        int number;
        boolean checked = true;
        long addedAt;
    }

    final Map<Long, CartLine> cart = new LinkedHashMap<>();

    List<CartLine> cartOf(Account a, Boolean inlife) {
        List<CartLine> out = new ArrayList<>();
        for (CartLine c : cart.values())
            if (c.accountId == a.id && (inlife == null || sku(c.skuId).product.inlife == inlife)) out.add(c);
        return out;
    }

    CartLine addToCart(Account a, long skuId, int number, boolean add) {
        Sku s = sku(skuId);
        if (s.product.off) throw new StandIn.Fail(400, "商品已下架");
        CartLine line = null;
        for (CartLine c : cartOf(a, null)) if (c.skuId == skuId) line = c;
        if (line == null) {
            line = new CartLine();
            line.id = ++seq;
            line.accountId = a.id;
            line.skuId = skuId;
            line.addedAt = now();
            cart.put(line.id, line);
        }
        line.number = Math.max(1, add ? line.number + number : number);
        return line;
    }

    /** The account's main-mall cart line of a SKU: the cart screens name lines by their SKU. */
    CartLine cartLineOfSku(Account a, long skuId) {
        for (CartLine c : cartOf(a, false)) if (c.skuId == skuId) return c;
        throw new StandIn.Fail(404, "购物车中没有这件商品");
    }

    CartLine cartLine(Account a, long id) {
        CartLine c = cart.get(id);
        if (c == null || c.accountId != a.id) throw new StandIn.Fail(404, "购物车中没有这件商品");
        return c;
    }

    // ---------------------------------------------------------------- coupons and red packets

    static final class Coupon {
        long id, batchId, accountId, shopId;
        String batchCode, name;
        double conditionFullAmount, denomination;
        long receivedAt, startTime, endTime, usedAt;
        int status; // 0 unused, 1 used, 2 expired
        boolean deleted;
    }

    static final class RedBag {
        long id, batchId, accountId;
        String batchCode, names;
        double denomination, useCondition;
        long provideDate, efficientDate, efficientEndDate, usedAt;
        int useStatus; // 0 usable, 1 used, 2 expired
        boolean inlife;
    }

    final Map<Long, Coupon> coupons = new LinkedHashMap<>();
    final Map<Long, RedBag> redBags = new LinkedHashMap<>();

    JsonObject batch(String kind, long id) {
        for (JsonElement e : batches(kind)) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    JsonObject batchByUuid(String uuid) {
        for (JsonElement e : batches("redBagBatches"))
            if (uuid.equals(e.getAsJsonObject().get("uuid").getAsString()) || uuid.equals(e.getAsJsonObject().get("id").getAsString()))
                return e.getAsJsonObject();
        return null;
    }

    JsonArray couponBatches = new JsonArray(), redBagBatches = new JsonArray();

    JsonArray batches(String kind) {
        return kind.equals("couponBatches") ? couponBatches : redBagBatches;
    }

    Coupon giveCoupon(Account a, JsonObject b) {
        Coupon c = new Coupon();
        c.id = ++seq;
        c.batchId = b.get("id").getAsLong();
        c.accountId = a.id;
        c.shopId = b.get("shopId").getAsLong();
        c.batchCode = b.get("batchCode").getAsString();
        c.name = b.get("name").getAsString();
        c.conditionFullAmount = b.get("conditionFullAmount").getAsDouble();
        c.denomination = b.get("denomination").getAsDouble();
        c.receivedAt = c.startTime = now();
        c.endTime = now() + b.get("days").getAsLong() * DAY;
        coupons.put(c.id, c);
        asset(a, 42, c.name, "满" + money(c.conditionFullAmount) + "元可用，有效期至" + time(c.endTime).substring(0, 10), c.denomination);
        return c;
    }

    RedBag giveRedBag(Account a, JsonObject b) {
        if (b == null) return null;
        RedBag r = new RedBag();
        r.id = ++seq;
        r.batchId = b.get("id").getAsLong();
        r.accountId = a.id;
        r.batchCode = b.get("batchCode").getAsString();
        r.names = b.get("names").getAsString();
        r.denomination = b.get("denomination").getAsDouble();
        r.useCondition = b.get("useCondition").getAsDouble();
        r.inlife = b.has("inlife") && b.get("inlife").getAsBoolean();
        r.provideDate = r.efficientDate = now();
        r.efficientEndDate = now() + b.get("days").getAsLong() * DAY;
        redBags.put(r.id, r);
        asset(a, 41, r.names, "满" + money(r.useCondition) + "元可用，有效期至" + time(r.efficientEndDate).substring(0, 10), r.denomination);
        return r;
    }

    List<Coupon> couponsOf(Account a, int status) {
        List<Coupon> out = new ArrayList<>();
        for (Coupon c : coupons.values()) {
            if (c.accountId != a.id || c.deleted) continue;
            if (c.status == 0 && c.endTime < now()) c.status = 2;
            if (status < 0 || c.status == status) out.add(c);
        }
        return out;
    }

    List<RedBag> redBagsOf(Account a, Boolean inlife, int status) {
        List<RedBag> out = new ArrayList<>();
        for (RedBag r : redBags.values()) {
            if (r.accountId != a.id || (inlife != null && r.inlife != inlife)) continue;
            if (r.useStatus == 0 && r.efficientEndDate < now()) r.useStatus = 2;
            if (status < 0 || r.useStatus == status) out.add(r);
        }
        return out;
    }

    // ---------------------------------------------------------------- orders and payments

    static final class Line {
        long id, itemId, skuId;
        String name, skuName, image;
        int number;
        double price, marketPrice;
        int disputeState; // 0 none, 1 in progress, 2 refunded, 3 closed
        String disputeNo;
        boolean commented, received;
    }

    static final class Order {
        long id, accountId, shopId, couponId, redBagId, invoiceHeaderId, parent;
        String no, cancelReason = "", memo = "", paymentSn, expressNo = "", supplier = "", invoiceTitle = "", distributionNo = "";
        boolean inlife, deleted, commented;
        int status; // 1 unpaid, 2 paid, 3 shipped, 4 received, 0 cancelled
        int points, payType;
        double itemsTotal, freight, couponCut, redBagCut, pointsCut, giftCut, total;
        Address addr;
        long createdAt, paidAt, shippedAt, doneAt, updatedAt;
        List<Line> lines = new ArrayList<>();
    }

    static final class Payment {
        String sn;
        List<Long> orderIds = new ArrayList<>();
        double amount;
        int payType;
        boolean paid;
        long createdAt;
    }

    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();

    Order order(Account a, String idOrNo) {
        if (idOrNo == null || idOrNo.trim().isEmpty()) throw new StandIn.Fail(404, "订单不存在");
        for (Order o : orders.values())
            if ((String.valueOf(o.id).equals(idOrNo) || o.no.equals(idOrNo) || o.distributionNo.equals(idOrNo)) && !o.deleted
                    && (a == null || o.accountId == a.id)) return o;
        throw new StandIn.Fail(404, "订单不存在");
    }

    List<Order> ordersOf(Account a, boolean inlife) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) if (o.accountId == a.id && o.inlife == inlife && !o.deleted) out.add(o);
        out.sort((x, y) -> Long.compare(y.id, x.id));
        return out;
    }

    /** The freight a shop asks for these lines: its products' own fee unless the goods reach the
     * free-shipping amount; an inlife store charges its delivery fee below its minimum. */
    double freight(Shop shop, List<Line> lines) {
        double items = 0, fee = 0, freeOver = 0;
        for (Line l : lines) {
            items += l.price * l.number;
            Product p = products.get(l.itemId);
            fee = Math.max(fee, p.freight);
            freeOver = Math.max(freeOver, p.freeOver);
        }
        if (shop.inlife) return items >= shop.freeShippingOver ? 0 : shop.shippingFee;
        return freeOver > 0 && items >= freeOver ? 0 : fee;
    }

    Line line(Sku s, int number) {
        if (s.stock < number) throw new StandIn.Fail(400, s.product.name + " 库存不足");
        Line l = new Line();
        l.id = ++seq;
        l.itemId = s.product.id;
        l.skuId = s.id;
        l.name = s.product.name;
        l.skuName = s.desc();
        l.image = s.product.image();
        l.number = number;
        l.price = s.price;
        l.marketPrice = s.marketPrice;
        return l;
    }

    /** Creates one order per shop for the given sku -> number pairs, taking stock; the cut
     * values apply to the first order (the app applies its coupons per shop). */
    Order createOrder(Account a, Shop shop, List<Line> lines, Address addr) {
        Order o = new Order();
        o.id = ++seq;
        o.no = new SimpleDateFormat("yyyyMMdd").format(new Date()) + o.id;
        o.accountId = a.id;
        o.shopId = shop.id;
        o.inlife = shop.inlife;
        o.lines = lines;
        o.addr = addr;
        o.status = 1;
        o.createdAt = o.updatedAt = now();
        for (Line l : lines) {
            Sku s = sku(l.skuId);
            s.stock -= l.number;
            o.itemsTotal += l.price * l.number;
        }
        o.freight = freight(shop, lines);
        orders.put(o.id, o);
        total(o);
        return o;
    }

    void total(Order o) {
        o.total = round(Math.max(o.giftCut > 0 ? 0 : 0.01, o.itemsTotal + o.freight - o.couponCut - o.redBagCut - o.pointsCut - o.giftCut));
    }

    void cancel(Order o, String reason) {
        if (o.status != 1) throw new StandIn.Fail(400, "订单当前状态不能取消");
        o.status = 0;
        o.cancelReason = reason;
        o.updatedAt = now();
        for (Line l : o.lines) {
            Sku s = skus.get(l.skuId);
            if (s != null) s.stock += l.number;
        }
        Coupon c = coupons.get(o.couponId);
        if (c != null) c.status = 0;
        RedBag r = redBags.get(o.redBagId);
        if (r != null) r.useStatus = 0;
        Account a = accounts.get(o.accountId);
        if (a != null) a.points += o.points;
    }

    Payment pay(List<Order> os, int payType) {
        Payment p = new Payment();
        p.sn = "P" + (++seq) + Long.toString(now() % 100000);
        p.payType = payType;
        p.createdAt = now();
        for (Order o : os) {
            if (o.status != 1) throw new StandIn.Fail(400, "订单" + o.no + "不是待付款状态");
            p.orderIds.add(o.id);
            p.amount += o.total;
            o.paymentSn = p.sn;
            o.payType = payType;
        }
        p.amount = round(p.amount);
        payments.put(p.sn, p);
        return p;
    }

    boolean markPaid(String key) {
        boolean any = false;
        Payment p = payments.get(key);
        List<Order> os = new ArrayList<>();
        if (p != null) {
            p.paid = true;
            for (long id : p.orderIds) os.add(orders.get(id));
        } else for (Order o : orders.values())
            if (o.no.equals(key) || String.valueOf(o.id).equals(key)) os.add(o);
        for (Order o : os)
            if (o.status == 1) {
                o.status = 2;
                o.paidAt = o.updatedAt = now();
                for (Line l : o.lines) products.get(l.itemId).soldNum += l.number;
                Account a = accounts.get(o.accountId);
                any = true;
            }
        return any;
    }

    boolean ship(String key) {
        for (Order o : orders.values())
            if ((o.no.equals(key) || String.valueOf(o.id).equals(key)) && o.status == 2) {
                o.status = 3;
                o.shippedAt = o.updatedAt = now();
                o.supplier = o.inlife ? "门店配送" : "顺丰速运";
                o.expressNo = "SF" + o.id;
                o.distributionNo = "D" + o.id;
                Line l = o.lines.get(0);
                Message m = message(accounts.get(o.accountId), 2, "订单已发货", "您的订单" + o.no + "已发货，运单号" + o.expressNo, l.itemId, l.image);
                if (m != null) m.orderNo = o.no;
                return true;
            }
        return false;
    }

    void receive(Order o) {
        if (o.status != 3 && o.status != 2) throw new StandIn.Fail(400, "订单当前状态不能确认收货");
        o.status = 4;
        o.doneAt = o.updatedAt = now();
        Account a = accounts.get(o.accountId);
        int pts = (int) Math.floor(o.total);
        a.points += pts;
        pointLog(a, "订单" + o.no + "确认收货", pts, o.no);
    }

    // ---------------------------------------------------------------- disputes

    static final class Dispute {
        String no;
        long accountId, orderId, lineId, reasonId;
        int type; // 1 refund only, 2 return goods and refund
        int number, status; // 1 waiting seller, 2 agreed: send goods back, 3 goods sent, 10 closed, 11 refunded
        double amount;
        String reason = "", memo = "", images = "", expressVendor = "", expressNo = "";
        boolean platformIn, inlife;
        long createdAt, updatedAt;
        final List<JsonObject> log = new ArrayList<>();
    }

    final Map<String, Dispute> disputes = new LinkedHashMap<>();

    Dispute dispute(Account a, String no) {
        Dispute d = disputes.get(no);
        if (d == null) for (Dispute x : disputes.values()) if (String.valueOf(x.lineId).equals(no)) d = x;
        if (d == null || d.accountId != a.id) throw new StandIn.Fail(404, "售后单不存在");
        return d;
    }

    void disputeLog(Dispute d, String title, int type, Object... kv) {
        JsonArray content = new JsonArray();
        for (int i = 0; i + 1 < kv.length; i += 2)
            content.add(J.o("key", kv[i], "value", kv[i + 1], "isImage", String.valueOf(kv[i]).contains("凭证")));
        d.log.add(0, J.o("time", now(), "type", type, "title", title, "content", content));
        d.updatedAt = now();
    }

    /** Fixed texts of the seed: dispute and cancel reasons, FAQ, store types, agreement. */
    JsonObject texts = new JsonObject();

    /** Dispute reasons: id (1-based position) and text. */
    List<String[]> reasons() {
        List<String[]> out = new ArrayList<>();
        int i = 0;
        for (JsonElement e : texts.getAsJsonArray("disputeReasons")) out.add(new String[]{String.valueOf(++i), e.getAsString()});
        return out;
    }

    // ---------------------------------------------------------------- messages, points, reviews

    static final class Message {
        long id, accountId, itemId, publishDate;
        int type, subtype; // type 1 system, 2 delivery, 3 sale, 4 assets (subtype 41 red packet, 42 coupon, 43 points)
        double price;
        String title, content, img, orderNo = "";
        boolean read;
    }

    final Map<Long, Message> messages = new LinkedHashMap<>();

    Message message(Account a, int type, String title, String content, long itemId, String img) {
        if (a == null) return null;
        Message m = new Message();
        m.id = ++seq;
        m.accountId = a.id;
        m.type = type;
        m.title = title;
        m.content = content;
        m.itemId = itemId;
        m.img = img == null ? "" : img;
        m.publishDate = now();
        messages.put(m.id, m);
        return m;
    }

    /** An asset message: what the buyer got and its worth in yuan. */
    void asset(Account a, int subtype, String title, String content, double price) {
        Message m = message(a, 4, title, content, 0, null);
        if (m == null) return;
        m.subtype = subtype;
        m.price = price;
    }

    List<Message> messagesOf(Account a, int type, long after) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages.values()) if (m.accountId == a.id && m.type == type && m.publishDate > after) out.add(0, m);
        return out;
    }

    final List<JsonObject> pointLogs = new ArrayList<>();

    void pointLog(Account a, String memo, int num, String tradeNo) {
        pointLogs.add(0, J.o("accountId", a.id, "createdAt", now(), "memo", memo, "num", num, "tradeNo", tradeNo, "type", num >= 0 ? "1" : "2"));
        if (num > 0) asset(a, 43, "积分到账", memo + "，获得" + num + "积分", num / 100.0);
    }

    static final class Review {
        long id, itemId, skuId, accountId, orderId, lineId, createdAt;
        String content = "", skuDesc = "", reply = "";
        List<String> pictures = new ArrayList<>();
        int level = 5, matchLevel = 5, deliveryLevel = 5, serviceLevel = 5;
    }

    final Map<Long, Review> reviews = new LinkedHashMap<>();

    List<Review> reviewsOf(long itemId) {
        List<Review> out = new ArrayList<>();
        for (Review r : reviews.values()) if (r.itemId == itemId) out.add(0, r);
        return out;
    }

    final List<JsonObject> feedbacks = new ArrayList<>();
    /** Invoice entries buyers saved at checkout, by account. */
    final Map<Long, List<JsonObject>> invoiceCaches = new HashMap<>();
    /** App reports (start, duration, device, page views). */
    final List<JsonObject> reports = new ArrayList<>();
    /** Distribution withdrawals and prize-draw grants. */
    final List<JsonObject> cashLogs = new ArrayList<>(), drawLogs = new ArrayList<>();

    // ---------------------------------------------------------------- inlife extras

    static final class InvoiceHeader {
        long id, accountId;
        String invoiceType = "0", invoiceTitle = "", headerType = "0", taxCode = "", companyAddress = "", telephone = "", bank = "", bankNo = "";
    }

    final Map<Long, InvoiceHeader> invoiceHeaders = new LinkedHashMap<>();
    /** order id -> invoice header id, with the time it was opened */
    final Map<Long, long[]> invoices = new LinkedHashMap<>();

    static final class GiftCard {
        String cardNo, password, payCode = "";
        long accountId;
        double amount, balance;
        double tillPaid;   // what a till took on the current pay code, until the app's check sees it
        long boundAt, endAt;
        final List<JsonObject> bills = new ArrayList<>();
    }

    final Map<String, GiftCard> giftCards = new LinkedHashMap<>();


    // ---------------------------------------------------------------- seed

    void load(String path) throws Exception {
        JsonObject seed;
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            seed = StandIn.GSON.fromJson(in, JsonObject.class);
        }
        regions = seed.getAsJsonArray("regions");
        cms = seed.getAsJsonObject("cms");
        promotions = seed.getAsJsonObject("promotions");
        texts = seed.getAsJsonObject("texts");
        couponBatches = seed.getAsJsonArray("couponBatches");
        redBagBatches = seed.getAsJsonArray("redBagBatches");
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            Category c = StandIn.GSON.fromJson(e, Category.class);
            categories.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("brands")) {
            Brand b = StandIn.GSON.fromJson(e, Brand.class);
            brands.put(b.id, b);
        }
        for (JsonElement e : seed.getAsJsonArray("shops")) {
            Shop s = StandIn.GSON.fromJson(e, Shop.class);
            shops.put(s.id, s);
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            Product p = StandIn.GSON.fromJson(e, Product.class);
            p.clickCount = p.soldNum * 3;
            products.put(p.id, p);
            for (Sku s : p.skus) {
                s.product = p;
                skus.put(s.id, s);
            }
        }
        // a few ready-made gift cards for the inlife gift card screens
        for (int i = 1; i <= 3; i++) {
            GiftCard g = new GiftCard();
            g.cardNo = "GC00000" + i;
            g.password = "12345" + i;
            g.amount = g.balance = 50 * i;
            g.endAt = now() + 365 * DAY;
            giftCards.put(g.cardNo, g);
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.id = o.get("id").getAsLong();
            a.mobile = o.get("mobile").getAsString();
            a.password = o.get("password").getAsString();
            a.nickName = o.get("nickName").getAsString();
            a.points = o.get("points").getAsInt();
            a.createdAt = now() - 30 * DAY;
            accounts.put(a.id, a);
            for (JsonElement ae : o.getAsJsonArray("addresses")) {
                Address x = StandIn.GSON.fromJson(ae, Address.class);
                x.id = ++seq;
                x.accountId = a.id;
                x.createdAt = x.updatedAt = now();
                names(x);
                addresses.put(x.id, x);
            }
            for (JsonElement ce : o.getAsJsonArray("coupons")) giveCoupon(a, batch("couponBatches", ce.getAsLong()));
            for (JsonElement re : o.getAsJsonArray("redBags")) giveRedBag(a, batch("redBagBatches", re.getAsLong()));
            for (JsonElement oe : o.getAsJsonArray("orders")) {
                JsonObject so = oe.getAsJsonObject();
                List<Line> lines = new ArrayList<>();
                Shop shop = null;
                for (JsonElement le : so.getAsJsonArray("skus")) {
                    Sku s = sku(le.getAsJsonArray().get(0).getAsLong());
                    shop = shop(s.product.shopId);
                    lines.add(line(s, le.getAsJsonArray().get(1).getAsInt()));
                }
                Order ord = createOrder(a, shop, lines, defaultAddress(a));
                int st = so.get("status").getAsInt();
                if (st >= 2) markPaid(ord.no);
                if (st >= 3) ship(ord.no);
                if (st >= 4) receive(ord);
            }
            message(a, 1, "系统通知", "商城已升级，欢迎体验。", 0, null);
            message(a, 3, "限时特惠", "贝塔柠檬茶限时抢购中", 1004, products.get(1004L).image());
        }
        StandIn.log("seeded " + products.size() + " products, " + shops.size() + " shops, " + accounts.size() + " account(s) from " + path);
    }

    // ---------------------------------------------------------------- small helpers

    static long now() {
        return System.currentTimeMillis();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }
}
