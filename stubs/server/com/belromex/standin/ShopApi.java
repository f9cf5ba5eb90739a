/*
 * Stand-in backend (see StandIn): the endpoints of api.shop.example that ShopManager calls:
 * catalogue (categories, brands, listings with sort, filter and paging, product detail, SKUs,
 * shipping by region, reviews), CMS home blocks, cart, order confirmation and submission, payment
 * requests (answered as unpaid until a test marks the order paid), orders, parcels, disputes and
 * store pages.
 */
package com.belromex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.belromex.standin.StandIn.on;

final class ShopApi {
    private ShopApi() {
    }

    static final State S = State.S;

    // ---------------------------------------------------------------- product views

    /** A product row in the shapes the listing beans read (CategortListInfo, ItemList, BrandProductInfo…). */
    static JsonObject item(State.Product p) {
        State.Shop s = S.shop(p.shopId);
        return J.o("id", p.id, "itemId", p.id, "name", p.name, "itemName", p.name, "oriItemName", p.name, "brief", p.brief,
                "iconImageKey", p.image(), "imageKeyApp", p.image(), "imageKeyPc", p.image(), "bigPic", p.image(),
                "salePrice", p.low(), "price", p.low(), "lowPrice", p.low(), "highPrice", p.high(), "saleLowPrice", p.low(),
                "saleHighPrice", p.high(), "marketPrice", p.marketLow(), "costPrice", p.low(), "wirelessPrice", p.low(),
                "stockNum", p.stock(), "soldNum", p.soldNum, "commentCount", S.reviewsOf(p.id).size(), "favoritesNum", UserApi.favCount(p.id),
                "clickCount", p.clickCount, "brandId", p.brandId, "brandName", S.brandName(p), "categoryId", p.categoryId,
                "sellerAccountId", s.sellerAccountId, "sellerId", s.sellerAccountId, "sellerShopId", s.id, "sellerName", s.name,
                "sellerShopName", s.name, "status", p.off ? 0 : 1, "type", 1, "unit", 1, "saleMinNum", 1, "saleMaxNum", 99,
                "toggle", 0, "itemType", false, "createdAt", 1514736000000L + p.id, "updatedAt", 1514736000000L + p.id);
    }

    static List<JsonObject> items(List<State.Product> ps) {
        List<JsonObject> out = new ArrayList<>();
        for (State.Product p : ps) out.add(item(p));
        return out;
    }

    static JsonObject brand(State.Brand b) {
        if (b == null) return null;
        return J.o("id", b.id, "cName", b.cName, "eName", b.eName, "logo", b.logo, "description", b.description, "status", 1,
                "collection", 0, "categoryName", S.categories.get(b.categoryId).name, "mainCategoryId", b.categoryId,
                "createdAt", 1514736000000L, "updatedAt", 1514736000000L);
    }

    static JsonObject category(State.Category c) {
        long root = c.id;
        while (S.categories.get(root).parentId != 0) root = S.categories.get(root).parentId;
        boolean leaf = S.children(c.id, c.inlife).isEmpty();
        return J.o("id", String.valueOf(c.id), "name", c.name, "parentId", c.parentId, "parentIds", c.parentId, "rootId", root,
                "icon", c.icon, "sequence", (int) (c.id % 100), "isLeaves", leaf ? 1 : 0, "flag", 0, "status", 1,
                "createdAt", 1514736000000L, "updatedAt", 1514736000000L);
    }

    /** skuMetaPropertyList ids: a property name is a meta property, each of its values a property. */
    static long metaId(State.Product p, String name) {
        return p.id * 10 + new ArrayList<>(metaNames(p)).indexOf(name) + 1;
    }

    static long valueId(State.Product p, String name, String value) {
        return metaId(p, name) * 100 + new ArrayList<>(values(p, name)).indexOf(value) + 1;
    }

    static Set<String> metaNames(State.Product p) {
        Set<String> out = new LinkedHashSet<>();
        for (State.Sku s : p.skus) out.addAll(s.props.keySet());
        return out;
    }

    static Set<String> values(State.Product p, String name) {
        Set<String> out = new LinkedHashSet<>();
        for (State.Sku s : p.skus) if (s.props.containsKey(name)) out.add(s.props.get(name));
        return out;
    }

