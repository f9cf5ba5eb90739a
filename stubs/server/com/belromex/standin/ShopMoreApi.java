/*
 * Stand-in backend (see StandIn): api.shop.example endpoints of ShopManager beside ShopApi's:
 * search of goods, stores, categories and terms, the store home, coupon and red-packet goods,
 * cart shortcuts, combos, freight quotes, QR codes and scans, the IM token and invoice options.
 */
package com.belromex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.belromex.standin.StandIn.on;

final class ShopMoreApi {
    private ShopMoreApi() {
    }

    static final State S = State.S;
    /** Search terms of visitors who are not signed in, by client id. */
    static final Map<String, List<String>> GUEST_TERMS = new LinkedHashMap<>();

    static List<String> terms(StandIn.Req r) {
        return r.user != null ? r.user.searches : GUEST_TERMS.computeIfAbsent(r.cid, k -> new ArrayList<>());
    }

    static JsonObject result(StandIn.Req r, String keyword, List<State.Product> ps, boolean recommend) {
        JsonObject page = J.page(ShopApi.items(ps), r.i("pageNum", 1), 10);
        page.addProperty("pageNum", page.get("pageNum").getAsString());
        page.addProperty("pageSize", page.get("pageSize").getAsString());
        return J.o("keyword", keyword, "sort", r.p("sort"), "sortType", r.p("sortType"), "pageNum", r.i("pageNum", 1),
                "itemSearchResult", recommend ? J.o("recommendResult", "true", "term", keyword, "itemPage", page)
                        : J.o("recommendResult", "false", "itemPage", page), "itemPageInfo", page);
    }

    static boolean storeMatches(State.Shop s, StandIn.Req r) {
        String type = r.p("sellerType"), tag = r.p("platformTag");
        return (type.isEmpty() || type.equals(String.valueOf(s.sellerType))) && (tag.isEmpty() || (tag.equals("1") == s.physical));
    }

    static void routes() {
        on("shop", "GET", "/search/search", r -> {
            String kw = r.p("keyword").trim();
            if (!kw.isEmpty()) {
                List<String> t = terms(r);
                t.remove(kw);
                t.add(0, kw);
            }
            List<State.Product> ps = S.search(false, kw, r.l("categoryId", 0), r.l("brandId", 0), 0, r.d("lowPrice", 0), r.d("highPrice", 0),
                    r.p("sort"), r.p("sortType"));
            ps.removeIf(p -> !storeMatches(S.shop(p.shopId), r));
            boolean recommend = false;
            // nothing for the whole keyword: search its longest leading part that finds something
            for (int n = kw.length() - 1; ps.isEmpty() && n > 0; n--) {
                String part = kw.substring(0, n);
                ps = S.search(false, part, r.l("categoryId", 0), r.l("brandId", 0), 0, 0, 0, r.p("sort"), r.p("sortType"));
                if (!ps.isEmpty()) {
                    kw = part;
                    recommend = true;
                }
            }
            return result(r, kw, ps, recommend);
        });
        on("shop", "GET", "/search/search/store", r -> {
            String kw = r.p("keyword").trim();
            List<JsonObject> rows = new ArrayList<>();
            List<State.Shop> shops = new ArrayList<>();
            for (State.Shop s : S.shops.values())
                if (!s.inlife && storeMatches(s, r) && (kw.isEmpty() || (s.name + s.summary).contains(kw)
                        || !S.search(false, kw, 0, 0, s.id, 0, 0, null, null).isEmpty())) shops.add(s);
            if ("soldNum".equals(r.p("sort"))) shops.sort((a, b) -> sold(b) - sold(a));
            if ("desc".equals(r.p("sortType")) && "shopEntAt".equals(r.p("sort"))) java.util.Collections.reverse(shops);
            for (State.Shop s : shops) {
                JsonArray items = new JsonArray();
                Set<String> cats = new LinkedHashSet<>(), catIds = new LinkedHashSet<>();
                for (State.Product p : S.search(false, null, 0, 0, s.id, 0, 0, "soldNum", "desc")) {
                    if (items.size() < 3) items.add(J.put(ShopApi.item(p), "id", String.valueOf(p.id)));
                    cats.add(S.categories.get(p.categoryId).name);
                    catIds.add(String.valueOf(p.categoryId));
                }
                rows.add(J.o("sellerId", String.valueOf(s.sellerAccountId), "sellerAccountId", String.valueOf(s.sellerAccountId),
                        "sellerShopId", String.valueOf(s.id), "categoryIds", String.join(",", catIds), "categoryNames", String.join(",", cats),
                        "address", s.address, "images", s.logo, "logo", s.logo, "name", s.name, "credit", 5, "sellerType", String.valueOf(s.sellerType),
                        "itemList", items));
            }
            JsonObject page = J.page(rows, r.i("pageNum", 1), 10);
            return J.o("pageNum", page.get("pageNum"), "sort", r.p("sort"), "sortType", r.p("sortType"),
                    "storeSearchResult", J.o("recommendResult", false, "term", kw, "storePage", page));
        });
        on("shop", "GET", "/search/search/categories", r -> {
            Set<Long> cats = new LinkedHashSet<>(), brands = new LinkedHashSet<>();
            for (State.Product p : S.search(false, r.p("keyword"), 0, 0, 0, 0, 0, null, null)) {
                cats.add(p.categoryId);
                brands.add(p.brandId);
            }
            JsonArray c = new JsonArray(), b = new JsonArray();
            for (long id : cats) c.add(ShopApi.category(S.categories.get(id)));
            for (long id : brands) if (S.brands.containsKey(id)) b.add(J.o("id", String.valueOf(id), "cName", S.brands.get(id).cName));
            return J.o("categories", c, "brands", b, "itemCategory", J.o("id", "0", "name", "全部"));
        });
        on("shop", "GET", "/search/search/conditions", r -> {
            long root = r.l("rootCategoryId", 0), cat = r.l("categoryId", 0);
            State.Category c = S.categories.get(cat > 0 ? cat : root);
            JsonArray kids = new JsonArray();
            for (State.Category k : S.children(c == null ? 0 : c.id, false)) {
                int n = S.search(false, r.p("keyword"), k.id, r.l("brandId", 0), 0, 0, 0, null, null).size();
                kids.add(J.put(ShopApi.category(k), "count", n));
            }
            JsonObject o = c == null ? J.o("id", "0", "name", "全部") : ShopApi.category(c);
            o.add("children", kids);
            o.add("itemCategoryList", kids);
            return J.o("success", "true", "itemCategory", o);
        });
        StandIn.H termReply = r -> {
            String prefix = r.p("term");
            JsonArray hot = new JsonArray(), mine = new JsonArray();
            int i = 0;
            for (State.Product p : S.search(false, null, 0, 0, 0, 0, 0, "soldNum", "desc"))
                if (prefix.isEmpty() || p.name.startsWith(prefix) || p.name.contains(prefix)) hot.add(J.o("id", String.valueOf(++i), "term", p.name));
            for (String t : terms(r)) if (prefix.isEmpty() || t.startsWith(prefix)) mine.add(J.o("id", String.valueOf(++i), "term", t));
            return J.o("searchTermList", hot, "searchUserTermList", mine);
        };
        on("shop", "GET", "/search/search/terms/prefix", termReply);
        on("shop", "GET", "/search/search/terms", termReply);
        on("shop", "POST", "/search/search/terms/clear", r -> {
            terms(r).clear();
            return J.rd(true, "");
        });

        on("shop", "GET", "/item/shop/{id}/index", r -> {
            // the store front (ShoppingStoreResponse): blocks 8 (a poster of its best seller),
            // 5 (its coupon batches, claimed by id) and 7 (its goods), in that order
            State.Shop s = S.shop(r.vl("id"));
            JsonArray goods = new JsonArray(), coupons = new JsonArray(), page = new JsonArray();
            List<State.Product> sold = S.search(false, null, 0, 0, s.id, 0, 0, "soldNum", "desc");
            for (State.Product p : sold)
                goods.add(J.o("id", String.valueOf(p.id), "name", p.name, "iconImageKey", p.image(),
                        "lowPrice", p.marketLow(), "saleLowPrice", p.low(), "saleHighPrice", p.high()));
            for (JsonElement e : S.couponBatches) {
                JsonObject b = e.getAsJsonObject();
                if (b.has("shopId") && b.get("shopId").getAsLong() == s.id)
                    coupons.add(J.o("batchCode", b.get("id").getAsString(), "denomination", b.get("denomination").getAsDouble(),
                            "conditionFullAmount", b.get("conditionFullAmount").getAsDouble()));
            }
            if (!sold.isEmpty())
                page.add(J.o("appWidgetPrototypeId", 8, "advertisement", J.o("src", sold.get(0).image(),
                        "itemId", String.valueOf(sold.get(0).id), "width", 750, "height", 300)));
            page.add(J.o("appWidgetPrototypeId", 5, "coupons", coupons));
            page.add(J.o("appWidgetPrototypeId", 7, "shopGoods", J.o("title", "店长推荐", "goods", goods)));
            boolean fav = r.user != null && r.user.favShops.containsKey(s.id);
            return J.o("success", true, "code", "200", "msg", "", "hasOpened", true, "favorite", fav,
                    "hasPromotion", sold.stream().anyMatch(p -> ShopApi.fullCutOf(p) != null),
                    "logoSrc", s.logo, "shopOverviewVo", J.o("shopId", String.valueOf(s.id), "shopName", s.name, "shopLogo", Images.HOST + s.logo,
                            "creditLevel", 4.8, "serviceLevel", 4.8, "deliveryLevel", 4.7, "matchLevel", 4.9, "favoriteCount", ShopApi.favShopCount(s.id),
                            "sellerAccountId", String.valueOf(s.sellerAccountId), "summary", s.summary,
                            "companyCity", s.address.length() >= 3 ? s.address.substring(0, 3) : s.address, "licImg", s.logo), "appPage", page);
        });
        on("shop", "GET", "/activity/activities/coupons/{batch}/items", r -> {
            JsonObject b = null;
            for (JsonElement e : S.couponBatches)
                if (e.getAsJsonObject().get("batchCode").getAsString().equals(r.v("batch")) || e.getAsJsonObject().get("id").getAsString().equals(r.v("batch")))
                    b = e.getAsJsonObject();
            if (b == null) return J.o("result", false, "errorText", "优惠券不存在", "special", 0);
            return goods(r, S.search(false, null, 0, 0, b.get("shopId").getAsLong(), 0, 0, r.p("sort"), r.p("sortType")));
        });
        on("shop", "GET", "/activity/activities/redbags/{id}/items", r -> {
            JsonObject b = S.batchByUuid(r.v("id"));
            State.RedBag bag = S.redBags.get(r.l("id", -1));
            if (b == null && bag == null) {
                try {
                    bag = S.redBags.get(Long.parseLong(r.v("id")));
                } catch (NumberFormatException e) {
                    bag = null;
                }
            }
            if (b == null && bag == null) return J.o("result", false, "errorText", "红包不存在", "special", 0);
            boolean inlife = bag != null ? bag.inlife : b.has("inlife") && b.get("inlife").getAsBoolean();
            return goods(r, S.search(inlife, null, 0, 0, 0, 0, 0, r.p("sort"), r.p("sortType")));
        });
        on("shop", "PUT", "/trade/cart/cart/item/{item}", r -> {
            State.Product p = S.product(r.vl("item"));
            State.Sku k = null;
            for (State.Sku x : p.skus) if (k == null && x.stock > 0) k = x;
            if (k == null) return J.o("success", false, "msg", "商品已售罄");
            S.addToCart(r.me(), k.id, 1, true);
            return J.o("success", true, "msg", "已加入购物车");
        });
        on("shop", "GET", "/trade/cart/cart/counts", r -> {
            int n = 0;
            if (r.user != null) for (State.CartLine c : S.cartOf(r.user, false)) n += c.number;
            return J.o("success", true, "number", n);
        });
        on("shop", "GET", "/im/token", r -> {
            State.Account a = r.me();
            State.Shop s = S.shop(r.l("sellerId", 0));
            return J.o("success", "TRUE", "data", J.o("token", Integer.toHexString(("im" + a.id + "-" + s.id).hashCode()),
                    "sellerImId", "seller" + s.sellerAccountId));
        });
        on("shop", "GET", "/item/items/scan", r -> {
            String code = r.p("code").replaceAll(".*[/=]", "").trim();
            if (code.startsWith("prizedraw:")) {
                // a seller's prize-draw QR (grant_qrcode): the scanning buyer is granted one draw
                State.Account a = r.me();
                long id = Long.parseLong(code.split(":")[1]);
                for (JsonElement e : S.promotions.getAsJsonArray("prizeDraws"))
                    if (e.getAsJsonObject().get("id").getAsLong() == id) {
                        State.Shop s = S.shop(e.getAsJsonObject().get("shopId").getAsLong());
                        S.drawLogs.add(J.o("draw", id, "log", J.o("accountName", s.name, "gettingAccountName", a.nickName,
                                "gettingAccountMobile", a.mobile, "type", 1, "num", 1, "createdAt", State.now())));
                        return J.o("success", "true", "itemList", new JsonArray(), "prizeDraw", e.getAsJsonObject().get("name"));
                    }
                return J.o("success", "false", "msg", "抽奖活动不存在", "itemList", new JsonArray());
            }
            JsonArray items = new JsonArray();
            for (State.Product p : S.products.values())
                if (!p.inlife && (String.valueOf(p.id).equals(code) || ("A" + p.id).equals(code) || (!code.isEmpty() && p.name.contains(code))))
                    items.add(ShopApi.item(p));
            return J.o("success", "true", "itemList", items);
        });
        on("shop", "GET", "/trade/invoice/information", r -> {
            State.Account a = r.me();
            JsonArray caches = new JsonArray();
            for (JsonObject f : S.invoiceCaches.getOrDefault(a.id, new ArrayList<>())) caches.add(f);
            JsonObject last = caches.size() == 0 ? null : caches.get(caches.size() - 1).getAsJsonObject();
            return J.ok(J.o("defaultMobile", a.mobile, "sellerInvoiceSupporter", 3, "invoiceCaches", caches,
                    "fillInvoiceSupporter", last == null ? 0 : last.get("invoiceSupporter").getAsInt(),
                    "fillInvoiceType", last == null ? "" : last.get("invoiceType").getAsString()));
        });
        on("shop", "POST", "/trade/invoice/cache", r -> {
            State.Account a = r.me();
            if (r.p("invoice").trim().isEmpty()) return J.fail("invoice", "请填写发票抬头");
            JsonObject inv = J.o("name", r.p("invoice"), "type", r.p("invoiceType"), "invoice", r.p("invoice"), "invoiceType", r.p("invoiceType"),
                    "invoiceSupporter", r.i("invoiceSupporter", 2), "taxCode", r.p("taxCode"), "telephone", r.p("telephone"),
                    "companyAddress", r.p("companyAddress"), "receiverMobile", r.p("receiverMobile"), "receiverEmail", r.p("receiverEmail"));
            S.invoiceCaches.computeIfAbsent(a.id, k -> new ArrayList<>()).add(inv);
            return J.ok(null);
        });
        on("shop", "GET", "/item/items/{id}/combos", r -> {
            State.Product p = S.product(r.vl("id"));
            JsonArray out = new JsonArray();
            for (JsonElement e : combos()) {
                JsonObject c = e.getAsJsonObject();
                boolean has = false;
                for (JsonElement id : c.getAsJsonArray("itemIds")) has |= id.getAsLong() == p.id;
                if (has && (r.p("comboId").isEmpty() || r.p("comboId").equals(c.get("id").getAsString()))) out.add(combo(c));
            }
            return J.o("comboList", out);
        });
        on("shop", "GET", "/item/combos/{id}/skus", r -> {
            JsonObject c = comboById(r.vl("id"));
            if (c == null) return J.o("result", false);
            for (String id : r.p("itemSkuIds").split(","))
                if (id.matches("\\d+") && S.skus.containsKey(Long.parseLong(id))) return J.o("result", true, "comboItem", comboItem(c, S.sku(Long.parseLong(id)).product));
            for (JsonElement id : c.getAsJsonArray("itemIds"))
                if (id.getAsString().equals(r.p("itemSkuIds"))) return J.o("result", true, "comboItem", comboItem(c, S.product(id.getAsLong())));
            return J.o("result", true, "comboItem", comboItem(c, S.product(c.getAsJsonArray("itemIds").get(0).getAsLong())));
        });
        on("shop", "POST", "/trade/cart/cart/combo", r -> {
            State.Account a = r.me();
            List<Long> skus = new ArrayList<>();
            collectSkus(r.json, skus);
            if (skus.isEmpty()) return J.rd(false, "请选择套餐商品");
            for (long id : skus) if (S.sku(id).stock <= 0) return J.rd(false, S.sku(id).product.name + "库存不足");
            for (long id : skus) S.addToCart(a, id, 1, true);
            return J.rd(true, "套餐已加入购物车");
        });
        StandIn.H freight = r -> {
            State.Account a = r.me();
            State.Address addr = S.addresses.containsKey(r.l("addressId", 0)) ? S.address(a, r.l("addressId", 0)) : S.defaultAddress(a);
            boolean direct = r.path.endsWith("directly");
            Map<Long, List<State.Line>> byShop = new LinkedHashMap<>();
            for (String id : r.p("cartLineId").split(",")) {
                if (!id.matches("\\d+")) continue;
                long n = Long.parseLong(id);
                State.Sku k;
                int num;
                if (!direct && S.cart.containsKey(n)) {
                    k = S.sku(S.cartLine(a, n).skuId);
                    num = S.cart.get(n).number;
                } else {
                    k = S.sku(n);
                    num = Math.max(1, r.i("numberWants", 1));
                }
                State.Line l = new State.Line();
                l.itemId = k.product.id;
                l.skuId = k.id;
                l.price = k.price;
                l.number = num;
                byShop.computeIfAbsent(k.product.shopId, x -> new ArrayList<>()).add(l);
            }
            boolean ok = addr != null && ShopApi.deliverable(addr.cityCode);
            JsonArray groups = new JsonArray();
            for (Map.Entry<Long, List<State.Line>> e : byShop.entrySet()) {
                State.Shop s = S.shop(e.getKey());
                double fee = S.freight(s, e.getValue());
                JsonArray data = new JsonArray();
                for (State.Line l : e.getValue()) data.add(ShopApi.itemData(S.sku(l.skuId), l.number, ok ? "" : "该地区不支持配送"));
                groups.add(J.o("sellerMap", ShopApi.seller(r, s), "itemData", data, "totalAmount", 0,
                        "deliveryMap", J.a(J.o("delivery", fee > 0 ? "快递 " + State.money(fee) + "元" : "快递 免邮", "deliveryType", 1,
                                "deliveryFreeFee", fee == 0, "value", fee))));
            }
            return J.o("success", String.valueOf(ok), "msg", ok ? "" : "请选择可配送的地址", "errorCode", ok ? "" : "area_limit_sale",
                    "cartLineId", r.p("cartLineId"), "addressId", addr == null ? "" : String.valueOf(addr.id), "itemDataMap", groups);
        };
        on("shop", "GET", "/trade/order/delivery/directly", freight);
        on("shop", "GET", "/trade/order/delivery", freight);
    }