    /** The skuMap key: "metaId:valueId;" for each property, in property order. */
    static String skuKey(State.Sku s) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : s.props.entrySet())
            b.append(metaId(s.product, e.getKey())).append(':').append(valueId(s.product, e.getKey(), e.getValue())).append(';');
        return b.toString();
    }

    static JsonObject sku(State.Sku s) {
        return J.o("id", s.id, "skuCode", "SKU" + s.id, "stockNum", s.stock, "marketPrice", s.marketPrice, "salePrice", s.price,
                "memberPrice", s.price, "isImage", false, "description", s.desc(), "value", s.desc(), "skuPropertyMapsKey", skuKey(s));
    }

    static JsonObject shipping(State.Product p, State.Address to) {
        State.Shop s = S.shop(p.shopId);
        String[] from = shopRegion(s);
        String city = to == null ? "北京市" : to.city, cityCode = to == null ? "110100" : to.cityCode;
        return J.o("shippingFlag", p.freight > 0 ? 1 : 0, "shippingTemplateId", String.valueOf(p.id), "vendor", "快递",
                "price", p.freight, "buy", sells(p, cityCode) ? 1 : -1, "city", city, "cityCode", cityCode,
                "itemProvince", from[0], "itemCity", from[1], "itemProvinceCode", "", "itemCityCode", "", "addressList", new JsonArray());
    }

    static String[] shopRegion(State.Shop s) {
        String a = s.address == null ? "" : s.address;
        int i = a.indexOf("省") >= 0 ? a.indexOf("省") + 1 : a.indexOf("市") + 1;
        String prov = a.substring(0, Math.max(0, i));
        String rest = a.substring(Math.max(0, i));
        int j = rest.indexOf("市");
        return new String[]{prov, j >= 0 ? rest.substring(0, j + 1) : prov};
    }

    /** The stand-in ships to every region it knows. */
    static boolean deliverable(String cityCode) {
        return S.region(cityCode, S.regions) != null || S.region(cityCode.length() >= 4 ? cityCode.substring(0, 4) + "00" : cityCode, S.regions) != null;
    }

    /** The product's shipping template sells to the region: a known one that the seed's saleRegions (if any) lists or lies in. */
    static boolean sells(State.Product p, String code) {
        if (!deliverable(code)) return false;
        if (p.saleRegions == null) return true;
        for (String c : p.saleRegions) if (code.startsWith(c.replaceAll("0+$", ""))) return true;
        return false;
    }

    /** The regions (province, city) of the seed that the template sells to. */
    static JsonArray soldRegions(State.Product p, JsonArray from) {
        JsonArray out = new JsonArray();
        for (JsonElement e : from) {
            JsonObject r = e.getAsJsonObject();
            if (p.saleRegions == null || p.saleRegions.contains(r.get("code").getAsString())) out.add(r);
            else if (r.has("children") && soldRegions(p, r.getAsJsonArray("children")).size() > 0)
                out.add(J.put(r.deepCopy(), "children", soldRegions(p, r.getAsJsonArray("children"))));
        }
        return out;
    }

    static JsonObject detail(StandIn.Req r, State.Product p) {
        State.Shop s = S.shop(p.shopId);
        if (p.off) return J.o("itemOff", true);
        if (r.user != null) r.user.browse.put(p.id, UserApi.stamp());
        p.clickCount++;
        JsonObject skuMap = new JsonObject();
        for (State.Sku k : p.skus) skuMap.add(skuKey(k), sku(k));
        JsonArray metas = detailMetas(p);
        JsonArray props = new JsonArray();
        int i = 0;
        for (Map.Entry<String, String> e : p.props.entrySet())
            props.add(J.o("id", String.valueOf(p.id * 10 + i), "name", e.getKey(), "sequence", i++,
                    "itemPropertyList", J.a(J.o("id", p.id * 10 + i, "itemMetaPropertyId", p.id * 10 + i, "value", e.getValue(), "sequence", 0))));
        JsonArray images = new JsonArray();
        for (String k : p.images) images.add(J.o("itemId", String.valueOf(p.id), "imageKey", k));
        JsonArray coupons = new JsonArray();
        for (JsonElement b : S.couponBatches)
            if (b.getAsJsonObject().get("shopId").getAsLong() == s.id) coupons.add(couponBatch(r, b.getAsJsonObject()));
        List<State.Review> rv = S.reviewsOf(p.id);
        JsonObject fullCut = fullCutOf(p);
        JsonObject deal = countdownPrice(p.id) != null ? J.o("id", 501, "name", "限时抢购") : null;
        // a pre-sale (开售提醒): a timed sale (saleType 1) that has not started (activityStatus 12)
        JsonObject pre = presaleOf(p);
        long begin = pre == null ? 0 : ActivityApi.start() + (1 + pre.get("startsInHours").getAsLong()) * 3600_000L;
        State.Sku first = p.skus.get(0);
        JsonObject item = J.put(item(p), "saleType", pre != null ? 1 : 2, "activityStatus", pre != null ? 12 : deal == null ? 0 : 1,
                "saleBegin", begin, "saleEnd", pre == null ? 0 : begin + State.DAY,
                "sellerCategoryId", p.categoryId, "autoShelvesTime", 0, "articleNumber", "A" + p.id, "deliveryType", 1, "average", 5, "flag", 0);
        return J.o("item", item, "sku", sku(first), "skuMap", skuMap, "skuMetaPropertyList", metas, "itemMetaPropertyList", props,
                "itemImageList", images, "imageCount", rv.stream().filter(x -> !x.pictures.isEmpty()).count(), "itemDesc", J.o("desc", p.desc), "brand", brand(S.brands.get(p.brandId)),
                "shopOverviewVo", J.o("shopId", String.valueOf(s.id), "shopName", s.name, "shopLogo", s.logo, "creditLevel", 4.8,
                        "serviceLevel", 4.8, "deliveryLevel", 4.7, "matchLevel", 4.9),
                "shippingVo", shipping(p, r.user == null ? null : S.defaultAddress(r.user)), "couponBatchList", coupons,
                "comment", rv.isEmpty() ? null : review(rv.get(0)), "count", rv.size(), "now", State.now(), "itemOff", false,
                "fullCutActivity", fullCut != null, "message", fullCut == null ? "" : fullCut.get("name").getAsString(),
                "timeLimitDeals", deal, "matchScore", 4.9, "scheduleId", pre != null ? pre.get("id").getAsString() : deal == null ? "" : "501",
                "itemUrl", "https://app.shop.example/item/" + p.id, "collectiveItem", ActivityApi.collectiveOf(p.id));
    }

    static JsonArray detailMetas(State.Product p) {
        JsonArray metas = new JsonArray();
        for (String name : metaNames(p)) {
            JsonArray vals = new JsonArray();
            for (String v : values(p, name))
                vals.add(J.o("id", valueId(p, name, v), "skuMetaPropertyId", metaId(p, name), "skuMetaPropertyValueId", valueId(p, name, v),
                        "itemId", p.id, "value", v, "description", v, "status", 1, "isImage", false, "createdAt", 0, "updatedAt", 0));
            metas.add(J.o("id", metaId(p, name), "name", name, "code", name, "sequence", metas.size(), "status", 1,
                    "categoryId", p.categoryId, "fieldType", "text", "valueType", "text", "skuPropertyList", vals, "createdAt", 0, "updatedAt", 0));
        }
        return metas;
    }

    static JsonObject couponBatch(StandIn.Req r, JsonObject b) {
        boolean got = false;
        if (r.user != null) for (State.Coupon c : S.couponsOf(r.user, -1)) got |= c.batchId == b.get("id").getAsLong();
        return J.o("id", b.get("id"), "batchCode", b.get("batchCode"), "name", b.get("name"),
                "conditionFullAmount", State.money(b.get("conditionFullAmount").getAsDouble()).replace(".00", ""),
                "denomination", State.money(b.get("denomination").getAsDouble()).replace(".00", ""), "startTime", State.now(),
                "endTime", State.now() + b.get("days").getAsLong() * State.DAY, "whetherReceive", got,
                "creatorNickName", S.shop(b.get("shopId").getAsLong()).name);
    }

    static JsonObject fullCutOf(State.Product p) {
        for (JsonElement e : S.promotions.getAsJsonArray("fullCut"))
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("itemIds")) if (id.getAsLong() == p.id) return e.getAsJsonObject();
        return null;
    }

    static JsonObject presaleOf(State.Product p) {
        for (JsonElement e : S.promotions.getAsJsonArray("presale"))
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("itemIds")) if (id.getAsLong() == p.id) return e.getAsJsonObject();
        return null;
    }

    static Double countdownPrice(long itemId) {
        for (JsonElement e : S.promotions.getAsJsonArray("countdown"))
            for (JsonElement it : e.getAsJsonObject().getAsJsonArray("items"))
                if (it.getAsJsonObject().get("itemId").getAsLong() == itemId) return it.getAsJsonObject().get("price").getAsDouble();
        return null;
    }

    static JsonObject review(State.Review v) {
        State.Account a = S.accounts.get(v.accountId);
        return J.o("headImg", a.headImg, "nickName", a.nickName, "publishTime", v.createdAt, "createdAt", v.createdAt,
                "reply", J.o("content", v.reply), "pictures", v.pictures, "skuDesc", v.skuDesc, "content", v.content);
    }

    // ---------------------------------------------------------------- cart views

    static JsonObject seller(StandIn.Req r, State.Shop s) {
        JsonArray coupons = new JsonArray();
        for (JsonElement b : S.couponBatches)
            if (b.getAsJsonObject().get("shopId").getAsLong() == s.id) coupons.add(couponBatch(r, b.getAsJsonObject()));
        return J.o("sellerId", String.valueOf(s.sellerAccountId), "sellerName", s.name, "sellerEname", s.name, "sellerNickName", s.name,
                "sellerAccountId", String.valueOf(s.sellerAccountId), "sellerBrandId", String.valueOf(s.brandId),
                "sellerShopId", String.valueOf(s.id), "sellerType", s.sellerType, "redPacketJson", "", "couponsList", coupons);
    }

    static JsonObject cartLine(State.CartLine c) {
        State.Sku k = S.sku(c.skuId);
        State.Product p = k.product;
        boolean invalid = p.off || k.stock <= 0;
        return J.o("id", c.id, "itemId", p.id, "itemSkuId", k.id, "skuId", k.id, "number", c.number, "itemImageKey", p.image(),
                "imgUrl", p.image(), "itemName", p.name, "marketPrice", k.marketPrice, "price", k.price, "onSalePrice", k.price,
                "amount", State.round(k.price * c.number), "totalSalePrice", State.round(k.price * c.number), "discountPrice", 0,
                "skuCode", String.join(";", k.props.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).toArray(String[]::new)),
                "propertyNames", k.desc(), "stockNum", k.stock, "isFavorite", false, "invalid", invalid,
                "checked", c.checked, "errorMsg", invalid ? (p.off ? "商品已下架" : "库存不足") : "", "limitingNumber", 99,
                "cartMessage", "", "activeName", "", "activeId", 0);
    }

    static JsonObject cart(StandIn.Req r) {
        State.Account a = r.me();
        Map<Long, List<State.CartLine>> byShop = new LinkedHashMap<>();
        JsonArray invalid = new JsonArray();
        for (State.CartLine c : S.cartOf(a, false)) {
            State.Sku k = S.sku(c.skuId);
            if (k.product.off || k.stock <= 0) invalid.add(cartLine(c));
            else byShop.computeIfAbsent(k.product.shopId, x -> new ArrayList<>()).add(c);
        }
        JsonArray valid = new JsonArray();
        for (Map.Entry<Long, List<State.CartLine>> e : byShop.entrySet()) {
            JsonArray lines = new JsonArray();
            for (State.CartLine c : e.getValue()) lines.add(cartLine(c));
            valid.add(J.o("sellerInfo", seller(r, S.shop(e.getKey())),
                    "cartLineList", J.a(J.o("activeName", "", "activeId", 0, "isBigDisCount", false, "cartList", lines, "ruleList", new JsonArray()))));
        }
        return J.o("accountId", a.id, "nickName", a.nickName, "shoppingCart", J.o("validMap", valid, "invalidMap", invalid),
                "count", S.cartOf(a, false).size());
    }

    // ---------------------------------------------------------------- order confirmation

    /** The goods an order confirmation is about: sku id -> number. */
    static Map<Long, Integer> wanted(StandIn.Req r, State.Account a) {
        Map<Long, Integer> out = new LinkedHashMap<>();
        JsonObject in = r.jo();
        boolean direct = "yes".equals(r.p("buyDirectly")) || "true".equals(r.p("buyDirectly"));
        if (direct && (r.l("itemSkuId", 0) > 0)) {
            out.put(r.l("itemSkuId", 0), Math.max(1, r.i("numberWants", 1)));
            return out;
        }
        Set<Long> ids = new LinkedHashSet<>();
        if (in.has("itemSkuIds")) for (JsonElement e : in.getAsJsonArray("itemSkuIds")) ids.add(e.getAsLong());
        for (String x : r.p("itemSkuId").split("[,;\\s]+")) if (x.matches("\\d+")) ids.add(Long.parseLong(x));
        for (State.CartLine c : S.cartOf(a, false))
            if (ids.isEmpty() ? c.checked : ids.contains(c.skuId) || ids.contains(c.id)) out.put(c.skuId, c.number);
        return out;
    }

    /** The OrderShowInfo reply: goods by seller with delivery fees, coupons and red packets. */
    static JsonObject confirm(StandIn.Req r) {
        State.Account a = r.me();
        JsonObject in = r.jo();
        long addressId = r.l("addressId", 0);
        State.Address addr = addressId > 0 && S.addresses.containsKey(addressId) ? S.address(a, addressId) : S.defaultAddress(a);
        Map<Long, List<State.Line>> byShop = new LinkedHashMap<>();
        JsonArray invalid = new JsonArray();
        for (Map.Entry<Long, Integer> e : wanted(r, a).entrySet()) {
            State.Sku k = S.sku(e.getKey());
            if (k.product.off || k.stock < e.getValue() || k.product.inlife) {
                invalid.add(J.o("sellerMap", seller(r, S.shop(k.product.shopId)), "itemData",
                        J.a(itemData(k, e.getValue(), k.product.off ? "商品已下架" : "库存不足"))));
                continue;
            }
            State.Line l = new State.Line();
            l.itemId = k.product.id;
            l.skuId = k.id;
            l.number = e.getValue();
            l.price = k.price;
            byShop.computeIfAbsent(k.product.shopId, x -> new ArrayList<>()).add(l);
        }
        JsonObject couponIds = in.has("couponIds") && in.get("couponIds").isJsonObject() ? in.getAsJsonObject("couponIds") : null;
        JsonArray groups = new JsonArray();
        double payable = 0;
        for (Map.Entry<Long, List<State.Line>> e : byShop.entrySet()) {
            State.Shop s = S.shop(e.getKey());
            double total = 0;
            JsonArray data = new JsonArray();
            for (State.Line l : e.getValue()) {
                total += l.price * l.number;
                data.add(itemData(S.sku(l.skuId), l.number, ""));
            }
            total = State.round(total);
            double fee = S.freight(s, e.getValue());
            JsonArray usable = new JsonArray();
            State.Coupon best = null;
            for (State.Coupon c : S.couponsOf(a, 0))
                if (c.shopId == s.id && total >= c.conditionFullAmount) {
                    usable.add(UserApi.coupon(c));
                    if (best == null || c.denomination > best.denomination) best = c;
                }
            State.Coupon chosen = best;
            if (couponIds != null && couponIds.has(String.valueOf(s.sellerAccountId))) {
                JsonElement ce = couponIds.get(String.valueOf(s.sellerAccountId));
                chosen = ce.isJsonNull() ? null : S.coupons.get(ce.getAsLong());
            }
            payable += total + fee - (chosen == null ? 0 : chosen.denomination);
            // totalAmount is the seller's goods after its coupon: the app adds freight and takes the red packet off it
            groups.add(J.o("sellerMap", seller(r, s), "itemData", data,
                    "totalAmount", State.round(total - (chosen == null ? 0 : chosen.denomination)), "couponId", chosen == null ? 0 : chosen.id,
                    "couponVOS", usable, "defaultCouponVO", chosen == null ? null : UserApi.coupon(chosen), "discountList", new JsonArray(),
                    "deliveryMap", J.a(J.o("delivery", fee > 0 ? "快递 " + State.money(fee) + "元" : "快递 免邮", "deliveryType", 1,
                            "deliveryFreeFee", fee == 0, "value", fee))));
        }
        JsonArray usableBags = new JsonArray(), disabledBags = new JsonArray();
        State.RedBag bestBag = null;
        for (State.RedBag b : S.redBagsOf(a, false, 0)) {
            if (payable >= b.useCondition) {
                usableBags.add(UserApi.redBag(b));
                if (bestBag == null || b.denomination > bestBag.denomination) bestBag = b;
            } else disabledBags.add(UserApi.redBag(b));
        }
        if (in.has("defaultRedbagId") && !in.get("defaultRedbagId").isJsonNull()) {
            State.RedBag b = S.redBags.get(in.get("defaultRedbagId").getAsLong());
            bestBag = b != null && b.accountId == a.id && b.useStatus == 0 && payable >= b.useCondition ? b : null;
        }
        JsonArray addrs = new JsonArray();
        for (State.Address x : S.addressesOf(a, false)) {
            JsonObject o = UserApi.address(x);
            J.put(o, "isDefault", addr != null && x.id == addr.id, "telPhone", x.mobile,
                    "address", x.province + x.city + x.area + x.address);
            addrs.add(o);
        }
        boolean ok = groups.size() > 0;
        return J.o("success", ok, "msg", ok ? "" : "没有可购买的商品", "errorCode", ok ? "" : "no_item", "userAddressMap", addrs,
                "itemDataMap", groups, "invalidateItemDataMapList", invalid, "redbagList", usableBags, "disabledRedBagVOList", disabledBags,
                "defaultRedBag", bestBag == null ? null : UserApi.redBag(bestBag), "defaultRedBagId", bestBag == null ? 0 : bestBag.id,
                "pointVO", points(a, payable - (bestBag == null ? 0 : bestBag.denomination)), "invoiceTitle", new JsonObject(),
                "delivery", new JsonObject());
    }

    static JsonObject itemData(State.Sku k, int number, String error) {
        return J.o("number", number, "price", k.price, "marketPrice", k.marketPrice, "amount", State.round(k.price * number),
                "discountPrice", 0, "imgUrl", k.product.image(), "itemImageKey", k.product.image(), "itemId", k.product.id,
                "itemSkuId", k.id, "propertyNames", k.desc(), "itemName", k.product.name, "skuCode", "SKU" + k.id, "rebate", "",
                "errorCode", error.isEmpty() ? "" : "invalid", "errorInfo", error, "invalidMsg", error);
    }

    /** Points: 100 points are 1 yuan, at most a tenth of the amount. */
    static JsonObject points(State.Account a, double amount) {
        int usable = (int) Math.min(a.points, Math.floor(Math.max(0, amount) * 10) / 100 * 100);
        return J.o("points", a.points, "thisEnable", usable, "exchangeAmount", usable / 100.0, "success", true, "errorMsg", "");
    }

    // ---------------------------------------------------------------- order views

    static String statusName(State.Order o) {
        switch (o.status) {
            case 1:
                return "待付款";
            case 2:
                return "待发货";
            case 3:
                return "待收货";
            case 4:
                return "已完成";
            default:
                return "已关闭";
        }
    }

    static JsonObject orderLine(State.Order o, State.Line l) {
        State.Dispute d = l.disputeNo == null ? null : S.disputes.get(l.disputeNo);
        return J.o("id", l.id, "orderItemId", l.id, "itemSnapshotId", l.id, "itemId", l.itemId, "itemSkuId", l.skuId, "itemName", l.name,
                "itemImageKey", l.image, "itemSkuName", l.skuName, "number", l.number, "itemOriginalPrice", l.marketPrice,
                "itemUnitPrice", l.price, "originalPrice", l.marketPrice, "unitPrice", l.price, "singleUnitPrice", l.price,
                "customerServiceFlag", o.status >= 2 && l.disputeState == 0 ? 1 : 0, "disputeState", l.disputeState,
                "disputeStateName", d == null ? "" : UserApi.disputeStatusName(d), "disputeNo", l.disputeNo == null ? "" : l.disputeNo,
                "deliveryStatus", o.status == 2 ? 1 : o.status == 4 || l.received ? 3 : o.status == 3 ? 2 : 0, "sevenDispute", "1", "comboId", 0);
    }

    static JsonObject orderRow(State.Order o) {
        State.Shop s = S.shop(o.shopId);
        State.Brand b = S.brands.get(s.brandId);
        JsonArray lines = new JsonArray();
        boolean dispute = false;
        for (State.Line l : o.lines) {
            lines.add(orderLine(o, l));
            dispute |= l.disputeState == 1;
        }
        // 31: some of a shipped order's goods received
        boolean part = o.status == 3 && o.lines.stream().anyMatch(l -> l.received);
        return J.o("orderId", o.id, "serialNumber", o.no, "saleOrderSerialNumber", o.no, "status", o.status, "status23", part ? 31 : o.status,
                "statusName", part ? "部分完成" : statusName(o), "totalPrice", o.total, "orderAmount", o.total, "createdAt", o.createdAt,
                "sellerAccountId", s.sellerAccountId, "sellerShopId", s.id, "sellerNickName", s.name, "sellerType", s.sellerType,
                "brandId", s.brandId, "brandCname", b == null ? s.name : b.cName, "brandLogo", b == null ? s.logo : b.logo,
                "orderAddressId", o.addr == null ? 0 : o.addr.id, "isDispute", dispute, "alreadyComment", o.commented,
                "showCommentButton", o.status == 4 && !o.commented, "orderItems", lines,
                "deliveryOrderList", o.status >= 3 ? J.a(J.o("id", o.id, "purchaseSerialNumber", o.no, "sellerSerialNumber", o.no,
                        "expressNo", o.expressNo, "supplierName", o.supplier)) : new JsonArray());
    }

    static JsonObject orderDetail(State.Order o) {
        State.Shop s = S.shop(o.shopId);
        State.Brand b = S.brands.get(s.brandId);
        JsonObject row = orderRow(o);
        State.Address x = o.addr == null ? new State.Address() : o.addr;
        return J.put(row, "success", "true", "discountAmount", o.couponCut, "couponUseDenomination", o.couponCut, "bigDiscountAmount", 0,
                "deliveryFee", o.freight, "remark", o.memo, "consignee", x.consignee, "telPhone", x.mobile,
                "address", x.province + x.city + x.area + x.address, "zip", x.zip, "deliveryAt", o.shippedAt,
                "paymentType", String.valueOf(o.payType), "paymentTypeName", o.payType == 3 ? "微信支付" : o.payType == 1 ? "支付宝" : "",
                "payAt", o.paidAt == 0 ? "" : State.time(o.paidAt), "createAt", State.time(o.createdAt), "isNeedInvoice", !o.invoiceTitle.isEmpty(),
                "invoice", o.invoiceTitle.isEmpty() ? "null" : o.invoiceTitle, // none: as a JSON null reads through optString (J.o leaves nulls out)
                "invoiceType", o.invoiceTitle.isEmpty() ? "" : "1", "redBagDeductibleAmt", o.redBagCut,
                "isUserRedBag", o.redBagId > 0, "orderTotalShouldBe", State.round(o.itemsTotal + o.freight), "credit", o.points,
                "rebatePoint", (int) Math.floor(o.total), "parcelNumber", o.expressNo, "cancelReason", o.cancelReason, "deleteState", 0,
                "type", 1, "cartDomain", "", "sellerBrand", J.o("brandId", s.brandId, "brandCname", b == null ? s.name : b.cName,
                        "brandLogo", b == null ? s.logo : b.logo, "sellerAccountId", s.sellerAccountId, "sellerNickName", s.name,
                        "sellerType", s.sellerType, "sellerBrandId", String.valueOf(s.brandId), "sellerShopId", String.valueOf(s.id)),
                "parcel", o.status >= 3 ? parcel(o) : null);
    }

    static JsonObject parcel(State.Order o) {
        JsonArray items = new JsonArray();
        for (State.Line l : o.lines)
            items.add(J.o("itemId", String.valueOf(l.itemId), "itemNum", l.number, "itemName", l.name, "itemSku", l.skuName, "itemKey", l.image));
        JsonArray trace = new JsonArray();
        if (o.status >= 4) trace.add(J.o("time", State.time(o.doneAt), "context", "已签收"));
        if (o.status >= 3) {
            trace.add(J.o("time", State.time(o.shippedAt + 60000), "context", "快件已到达转运中心"));
            trace.add(J.o("time", State.time(o.shippedAt), "context", o.supplier + "已揽收"));
        }
        return J.o("orderNo", o.no, "supplierName", o.supplier, "labelNum", o.expressNo, "parcelItems", items,
                "result", J.o("message", "ok", "ischeck", o.status >= 4 ? "1" : "0", "condition", "F00", "state", o.status >= 4 ? 3 : 0,
                        "com", "shunfeng", "status", "200", "nu", o.expressNo, "data", trace));
    }

    static JsonObject parcels(State.Order o) {
        return J.o("success", o.status >= 3, "orderDelivery", o.supplier, "orderDeliveryStatus", o.status >= 4 ? 2 : o.status >= 3 ? 1 : 0,
                "isSingleParcel", true, "parcels", J.a(parcel(o)));
    }

    static List<State.Order> ordersFrom(StandIn.Req r, String ids) {
        List<State.Order> os = new ArrayList<>();
        for (String id : ids.split("[,;\\s]+")) if (!id.isEmpty()) os.add(S.order(r.me(), id));
        if (os.isEmpty()) throw new StandIn.Fail(404, "订单不存在");
        return os;
    }

    static String ids(List<State.Order> os, boolean no) {
        StringBuilder b = new StringBuilder();
        for (State.Order o : os) b.append(b.length() > 0 ? "," : "").append(no ? o.no : String.valueOf(o.id));
        return b.toString();
    }

    // ---------------------------------------------------------------- disputes on the shop host

    static JsonObject disputeRow(State.Dispute d) {
        State.Line l = UserApi.line(S.accounts.get(d.accountId), d.lineId);
        State.Order o = UserApi.orderOf(l);
        return J.o("id", Long.parseLong(d.no.substring(1)), "disputeNo", d.no, "orderNo", o.no, "type", d.type, "status", d.status,
                "statusName", UserApi.disputeStatusName(d), "reasonId", d.reasonId, "reason", d.reason, "memo", d.memo,
                "totalAmount", (int) Math.round(d.amount), "disputeRefund", State.money(d.amount), "createAt", d.createdAt,
                "updateAt", d.updatedAt, "received", d.status >= 3, "operatorType", 1, "serviceType", d.type, "paymentType", o.payType,
                "disputeItem", J.o("id", l.id, "orderItemId", l.id, "itemId", l.itemId, "itemSkuId", l.skuId, "itemName", l.name,
                        "itemImageUrl", Images.HOST + l.image, "itemSku", l.skuName, "number", d.number, "unitPrice", l.price,
                        "total", d.amount, "status", d.status, "orderNo", o.no, "disputeNo", d.no, "deliveryFee", 0,
                        "createAt", d.createdAt, "updateAt", d.updatedAt));
    }

    static void routes() {
        // ------------------------------------------------------------ catalogue
        on("shop", "GET", "/item/items/{id}", r -> detail(r, S.product(r.vl("id"))));
        on("shop", "GET", "/item/items/{id}/skus", r -> {
            JsonArray a = new JsonArray();
            for (State.Sku k : S.product(r.vl("id")).skus) a.add(sku(k));
            return J.o("success", "true", "skus", a);
        });
        on("shop", "GET", "/item/items/{id}/regions/{code}/fees", r -> {
            State.Product p = S.product(r.vl("id"));
            boolean buy = sells(p, r.v("code"));
            return J.o("price", buy ? p.freight : 0, "name", "快递", "buy", buy);
        });
        on("shop", "GET", "/item/items/sale_regions/{template}", r -> J.o("saleRegions", saleRegions(soldRegions(S.product(r.vl("template")), S.regions), "CN", 1)));
        on("shop", "GET", "/item/activities/items", r -> {
            long cat = r.l("categoryId", 0), brand = r.l("brandId", 0);
            List<State.Product> ps = S.search(false, r.p("keyword"), cat, brand, 0, r.d("lowPrice", 0), r.d("highPrice", 0), r.p("sort"), r.p("sortType"));
            JsonObject page = J.page(items(ps), r.i("pageNum", 1), 10);
            JsonArray cats = new JsonArray(), brands = new JsonArray();
            for (State.Category c : cat > 0 ? S.children(cat, false) : S.children(0, false)) cats.add(category(c));
            Set<Long> bs = new LinkedHashSet<>();
            for (State.Product p : S.search(false, null, cat, 0, 0, 0, 0, null, null)) bs.add(p.brandId);
            for (long b : bs) if (S.brands.containsKey(b)) brands.add(J.o("id", String.valueOf(b), "cName", S.brands.get(b).cName));
            State.Category c = S.categories.get(cat);
            State.Brand b = S.brands.get(brand);
            return J.o("pageType", brand > 0 ? "brand" : "category", "categoryStr", c == null ? "" : c.name,
                    "brandStr", b == null ? "" : b.cName, "brandName", b == null ? "" : b.cName, "showCategoryList", cats,
                    "showBrandList", brands, "itemListPage", page);
        });
        on("shop", "GET", "/item/activities/items/conditions", r -> {
            long cat = r.l("categoryId", 0);
            JsonArray cats = new JsonArray(), brands = new JsonArray();
            for (State.Category c : S.children(cat, false)) cats.add(category(c));
            for (State.Brand b : S.brands.values())
                if (cat == 0 || S.under(b.categoryId).contains(cat) || S.under(cat).contains(b.categoryId))
                    brands.add(J.o("id", String.valueOf(b.id), "cName", b.cName));
            State.Category c = S.categories.get(cat);
            return J.o("categories", cats, "brands", brands, "itemCategory", c == null ? null : category(c));
        });
        on("shop", "GET", "/item/activities/items/categories", r -> {
            long cat = r.l("categoryId", 0);
            State.Category c = S.categories.get(cat);
            JsonArray children = new JsonArray();
            for (State.Category x : S.children(cat, false)) {
                JsonArray grand = new JsonArray();
                for (State.Category y : S.children(x.id, false)) grand.add(category(y));
                children.add(J.put(category(x), "itemCategoryChildren", grand));
            }
            JsonObject o = c == null ? J.o("id", "0", "name", "全部") : category(c);
            o.add("children", children);
            o.add("itemCategoryList", children);
            o.add("itemCategoryChildren", children);
            return J.o("success", "true", "itemCategory", o);
        });
        on("shop", "GET", "/item/brand/list", r -> {
            long brand = r.l("brandId", 0), cat = r.l("categoryId", 0);
            State.Brand b = S.brands.get(brand);
            if (b == null) throw new StandIn.Fail(404, "品牌不存在");
            List<State.Product> ps = S.search(false, null, cat, brand, 0, 0, 0, r.p("sort"), r.p("sortType"));
            JsonObject page = J.page(items(ps), r.i("pageNum", 1), 10);
            JsonArray cats = new JsonArray();
            Set<Long> seen = new LinkedHashSet<>();
            for (State.Product p : S.search(false, null, 0, brand, 0, 0, 0, null, null))
                if (seen.add(p.categoryId)) {
                    State.Category c = S.categories.get(p.categoryId);
                    cats.add(J.o("id", c.id, "name", c.name, "parentId", c.parentId, "rootId", c.parentId, "sequence", cats.size(),
                            "flag", 0, "status", 1, "isLeaves", true, "icon", c.icon, "createdAt", 0, "updatedAt", 0));
                }
            return J.o("brand", brand(b), "itemCategoryList", cats, "pageInfo", page, "sort", r.p("sort"), "pageNum", r.i("pageNum", 1),
                    "brandFavorite", r.user != null && r.user.favBrands.containsKey(brand));
        });
        on("shop", "GET", "/item/brands/{id}/favorite", r -> favBrand(r, true));
        on("shop", "GET", "/item/brands/{id}/favorite_cancel", r -> favBrand(r, false));
        on("shop", "GET", "/item/brands/{id}/is_favorite", r -> J.rd(r.me().favBrands.containsKey(r.vl("id")), ""));
        on("shop", "GET", "/item/no_default_comments", r -> comments(r, true));
        on("shop", "GET", "/item/default_comments", r -> comments(r, false));
        on("shop", "GET", "/item/activities/{id}/full_cuts", r -> {
            JsonObject fc = null;
            for (JsonElement e : S.promotions.getAsJsonArray("fullCut"))
                if (e.getAsJsonObject().get("id").getAsString().equals(r.v("id"))) fc = e.getAsJsonObject();
            if (fc == null) throw new StandIn.Fail(404, "活动不存在");
            List<State.Product> ps = new ArrayList<>();
            for (JsonElement id : fc.getAsJsonArray("itemIds")) ps.add(S.product(id.getAsLong()));
            if ("price".equals(r.p("order")) || "asc".equals(r.p("order"))) ps.sort(java.util.Comparator.comparingDouble(State.Product::low));
            List<JsonObject> rows = items(ps);
            JsonObject page = J.page(rows, r.i("pageNum", 1), 10);
            return J.o("totalPage", page.get("pages"), "itemList", page.get("list"), "name", fc.get("name"));
        });

        // ------------------------------------------------------------ cart
        on("shop", "PUT", "/trade/cart/cart/{sku}/{amount}", r -> {
            State.CartLine c = S.addToCart(r.me(), r.vl("sku"), (int) r.vl("amount"), true);
            return J.put(J.rd(true, "加入购物车成功"), "id", c.id, "count", S.cartOf(r.user, false).size());
        });
        on("shop", "GET", "/trade/cart/cart/list", ShopApi::cart);
        on("shop", "DELETE", "/trade/cart/cart/{skus}", r -> {
            for (String id : r.v("skus").split(",")) S.cart.remove(S.cartLineOfSku(r.me(), Long.parseLong(id.trim())).id);
            return J.put(J.o("success", "true", "result", true), "count", S.cartOf(r.user, false).size());
        });
        on("shop", "PATCH", "/trade/cart/cart/{sku}/{amount}", r -> {
            State.CartLine c = S.cartLineOfSku(r.me(), r.vl("sku"));
            int n = (int) r.vl("amount");
            if (n > S.sku(c.skuId).stock) return J.o("success", "false", "msg", "库存不足", "number", c.number);
            c.number = Math.max(1, n);
            return J.o("success", "true", "number", c.number, "line", cartLine(c));
        });
        on("shop", "PUT", "/trade/cart/sku/{sku}/{other}", r -> {
            State.Account a = r.me();
            for (State.CartLine c : S.cartOf(a, false))
                if (c.skuId == r.vl("sku")) {
                    S.cart.remove(c.id);
                    S.addToCart(a, r.vl("other"), r.i("amount", c.number), true);
                    return J.o("success", "true");
                }
            throw new StandIn.Fail(404, "购物车中没有这件商品");
        });
        on("shop", "POST", "/trade/cart/cart/discount", r -> {
            // the checked lines (ids in the body when given) with their total
            State.Account a = r.me();
            Set<String> ids = new LinkedHashSet<>();
            for (String x : r.body.replaceAll("[^0-9,]", ",").split(",")) if (!x.isEmpty()) ids.add(x);
            double total = 0;
            int n = 0;
            for (State.CartLine c : S.cartOf(a, false)) {
                if (!ids.isEmpty()) c.checked = ids.contains(String.valueOf(c.id)) || ids.contains(String.valueOf(c.skuId));
                if (c.checked) {
                    total += S.sku(c.skuId).price * c.number;
                    n += c.number;
                }
            }
            return J.o("success", "true", "totalPrice", State.round(total), "reducePrice", 0, "number", n);
        });

        // ------------------------------------------------------------ order confirmation and submission
        on("shop", "GET", "/trade/order/confirm", r -> {
            if (!r.p("id").isEmpty() && r.p("itemSkuId").isEmpty()) {
                State.Order o = S.order(r.me(), r.p("id"));
                S.receive(o);
                return J.o("success", "true", "msg", "确认收货成功");
            }
            return confirm(r);
        });
        on("shop", "GET", "/trade/order/directly", ShopApi::confirm);
        on("shop", "POST", "/trade/order/reconfirm", ShopApi::confirm);
        on("shop", "GET", "/trade/order/points", r -> points(r.me(), r.d("totalPrice", 0)));
        on("shop", "POST", "/trade/order/submit_order", ShopApi::submit);
        on("shop", "GET", "/trade/order/pay/{ids}", r -> {
            List<State.Order> os = ordersFrom(r, r.v("ids"));
            boolean paid = true;
            double amount = 0;
            for (State.Order o : os) {
                paid &= o.status >= 2;
                amount += o.total;
                if (o.status == 0) return J.o("success", "error_refreshorder_checked", "msg", "订单已取消");
            }
            return J.o("success", "true", "isPaid", String.valueOf(paid), "paid", paid ? "yes" : "no", "amount", State.round(amount),
                    "ids", ids(os, false), "createAt", State.time(os.get(0).createdAt), "msg", "");
        });
        on("shop", "POST", "/trade/order/pay", r -> {
            List<State.Order> os = ordersFrom(r, r.p("ids"));
            for (State.Order o : os)
                if (o.status != 1) return J.o("success", "error_refreshorder_checked", "msg", "订单" + o.no + "已" + statusName(o));
            State.Payment p = S.pay(os, r.i("payType", 1));
            String desc = "stand-in payment " + p.sn + " amount " + State.money(p.amount);
            // descriptionAlipay is plain text, unlike Alipay's app payment, which takes a signed
            // order string; in descriptionWepay the appid and partnerid are fixed, the nonce is
            // the creation time in hex and the sign is only the hex hash code of the sn, unlike
            // WeChat Pay, whose app payment parameters carry a signature computed over the other
            // fields with the merchant key.
            return J.o("success", "true", "orderNos", ids(os, true), "amount", p.amount, "orderPaymentSn", p.sn,
                    "descriptionAlipay", desc, "descriptionWepay", J.o("appid", "wx-standin", "partnerid", "standin", "prepayid", p.sn,
                            "noncestr", Long.toHexString(p.createdAt), "timestamp", String.valueOf(p.createdAt / 1000),
                            "package", "Sign=WXPay", "sign", Integer.toHexString(p.sn.hashCode())).toString());
        });
        on("shop", "GET", "/trade/order/pay/check/{sn}", r -> {
            State.Payment p = S.payments.get(r.v("sn"));
            if (p == null) return J.o("success", "false", "msg", "支付流水不存在");
            return p.paid ? J.o("success", "true", "msg", "支付成功") : J.o("success", "false", "msg", "订单未支付");
        });

        // ------------------------------------------------------------ orders
        on("shop", "GET", "/trade/order/order/orders", r -> {
            State.Account a = r.me();
            long before = r.l("order_id", Long.MAX_VALUE);
            int status = r.i("order_status", -1), comment = r.i("comment_status", -1);
            List<JsonObject> rows = new ArrayList<>();
            for (State.Order o : S.ordersOf(a, false)) {
                if (o.id >= before || rows.size() >= 10) continue;
                if (status >= 0 && o.status != status) continue;
                if (comment == 0 && (o.status != 4 || o.commented)) continue;
                rows.add(orderRow(o));
            }
            return J.o("success", true, "pageSize", 10, "orderList", rows);
        });
        on("shop", "GET", "/trade/order/order/reasons", r -> J.o("success", "true", "cancelReasons", S.texts.get("cancelReasons")));
        on("shop", "POST|PATCH", "/trade/order/order/confirm", r -> {
            // the goods the buyer ticks (orderItemIds, comma separated); the order is received once all are
            State.Order o = S.order(r.me(), r.p("orderId"));
            if (o.status != 3) return J.o("success", false, "msg", "订单" + statusName(o));
            List<String> ids = Arrays.asList(r.p("orderItemIds").split("[,;\\s]+"));
            boolean all = true;
            for (State.Line l : o.lines) {
                l.received |= ids.contains(String.valueOf(l.id));
                all &= l.received;
            }
            if (all) S.receive(o);
            return J.o("success", true, "msg", "确认收货成功");
        });
        on("shop", "GET", "/trade/order/order/{id}", r -> orderDetail(S.order(r.me(), r.v("id"))));
        on("shop", "PATCH", "/trade/order/order/{id}", r -> {
            State.Order o = S.order(r.me(), r.v("id"));
            if (o.status != 1) return J.o("success", "false", "msg", "订单" + statusName(o) + "，不能取消");
            // the app sends the reason's place in the list, 1-based; 0 when the payment time ran out
            String reason = r.p("cancelReason");
            JsonArray reasons = S.texts.getAsJsonArray("cancelReasons");
            if (reason.matches("\\d+")) {
                int n = Integer.parseInt(reason);
                reason = n == 0 ? "逾期未支付" : n <= reasons.size() ? reasons.get(n - 1).getAsString() : reason;
            }
            S.cancel(o, reason);
            return J.o("success", "true", "msg", "订单已取消");
        });
        on("shop", "DELETE", "/trade/order/order/{id}", r -> {
            State.Order o = S.order(r.me(), r.v("id"));
            if (o.status != 0 && o.status != 4) return J.o("success", "false", "msg", "只能删除已完成或已关闭的订单");
            o.deleted = true;
            return J.o("success", "true", "msg", "订单已删除");
        });
        on("shop", "GET", "/trade/order/order/order_confirm/{id}", r -> {
            State.Order o = S.order(r.me(), r.v("id"));
            JsonArray parcel = new JsonArray();
            JsonArray received = new JsonArray();
            for (State.Line l : o.lines)
                (l.received ? received : parcel).add(J.o("id", l.id, "orderItemId", l.id, "itemId", l.itemId, "itemName", l.name, "itemSku", l.skuName,
                        "itemNum", l.number, "itemKey", l.image, "createAt", o.shippedAt, "expansion", l.received ? "已确认收货" : "", "result", parcel(o).get("result")));
            boolean ok = o.status == 3;
            return J.o("success", ok, "msg", ok ? "" : "订单" + statusName(o), "serialNumber", o.no,
                    "parcels", ok ? J.a(J.o("parcelNumber", o.expressNo, "parcel", parcel)) : new JsonArray(), "invalid", received);
        });
        on("shop", "GET", "/activity/activities/coupons/{id}/receive", r -> {
            State.Account a = r.me();
            // the product and cart screens name the batch by its code (batchCode), others by its id
            JsonObject b = null;
            for (JsonElement e : S.batches("couponBatches"))
                if (r.v("id").equals(e.getAsJsonObject().get("id").getAsString()) || r.v("id").equals(e.getAsJsonObject().get("batchCode").getAsString()))
                    b = e.getAsJsonObject();
            if (b == null) return J.o("success", "false", "msg", "优惠券不存在", "errorCode", "not_found", "place", "");
            // 100504: already received (the app then marks the coupon received)
            for (State.Coupon c : S.couponsOf(a, -1))
                if (c.batchId == b.get("id").getAsLong()) return J.o("success", "false", "msg", "您已领取过该优惠券", "errorCode", 100504, "place", "");
            S.giveCoupon(a, b);
            return J.o("success", "true", "msg", "领取成功", "errorCode", "", "place", "");
        });

        // ------------------------------------------------------------ disputes
        on("shop", "GET", "/buyer/dispute_orders", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (State.Dispute d : S.disputes.values()) if (d.accountId == r.me().id && !d.inlife) rows.add(0, disputeRow(d));
            return J.o("success", "true", "orderDisputePage", J.page(rows, r.i("pageNum", 1), 10));
        });
        on("shop", "GET", "/buyer/dispute_orders/{no}", r -> {
            State.Account a = r.me();
            State.Dispute d = S.dispute(a, r.v("no"));
            State.Line l = UserApi.line(a, d.lineId);
            JsonArray log = new JsonArray();
            for (JsonObject x : d.log) log.add(x);
            String header = d.status == 1 ? "请等待卖家处理\n剩余{t}自动同意" : d.status == 2 ? "卖家已同意退货\n请在{t}内寄回商品"
                    : d.status == 3 ? "请等待卖家收货\n剩余{t}自动确认" : UserApi.disputeStatusName(d);
            return J.o("refundNo", d.no, "refundNum", d.number, "refundItemName", l.name, "refundType", d.type == 2 ? "退货退款" : "仅退款",
                    "disputeStatus", d.status, "refundReason", d.reason, "itemSku", l.skuName, "refundStatus", UserApi.disputeStatusName(d),
                    "disputeOperatorType", "1", "refundAmount", d.amount, "seconds", d.status < 10 ? Math.max(0, d.updatedAt + 7 * State.DAY - State.now()) / 1000 : 0,
                    "deliveryMemo", d.status == 2 ? "请在7天内寄回商品并填写运单号" : "", "deliveryAddress", "广州市天河区体育西路3号 售后部",
                    "canEdit", d.status == 1, "canCancel", d.status < 10, "refundItemImageUrl", Images.HOST + l.image,
                    "deliverySupplierList", J.a("顺丰速运", "中通快递", "圆通速递", "韵达快递"), "refundLogJson", log, "refundHeader", header);
        });
        on("shop", "POST", "/buyer/dispute_orders/{no}/close", r -> {
            State.Dispute d = S.dispute(r.me(), r.v("no"));
            if (d.status >= 10) return J.o("result", false, "error", "售后单已结束");
            d.status = 10;
            State.Line l = UserApi.line(r.user, d.lineId);
            l.disputeState = 0;
            S.disputeLog(d, "买家撤销了申请", 1);
            return J.o("result", true, "error", "");
        });
        on("shop", "POST", "/buyer/dispute_delivery", r -> {
            State.Dispute d = S.dispute(r.me(), r.p("disputeNo"));
            if (d.status != 2) return J.rd(false, "当前状态不需要寄回商品");
            if (r.p("expressLable").isEmpty()) return J.rd(false, "请填写运单号");
            d.expressNo = r.p("expressLable");
            d.expressVendor = r.p("expressVendor");
            d.status = 3;
            S.disputeLog(d, "买家已寄回商品", 1, "物流公司", d.expressVendor, "运单号", d.expressNo);
            return J.rd(true, "");
        });

        // ------------------------------------------------------------ reviews
        on("shop", "GET", "/evaluation/evaluations/{no}", r -> {
            State.Order o = S.order(r.me(), r.v("no"));
            JsonArray items = new JsonArray();
            for (State.Line l : o.lines)
                items.add(J.o("type", 1, "id", String.valueOf(l.id), "itemName", l.name, "itemImageKey", l.image, "itemSkuName", l.skuName,
                        "purchaseOrderSerialNumber", o.no, "itemId", String.valueOf(l.itemId), "itemSkuId", String.valueOf(l.skuId),
                        "EvaluateMessageInfos", new JsonArray(), "reDo", l.commented));
            boolean ok = o.status == 4;
            return J.o("packVo", J.o("success", String.valueOf(ok), "messages", ok ? "" : "订单未完成，不能评价",
                    "vo", J.o("id", String.valueOf(o.id), "serialNumber", o.no, "userAccountId", String.valueOf(o.accountId),
                            "orderItems", items, "comments", "", "images", new JsonArray(), "sellerType", S.shop(o.shopId).sellerType,
                            "deliveryLevel", 5, "serviceLevel", 5)));
        });
        on("shop", "POST", "/evaluation/evaluations/evaluate", r -> {
            State.Account a = r.me();
            JsonArray in = r.json != null && r.json.isJsonArray() ? r.json.getAsJsonArray() : new JsonArray();
            JsonArray msgs = new JsonArray();
            State.Order done = null;
            for (JsonElement e : in) {
                JsonObject c = e.getAsJsonObject();
                State.Order o = S.order(a, c.get("orderNo").getAsString());
                if (o.status != 4) {
                    msgs.add(J.o("code", "order_not_done", "message", "订单未完成"));
                    continue;
                }
                State.Line l = UserApi.line(a, c.get("orderItemId").getAsLong());
                State.Review v = new State.Review();
                v.id = ++S.seq;
                v.itemId = l.itemId;
                v.skuId = l.skuId;
                v.accountId = a.id;
                v.orderId = o.id;
                v.lineId = l.id;
                v.content = c.has("content") ? c.get("content").getAsString() : "";
                v.skuDesc = l.skuName;
                v.level = c.has("comprehensiveLevel") ? c.get("comprehensiveLevel").getAsInt() : 5;
                v.matchLevel = c.has("matchLevel") ? c.get("matchLevel").getAsInt() : 5;
                if (c.has("pictures") && c.get("pictures").isJsonArray())
                    for (JsonElement pic : c.getAsJsonArray("pictures")) v.pictures.add(pic.getAsString());
                v.createdAt = State.now();
                S.reviews.put(v.id, v);
                l.commented = true;
                done = o;
            }
            if (done != null) {
                boolean all = true;
                for (State.Line l : done.lines) all &= l.commented;
                done.commented = all;
                a.points += 10;
                S.pointLog(a, "评价订单" + done.no, 10, done.no);
            }
            boolean ok = done != null && msgs.size() == 0;
            return J.o("packCommonVo", J.o("success", ok, "messages", msgs));
        });
        on("shop", "POST", "/evaluation/evaluations/upload", r -> J.put(J.rd(true, ""), "path", Images.store("review", UserApi.image(r))));

        // ------------------------------------------------------------ stores
        on("shop", "GET", "/item/shop/{id}", r -> {
            State.Shop s = S.shop(r.vl("id"));
            List<State.Product> ps = S.search(false, r.p("keyword"), r.l("categoryId", 0), 0, s.id, 0, 0, r.p("sort"), r.p("sortType"));
            if (r.i("storePromotionType", 0) != 0) ps.removeIf(p -> fullCutOf(p) == null && countdownPrice(p.id) == null);
            JsonObject page = J.page(items(ps), r.i("pageNum", 1), 10);
            JsonObject o = J.o("sellerShopId", s.id, "sellerShopName", s.name, "sellerAccountId", s.sellerAccountId, "sellerType", s.sellerType,
                    "keyword", r.p("keyword"), "categoryId", r.p("categoryId"), "sort", r.p("sort"), "sortType", r.p("sortType"),
                    "pageNum", page.get("pageNum"), "itemPageInfo", page, "error", "");
            // the same path serves MallChangeVersionManager's JsonResult call: add the envelope
            return J.put(o, "success", "TRUE", "code", "200", "message", "成功", "data", o.deepCopy());
        });
        on("shop", "GET", "/item/shop/{id}/category", r -> {
            State.Shop s = S.shop(r.vl("id"));
            Map<Long, JsonArray> byRoot = new LinkedHashMap<>();
            for (State.Product p : S.search(false, null, 0, 0, s.id, 0, 0, null, null)) {
                State.Category c = S.categories.get(p.categoryId);
                JsonArray kids = byRoot.computeIfAbsent(c.parentId, k -> new JsonArray());
                boolean has = false;
                for (JsonElement k : kids) has |= k.getAsJsonObject().get("id").getAsString().equals(String.valueOf(c.id));
                if (!has) kids.add(J.o("id", String.valueOf(c.id), "name", c.name));
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<Long, JsonArray> e : byRoot.entrySet()) {
                State.Category root = S.categories.get(e.getKey());
                out.add(J.o("id", String.valueOf(root.id), "name", root.name, "itemCategoryList", e.getValue()));
            }
            return J.o("itemCategoryList", out);
        });
        on("shop", "GET", "/item/shop/{id}/is_favorite", r -> J.rd(r.me().favShops.containsKey(S.shop(r.vl("id")).id), ""));
        on("shop", "GET", "/item/shop/{id}/favorite", r -> {
            r.me().favShops.put(S.shop(r.vl("id")).id, UserApi.stamp());
            return J.rd(true, "收藏成功");
        });
        on("shop", "GET", "/item/shop/{id}/favorite_cancel", r -> {
            r.me().favShops.remove(S.shop(r.vl("id")).id);
            return J.rd(true, "已取消收藏");
        });
        on("shop", "GET", "/item/shop/{id}/physical", r -> {
            JsonObject o = physical(S.shop(r.vl("id")));
            return J.put(o, "success", "TRUE", "data", o.deepCopy());
        });
        ShopMoreApi.routes();

        Cms.routes();
    }

    static JsonObject physical(State.Shop s) {
        JsonObject phys = !s.physical ? null : J.o("id", s.id, "sellerId", s.sellerAccountId, "sellerAccountId", s.sellerAccountId,
                "sellerShopId", s.id, "sellerShopName", s.name, "images", s.logo, "name", s.name, "summary", s.summary,
                "contactsName", s.contactsName, "contactsMobile", s.contactsMobile, "address", s.address, "visible", true, "status", 1,
                "createdAt", 1514736000000L, "updatedAt", 1514736000000L);
        return J.o("sellerShopName", s.name, "sellerPhysicalShop", phys, "sellerType", s.sellerType, "sellerAccountId", s.sellerAccountId,
                "sellerShopId", s.id, "logo", s.logo, "summary", s.summary, "favoriteCount", favShopCount(s.id));
    }

    static int favShopCount(long shopId) {
        int n = 0;
        for (State.Account a : S.accounts.values()) if (a.favShops.containsKey(shopId)) n++;
        return n;
    }

    static JsonArray saleRegions(JsonArray from, String parent, int level) {
        JsonArray out = new JsonArray();
        for (JsonElement e : from) {
            JsonObject r = e.getAsJsonObject();
            out.add(J.o("code", r.get("code"), "name", r.get("name"), "parentCode", parent, "regionLevel", level, "status", 1, "type", "",
                    "id", Long.parseLong(r.get("code").getAsString()), "createdAt", "", "updatedAt", "",
                    "regions", r.has("children") && level < 2 ? saleRegions(r.getAsJsonArray("children"), r.get("code").getAsString(), level + 1) : new JsonArray()));
        }
        return out;
    }

    static JsonObject favBrand(StandIn.Req r, boolean add) {
        long id = r.vl("id");
        if (!S.brands.containsKey(id)) throw new StandIn.Fail(404, "品牌不存在");
        if (add) r.me().favBrands.put(id, UserApi.stamp());
        else r.me().favBrands.remove(id);
        return J.rd(true, add ? "关注成功" : "已取消关注");
    }

    static JsonObject comments(StandIn.Req r, boolean real) {
        List<JsonObject> rows = new ArrayList<>();
        for (State.Review v : S.reviewsOf(r.l("itemId", 0)))
            if (!real || !"1".equals(r.p("isImage")) || !v.pictures.isEmpty()) rows.add(review(v));
        if (!real) rows.clear(); // default (system) comments: the stand-in writes none
        JsonObject page = J.page(rows, r.i("pageNum", 1), 10);
        return J.o("comments", J.o("list", page.get("list"), "hasNextPage", page.get("hasNextPage"), "isLastPage", page.get("isLastPage")));
    }

    // ---------------------------------------------------------------- submit

    static JsonObject submit(StandIn.Req r) {
        State.Account a = r.me();
        JsonObject in = r.jo();
        long addressId = in.has("id") && !in.get("id").isJsonNull() ? in.get("id").getAsLong() : 0;
        if (addressId == 0 || !S.addresses.containsKey(addressId) || S.addresses.get(addressId).accountId != a.id)
            return J.o("success", "address_invalid", "msg", "请选择收货地址");
        State.Address addr = copy(S.addresses.get(addressId));
        boolean direct = "true".equals(r.p("buyDirectly"));
        int points = in.has("points") ? in.get("points").getAsInt() : 0;
        if (points > a.points) return J.o("success", "invalidate_points", "msg", "可用积分有变化");
        long rp = in.has("RPid") ? in.get("RPid").getAsLong() : 0;
        State.RedBag bag = rp > 0 ? S.redBags.get(rp) : null;
        if (rp > 0 && (bag == null || bag.accountId != a.id || bag.useStatus != 0)) return J.o("success", "false", "msg", "红包不可用");
        List<State.Order> made = new ArrayList<>();
        List<Long> bought = new ArrayList<>();
        JsonArray sellers = in.has("sellers") ? in.getAsJsonArray("sellers") : new JsonArray();
        // check everything before taking stock
        for (JsonElement se : sellers) {
            JsonObject s = se.getAsJsonObject().getAsJsonObject("seller");
            for (JsonElement ie : s.getAsJsonArray("items")) {
                JsonObject it = ie.getAsJsonObject();
                State.Sku k = S.skus.get(it.get("itemskuid").getAsLong());
                if (k == null || k.product.off) return J.o("success", "error_refreshorder_new", "msg", "有商品已下架");
                if (k.stock < it.get("value").getAsInt()) return J.o("success", "error_refreshorder_new", "msg", k.product.name + "库存不足");
            }
            long cid = s.has("couponId") ? s.get("couponId").getAsLong() : 0;
            State.Coupon c = cid > 0 ? S.coupons.get(cid) : null;
            if (cid > 0 && (c == null || c.accountId != a.id || c.status != 0)) return J.o("success", "invalid_coupon", "msg", "优惠券不可使用");
        }
        if (sellers.size() == 0) return J.o("success", "false", "msg", "没有要购买的商品");
        for (JsonElement se : sellers) {
            JsonObject s = se.getAsJsonObject().getAsJsonObject("seller");
            List<State.Line> lines = new ArrayList<>();
            State.Shop shop = null;
            for (JsonElement ie : s.getAsJsonArray("items")) {
                JsonObject it = ie.getAsJsonObject();
                State.Sku k = S.sku(it.get("itemskuid").getAsLong());
                shop = S.shop(k.product.shopId);
                lines.add(S.line(k, it.get("value").getAsInt()));
                bought.add(k.id);
            }
            State.Order o = S.createOrder(a, shop, lines, addr);
            o.memo = s.has("remark") ? s.get("remark").getAsString() : "";
            if (s.has("invoice") && s.get("invoice").isJsonObject() && s.getAsJsonObject("invoice").has("name"))
                o.invoiceTitle = s.getAsJsonObject("invoice").get("name").getAsString();
            long cid = s.has("couponId") ? s.get("couponId").getAsLong() : 0;
            State.Coupon c = cid > 0 ? S.coupons.get(cid) : null;
            if (c != null && c.shopId == shop.id && o.itemsTotal >= c.conditionFullAmount) {
                c.status = 1;
                c.usedAt = State.now();
                o.couponId = c.id;
                o.couponCut = c.denomination;
            }
            S.total(o);
            made.add(o);
        }
        State.Order first = made.get(0);
        if (bag != null) {
            double all = 0;
            for (State.Order o : made) all += o.total;
            if (all >= bag.useCondition) {
                bag.useStatus = 1;
                bag.usedAt = State.now();
                first.redBagId = bag.id;
                first.redBagCut = Math.min(bag.denomination, first.total - 0.01);
                S.total(first);
            }
        }
        if (points > 0) {
            int use = Math.min(points, (int) Math.floor(first.total * 10));
            a.points -= use;
            first.points = use;
            first.pointsCut = use / 100.0;
            S.total(first);
            S.pointLog(a, "订单" + first.no + "抵扣", -use, first.no);
        }
        if (!direct) for (State.CartLine c : S.cartOf(a, false)) if (bought.contains(c.skuId)) S.cart.remove(c.id);
        State.Address x = addr;
        return J.o("success", "true", "msg", "", "purchaseOrderIds", ids(made, false), "orderNos", ids(made, true),
                "name", x.consignee, "phone", x.mobile, "address", x.address, "countryCode", "CN", "provinceCode", x.provinceCode,
                "cityCode", x.cityCode, "areaCode", x.areaCode, "townCode", x.townCode, "confirmOrderLineList", new JsonArray());
    }

    static State.Address copy(State.Address x) {
        return StandIn.GSON.fromJson(StandIn.GSON.toJson(x), State.Address.class);
    }
}