    static int sold(State.Shop s) {
        int n = 0;
        for (State.Product p : S.products.values()) if (p.shopId == s.id) n += p.soldNum;
        return n;
    }

    static JsonObject goods(StandIn.Req r, List<State.Product> ps) {
        List<JsonObject> rows = new ArrayList<>();
        for (State.Product p : ps)
            rows.add(J.o("id", p.id, "itemId", p.id, "name", p.name, "itemName", p.name, "iconImageKey", p.image(), "imageKeyApp", p.image(),
                    "lowPrice", (float) p.marketLow(), "highPrice", (float) p.marketHigh(), "marketPrice", (float) p.marketLow(),
                    "salePrice", (float) p.low(), "saleLowPrice", (float) p.low(), "saleHighPrice", (float) p.high(), "price", (float) p.low(),
                    "itemPrice", (float) p.low()));
        JsonObject page = J.page(rows, r.i("pageNum", 1), 10);
        page.remove("navigatepageNums");
        return J.o("result", true, "errorText", "", "special", 0, "itemPage", page);
    }

    static JsonArray combos() {
        return S.promotions.has("combos") ? S.promotions.getAsJsonArray("combos") : new JsonArray();
    }

    static JsonObject comboById(long id) {
        for (JsonElement e : combos()) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    static JsonObject combo(JsonObject c) {
        JsonArray items = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("itemIds")) items.add(comboItem(c, S.product(id.getAsLong())));
        State.Shop s = S.shop(S.product(c.getAsJsonArray("itemIds").get(0).getAsLong()).shopId);
        return J.o("id", c.get("id"), "name", c.get("name"), "status", 1, "type", 1, "sellerAccountId", String.valueOf(s.sellerAccountId),
                "comboItemList", items);
    }

    static JsonObject comboItem(JsonObject c, State.Product p) {
        double cut = c.get("discount").getAsDouble() / c.getAsJsonArray("itemIds").size();
        JsonObject skuMap = new JsonObject();
        JsonArray details = new JsonArray();
        for (State.Sku k : p.skus) {
            skuMap.add(ShopApi.skuKey(k), J.put(ShopApi.sku(k), "comboPrice", State.round(Math.max(0.01, k.price - cut))));
            details.add(J.o("itemSkuId", String.valueOf(k.id), "comboPrice", State.round(Math.max(0.01, k.price - cut))));
        }
        return J.put(ShopApi.item(p), "comboId", c.get("id"), "itemId", p.id, "comboPrice", State.round(Math.max(0.01, p.low() - cut)),
                "minPrice", State.round(Math.max(0.01, p.low() - cut)), "maxPrice", State.round(Math.max(0.01, p.high() - cut)),
                "skuId", p.skus.size() == 1 ? p.skus.get(0).id : null, "skuMetaPropertyNames", ShopApi.metaNames(p), "details", details.toString(),
                "skuMapStr", skuMap.toString(), "skuMetaPropertyList", ShopApi.detailMetas(p), "skuMetaPropertyWithSkuProperty", ShopApi.detailMetas(p));
    }

    static void collectSkus(JsonElement e, List<Long> out) {
        if (e == null) return;
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collectSkus(x, out);
        else if (e.isJsonObject())
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                String k = m.getKey().toLowerCase();
                if ((k.equals("itemskuid") || k.equals("skuid")) && m.getValue().isJsonPrimitive() && S.skus.containsKey(m.getValue().getAsLong()))
                    out.add(m.getValue().getAsLong());
                else collectSkus(m.getValue(), out);
            }
    }
}
