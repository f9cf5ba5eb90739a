/*
 * Stand-in backend (see StandIn): the "inlife" local-store endpoints ({BASE_SERVER}ylf/...):
 * location to store, store home page, goods and search, the store cart, purchase and order
 * confirmation, payment requests (unpaid until a test marks them paid), orders and delivery,
 * after-sales, red packets, addresses, invoices and the profile summary.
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

final class InLifeApi {
    private InLifeApi() {
    }

    static final State S = State.S;

    /** Pending purchases (the confirm page): token id -> cart line ids, address and shop. */
    static final Map<Long, long[]> PURCHASES = new LinkedHashMap<>();

    static State.Shop store(String sellerAccountId) {
        try {
            State.Shop s = S.shop(Long.parseLong(sellerAccountId.trim()));
            if (s.inlife) return s;
        } catch (NumberFormatException e) {
            // falls through
        }
        throw new StandIn.Fail(404, "门店不存在");
    }

    static State.Shop firstStore() {
        for (State.Shop s : S.shops.values()) if (s.inlife) return s;
        throw new StandIn.Fail(404, "没有门店");
    }

    static double distanceKm(double lng1, double lat1, double lng2, double lat2) {
        double r = Math.toRadians(1), dLat = (lat2 - lat1) * r, dLng = (lng2 - lng1) * r;
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The store delivering to a point, or null. */
    static State.Shop storeAt(double lng, double lat) {
        State.Shop best = null;
        double bestD = Double.MAX_VALUE;
        for (State.Shop s : S.shops.values()) {
            if (!s.inlife) continue;
            double d = distanceKm(lng, lat, s.longitude, s.latitude);
            if (d <= s.radiusKm && d < bestD) {
                best = s;
                bestD = d;
            }
        }
        return best;
    }

    static int status(State.Order o) {
        return o.status == 1 ? 10 : o.status == 2 ? 20 : o.status == 3 ? 30 : o.status == 4 ? 51 : 50;
    }

    static String statusName(State.Order o) {
        return o.status == 1 ? "待付款" : o.status == 2 ? "待配送" : o.status == 3 ? "配送中" : o.status == 4 ? "已完成" : "已取消";
    }

    static JsonObject goodsRow(State.Product p) {
        State.Shop s = S.shop(p.shopId);
        return J.o("id", p.id, "itemId", p.id, "itemSkuId", p.skus.get(0).id, "name", p.name, "highName", p.name, "brief", p.brief,
                "iconImageKey", p.image(), "saleLowPrice", p.low(), "saleHighPrice", p.high(), "lowPrice", p.marketLow(), "highPrice", p.marketHigh(),
                "brandId", p.brandId, "categoryId", p.categoryId, "sellerAccountId", s.sellerAccountId, "status", p.off ? 0 : 1,
                "stockNum", p.stock(), "soldNum", p.soldNum, "clickCount", p.clickCount);
    }

    static JsonObject purchaseItem(State.Sku k, int number, long orderId, String warn) {
        State.Product p = k.product;
        return J.o("itemId", p.id, "purchaseOrderId", orderId, "itemSkuId", k.id, "number", number, "salePrice", k.price,
                "singleUnitPrice", k.price, "unitPrice", k.price, "originalPrice", k.marketPrice, "name", p.name, "itemName", p.name,
                "iconImageKey", p.image(), "skuDesc", k.desc(), "itemSkuName", k.desc(), "disputeStatus", 0, "warnMessage", warn,
                "categoryIds", String.valueOf(p.categoryId), "disputeCode", 0);
    }

    static JsonObject address(State.Address x) {
        return J.o("id", String.valueOf(x.id), "accountId", String.valueOf(x.accountId), "countryCode", "CN", "provinceCode", x.provinceCode,
                "cityCode", x.cityCode, "areaCode", x.areaCode, "townCode", x.townCode, "country", "中国", "province", x.province,
                "city", x.city, "area", x.area, "town", x.town, "address", x.address, "poiName", x.poiName, "doorNumber", x.doorNumber,
                "longitude", x.longitude, "latitude", x.latitude, "sellerAccountId", x.sellerAccountId, "zip", x.zip, "phone", x.phone,
                "mobile", x.mobile, "consignee", x.consignee, "status", x.isDefault ? "1" : "0", "createdAt", String.valueOf(x.createdAt),
                "updatedAt", String.valueOf(x.updatedAt));
    }

    static JsonObject order(State.Order o) {
        State.Shop s = S.shop(o.shopId);
        JsonArray items = new JsonArray();
        for (State.Line l : o.lines) {
            JsonObject it = purchaseItem(S.sku(l.skuId), l.number, o.id, "");
            State.Dispute d = l.disputeNo == null ? null : S.disputes.get(l.disputeNo);
            J.put(it, "salePrice", l.price, "unitPrice", l.price, "disputeStatus", d == null ? 0 : d.status,
                    "disputeCode", d == null ? 0 : Long.parseLong(d.no.substring(1)));
            items.add(it);
        }
        State.Address x = o.addr == null ? new State.Address() : o.addr;
        JsonArray discounts = new JsonArray();
        if (o.redBagCut > 0) discounts.add(J.o("id", o.redBagId, "purchaseOrderId", o.id, "discountType", 1, "amount", o.redBagCut,
                "createdAt", o.createdAt, "updatedAt", o.createdAt));
        State.InvoiceHeader h = S.invoiceHeaders.get(o.invoiceHeaderId);
        return J.o("id", o.id, "serialNumber", o.no, "userAccountId", o.accountId, "shopName", s.name, "shippingFee", o.freight,
                "deliveryFee", o.freight, "deductionAmount", o.giftCut, "orderAmount", State.round(o.itemsTotal - o.redBagCut),
                "totalAmountByItems", o.itemsTotal, "totalAmount", o.total, "status", status(o), "statusName", statusName(o),
                "cancelReason", o.cancelReason, "comment", o.memo, "time", State.time(o.createdAt), "orderFrom", 1,
                "isNeedInvoice", h == null ? 0 : 1, "taxCode", h == null ? "" : h.taxCode, "invoiceContext", h == null ? "" : "商品明细",
                "invoiceTitle", h == null ? "" : h.invoiceTitle, "invoiceType", h == null ? 0 : 1, "createdAt", o.createdAt,
                "updatedAt", o.updatedAt, "orderItemList", items, "mobile", x.mobile, "phoneAreaNumber", "", "phoneNumber", s.contactsMobile,
                "orderAddress", J.o("id", x.id, "purchaseOrderId", o.id, "countryCode", "CN", "countryName", "中国", "provinceCode", x.provinceCode,
                        "provinceName", x.province, "cityCode", x.cityCode, "cityName", x.city, "areaCode", x.areaCode, "areaName", x.area,
                        "townCode", x.townCode, "townName", x.town, "address", x.address, "poiName", x.poiName, "doorNumber", x.doorNumber,
                        "phone", x.phone, "mobile", x.mobile, "receiverLat", x.latitude, "receiverLng", x.longitude, "zip", x.zip,
                        "consignee", x.consignee),
                "orderPayment", o.paymentSn == null || o.paidAt == 0 ? null : J.o("id", o.id, "purchaseOrderId", o.id, "paymentType", o.payType,
                        "paymentSn", o.paymentSn, "payAmount", o.total, "status", o.status >= 2 ? 1 : 0, "outTradeNo", o.paymentSn,
                        "createdAt", o.createdAt),
                "orderDiscountList", discounts);
    }

    static JsonObject detail(State.Order o) {
        State.Shop s = S.shop(o.shopId);
        State.Dispute d = null;
        for (State.Dispute x : S.disputes.values()) if (x.orderId == o.id) d = x;
        State.Address x = o.addr == null ? new State.Address() : o.addr;
        // while delivering, the rider rides from the store to the door in half an hour from shipping; distances in metres
        double f = o.status == 3 ? Math.min(1, (State.now() - o.shippedAt) / 1_800_000.0) : 0;
        double toLng = x.longitude.isEmpty() ? s.longitude : Double.parseDouble(x.longitude), toLat = x.longitude.isEmpty() ? s.latitude : Double.parseDouble(x.latitude);
        double riderLng = s.longitude + (toLng - s.longitude) * f, riderLat = s.latitude + (toLat - s.latitude) * f;
        JsonObject dist = J.o("id", o.id, "distributionNo", o.distributionNo, "distributionWay", 1,
                "distributionStatus", o.status == 4 ? 4 : o.status == 3 ? 3 : 0, "deliverymanId", o.status >= 3 ? 1 : 0,
                "deliverymanName", o.status >= 3 ? "配送员小王" : "", "deliverymanTel", o.status >= 3 ? s.contactsMobile : "",
                "distributionDistance", x.longitude.isEmpty() ? 0 : Math.round(1000 * distanceKm(riderLng, riderLat, toLng, toLat)),
                "distributionFee", o.freight, "distributionDate", o.createdAt + 3600_000L, "consumeTime", 0, "createdAt", o.createdAt,
                "updatedAt", o.updatedAt, "destinationLng", x.longitude.isEmpty() ? "0.0" : x.longitude,
                "destinationLat", x.latitude.isEmpty() ? "0.0" : x.latitude, "deliverymanLng", String.valueOf(riderLng),
                "deliverymanLat", String.valueOf(riderLat), "defaultAffirmTimeStr", "24小时后自动确认收货",
                "dada", J.o("orderId", o.no, "statusCode", status(o), "statusMsg", statusName(o), "transporterName", "", "transporterPhone", "",
                        "transporterLng", "", "transporterLat", "", "deliveryFee", o.freight, "tips", 0, "couponFee", 0, "actualFee", o.freight,
                        "distance", 0, "createTime", State.time(o.createdAt), "acceptTime", "", "fetchTime", "", "finishTime", "",
                        "cancelTime", "", "orderFinishCode", ""));
        return J.o("disputeCode", d == null ? 0 : Long.parseLong(d.no.substring(1)), "disputeStatus", d == null ? 0 : d.status,
                "order", order(o), "showType", o.status == 3 ? "distribution" : "", "spliceResult", "", "distributionOrderDetail", dist);
    }

    static JsonObject journal(State.Dispute d) {
        State.Order o = S.orders.get(d.orderId);
        JsonArray list = new JsonArray();
        for (JsonObject e : d.log) {
            String content = "";
            for (JsonElement c : e.getAsJsonArray("content"))
                content += c.getAsJsonObject().get("key").getAsString() + "：" + c.getAsJsonObject().get("value").getAsString() + "\n";
            list.add(J.o("time", e.get("time"), "title", e.get("title"), "key", "", "content", content.trim()));
        }
        long id = Long.parseLong(d.no.substring(1));
        return J.o("disputeJournalSummary", J.o("disputeJournalId", id, "disputeJournalCode", id, "amount", d.amount, "orderNo", o.no,
                "status", d.status, "operateTitle", UserApi.disputeStatusName(d), "updatedAt", d.updatedAt, "statusJournalSummaryList", list));
    }

    static State.Dispute journal(StandIn.Req r, String id) {
        State.Dispute d = S.disputes.get("R" + id);
        if (d == null || d.accountId != r.me().id) throw new StandIn.Fail(404, "售后单不存在");
        return d;
    }

    static JsonObject cart(StandIn.Req r) {
        State.Account a = r.me();
        JsonArray valid = new JsonArray(), disabled = new JsonArray();
        long shop = r.l("shop_id", 0);
        for (State.CartLine c : S.cartOf(a, true)) {
            State.Sku k = S.sku(c.skuId);
            if (shop > 0 && S.shop(k.product.shopId).sellerAccountId != shop && k.product.shopId != shop) continue;
            boolean bad = k.product.off || k.stock < c.number;
            JsonObject o = J.o("id", c.id, "itemId", k.product.id, "itemSkuId", k.id, "number", c.number, "name", k.product.name,
                    "itemSkuName", k.desc(), "iconImageKey", k.product.image(), "skuDesc", k.desc(), "salePrice", k.price, "disabled", bad,
                    "warnMessage", bad ? (k.product.off ? "商品已下架" : "库存不足") : "", "stockNum", k.stock, "saleMaxNum", 99);
            (bad ? disabled : valid).add(o);
        }
        return J.o("valid", valid, "disabled", disabled);
    }

    static List<State.CartLine> lines(StandIn.Req r, JsonArray ids) {
        List<State.CartLine> out = new ArrayList<>();
        Set<Long> want = new LinkedHashSet<>();
        for (JsonElement e : ids) want.add(e.getAsLong());
        for (State.CartLine c : S.cartOf(r.me(), true))
            if (want.contains(c.id) || want.contains(c.skuId) || want.contains(S.sku(c.skuId).product.id)) out.add(c);
        return out;
    }

    static JsonObject purchase(StandIn.Req r, List<State.CartLine> cl, State.Shop shop, State.Address addr, long token) {
        State.Account a = r.me();
        JsonArray items = new JsonArray(), warns = new JsonArray();
        List<State.Line> ls = new ArrayList<>();
        double amount = 0;
        for (State.CartLine c : cl) {
            State.Sku k = S.sku(c.skuId);
            boolean bad = k.product.off || k.stock < c.number;
            (bad ? warns : items).add(purchaseItem(k, c.number, 0, bad ? "库存不足" : ""));
            if (bad) continue;
            State.Line l = new State.Line();
            l.itemId = k.product.id;
            l.price = k.price;
            l.number = c.number;
            ls.add(l);
            amount += k.price * c.number;
        }
        double fee = S.freight(shop, ls);
        JsonArray usable = new JsonArray(), disabled = new JsonArray();
        State.RedBag best = null;
        for (State.RedBag b : S.redBagsOf(a, true, 0)) {
            if (amount >= b.useCondition) {
                usable.add(UserApi.redBag(b));
                if (best == null || b.denomination > best.denomination) best = b;
            } else disabled.add(UserApi.redBag(b));
        }
        double gift = 0;
        for (State.GiftCard g : S.giftCards.values()) if (g.accountId == a.id && g.endAt > State.now()) gift += g.balance;
        boolean header = false;
        for (State.InvoiceHeader h : S.invoiceHeaders.values()) header |= h.accountId == a.id;
        JsonObject p = J.o("sellerShopName", shop.name, "purchaseItemList", items, "purchaseItemWarnList", warns,
                "orderAmount", State.round(amount), "shippingFee", fee, "totalAmount", State.round(amount + fee), "tokenId", token,
                "address", addr == null ? null : address(addr), "distributionDate", "预计1小时内送达", "shanxi", shop.cityCode.equals("029"),
                "shopId", shop.sellerAccountId, "giftCardAmount", State.round(gift), "hasInvoiceHeader", header,
                "redBagMap", J.o("usable", usable, "disabled", disabled, "defaultRedBag", best == null ? null : UserApi.redBag(best)));
        return J.o("purchase", p, "redbagId", best == null ? 0 : best.id, "invoiceHeaderId", 0,
                "addressId", addr == null ? "" : String.valueOf(addr.id), "cartLineIds", new JsonArray(), "cardUse", true,
                "radbagFree", best == null ? "" : State.money(best.denomination), "stockOutDisposeType", "1", "message", "");
    }

    static long num(JsonObject in, String... keys) {
        for (String k : keys)
            if (in.has(k) && !in.get(k).isJsonNull() && !in.get(k).getAsString().isEmpty()) return in.get(k).getAsLong();
        return 0;
    }

    static void routes() {
        // ------------------------------------------------------------ location and store
        on("shop", "GET", "/ylf/buyer/buyer/address/check", r -> {
            State.Shop s = storeAt(r.d("longitude", 0), r.d("latitude", 0));
            return J.ok(J.o("isCreateAddress", s != null, "sellerAccountId", s == null ? null : String.valueOf(s.sellerAccountId)));
        });
        on("shop", "GET", "/ylf/buyer/buyer/address/sellershop/list", r -> {
            JsonArray scopes = new JsonArray(), cities = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            for (State.Shop s : S.shops.values()) {
                if (!s.inlife) continue;
                if (seen.add(s.cityCode)) cities.add(J.o("cityCode", s.cityCode, "name", s.cityName));
                if (r.p("cityCode").equals(s.cityCode))
                    scopes.add(J.o("sellerAccountId", String.valueOf(s.sellerAccountId), "sellerAccountName", s.name, "cityCode", s.cityCode,
                            "cityName", s.cityName, "longitude", String.valueOf(s.longitude), "latitude", String.valueOf(s.latitude),
                            "areas", s.areas, "calculateLineDistance", (float) (s.radiusKm * 1000)));
            }
            return J.ok(J.o("regionList", "", "distributionScopeList", scopes.size() == 0 ? null : scopes, "cityList", cities));
        });
        on("shop", "GET", "/ylf/store/index/{seller}", r -> {
            State.Shop s = store(r.v("seller"));
            JsonArray posters = new JsonArray(), two = new JsonArray(), recommend = new JsonArray(), slide = new JsonArray(), cats = new JsonArray();
            List<State.Product> ps = S.search(true, null, 0, 0, s.id, 0, 0, "soldNum", "desc");
            for (State.Product p : ps) {
                JsonObject row = J.o("itemId", String.valueOf(p.id), "name", p.name, "brief", p.brief, "lowPrice", (float) p.marketLow(),
                        "highPrice", (float) p.marketHigh(), "highinliindePrice", (float) p.marketHigh(), "saleLowPrice", (float) p.low(),
                        "iconImageKey", p.image());
                recommend.add(row);
                slide.add(row);
                if (posters.size() < 2) posters.add(J.o("src", p.image(), "type", "2", "url", "", "itemId", String.valueOf(p.id)));
            }
            for (State.Category c : S.children(0, true)) {
                cats.add(J.o("src", c.icon, "name", c.name, "categoryId", String.valueOf(c.id), "categoryIds", String.valueOf(c.id)));
                if (two.size() < 2) two.add(J.o("src1", c.icon, "src2", c.icon, "title", c.name, "subTitle", "新鲜到店", "type", "1",
                        "categoryId", String.valueOf(c.id), "categoryIds", String.valueOf(c.id)));
            }
            JsonArray page = new JsonArray();
            page.add(widget("轮播", "3", J.o("poster", posters.toString())));
            page.add(widget("分类", "10", J.o("categories", cats.toString())));
            page.add(widget("专题", "6", J.o("recommendation", two.toString())));
            page.add(widget("今日推荐", "7", J.o("title", "今日推荐", "item", recommend.toString())));
            page.add(widget("热卖", "8", J.o("src", "cms/inlife-ad.png", "type", "1", "categoryId", "91", "item", slide.toString())));
            JsonObject reply = J.ok(J.o("hasOpened", true, "hasPromotion", false, "sellerShop", J.o("accountId", String.valueOf(s.sellerAccountId), "name", s.name),
                    "appPage", page));
            if (s.maintenance) reply.addProperty("code", "Y197001-00420"); // the app's "store home page under maintenance"
            return reply;
        });
        on("shop", "GET", "/ylf/item/item/{seller}/{item}", r -> {
            State.Shop s = store(r.v("seller"));
            State.Product p = S.product(r.vl("item"));
            if (p.shopId != s.id) throw new StandIn.Fail(404, "该门店没有这件商品");
            p.clickCount++;
            JsonObject skuMap = new JsonObject();
            for (State.Sku k : p.skus) {
                // the spec pop-up's key: the value ids in group order, joined with ";" ("2003101")
                List<String> ids = new ArrayList<>();
                for (String name : ShopApi.metaNames(p))
                    ids.add(k.props.containsKey(name) ? String.valueOf(ShopApi.valueId(p, name, k.props.get(name))) : "");
                skuMap.add(String.join(";", ids), J.o("itemSkuId", String.valueOf(k.id), "id", String.valueOf(k.id), "marketPrice", (float) k.marketPrice,
                        "salePrice", (float) k.price, "stockNum", k.stock, "skuDesc", k.desc()));
            }
            JsonArray props = new JsonArray();
            for (String name : ShopApi.metaNames(p)) {
                JsonArray vals = new JsonArray();
                int i = 0;
                for (String v : ShopApi.values(p, name))
                    vals.add(J.o("id", String.valueOf(ShopApi.valueId(p, name, v)), "sequence", i++, "skuMetaPropertyName", name, "value", v,
                            "description", v, "status", 1));
                props.add(J.o("skuMetaPropertyName", name, "skuMetaPropertyId", String.valueOf(ShopApi.metaId(p, name)), "skuPropertyList", vals));
            }
            JsonArray images = new JsonArray(), itemProps = new JsonArray();
            for (String k : p.images) images.add(J.o("itemId", String.valueOf(p.id), "imageKey", k));
            for (Map.Entry<String, String> e : p.props.entrySet()) itemProps.add(J.o("itemMetaPropertyName", e.getKey(), "value", e.getValue()));
            JsonObject item = J.o("itemId", String.valueOf(p.id), "name", p.name, "brief", p.brief, "highPrice", (float) p.marketHigh(),
                    "lowPrice", (float) p.marketLow(), "saleHighPrice", (float) p.high(), "saleLowPrice", (float) p.low(), "status", p.off ? 0 : 1,
                    "stockNum", p.stock(), "sellerAccountId", s.sellerAccountId, "sellerId", s.sellerAccountId, "sellerShopId", s.id,
                    "brandId", p.brandId, "categoryId", p.categoryId, "flag", 0, "priceFactor", 1, "itemTagSeat", 0, "priceFactorType", 0,
                    "originalPrice", State.money(p.marketLow()), "price", State.money(p.low()), "sellerName", s.name, "sellerShopName", s.name);
            return J.ok(J.o("distributionTime", "预计1小时内送达", "itemDetail", J.o("sellerItemSkuMap", skuMap, "sellerItem", item,
                    "skuPropertyVOList", props, "itemImageList", images, "itemPropertyList", itemProps,
                    "itemDesc", J.o("itemId", String.valueOf(p.id), "desc", p.desc, "webDescs", new JsonArray()))));
        });
        on("shop", "GET", "/ylf/search/search", r -> {
            State.Shop s = store(r.p("sellerAccountId"));
            State.Account a = r.user;
            String kw = r.p("keyword");
            if (a != null && !kw.isEmpty()) {
                a.searches.remove(kw);
                a.searches.add(0, kw);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (State.Product p : S.search(true, kw, r.l("categoryId", 0), r.l("brandId", 0), s.id, r.d("lowPrice", 0), r.d("highPrice", 0),
                    r.p("sort"), r.p("sortType"))) rows.add(goodsRow(p));
            JsonObject page = J.page(rows, r.i("pageNum", 1), 10);
            page.remove("navigatepageNums");
            return J.ok(J.o("keyword", kw, "pageNum", page.get("pageNum"), "sortType", r.p("sortType"), "sort", r.p("sort"),
                    "itemSearchResult", J.o("itemPage", page, "term", kw, "keywordQueryType", 0, "recommendResult", false)));
        });
        on("shop", "GET", "/ylf/search/search/terms", r -> terms(r, ""));
        on("shop", "POST", "/ylf/search/search/terms/prefix", r -> terms(r, r.p("term")));
        on("shop", "POST", "/ylf/search/search/terms/clear", r -> {
            r.me().searches.clear();
            return J.ok(null);
        });

        // ------------------------------------------------------------ cart
        on("shop", "POST", "/ylf/trade/cart", r -> {
            State.Sku k = S.sku(r.l("seller_item_sku_id", 0));
            if (!k.product.inlife) throw new StandIn.Fail(400, "不是门店商品");
            int n = Math.max(1, r.i("number", 1));
            if (k.stock < n) return J.fail("stock", "库存不足");
            S.addToCart(r.me(), k.id, n, true);
            return J.ok(J.o("size", S.cartOf(r.user, true).size()));
        });
        on("shop", "POST", "/ylf/trade/cart/{shop}/{item}", r -> {
            State.Product p = S.product(r.vl("item"));
            State.Sku k = null;
            for (State.Sku x : p.skus) if (k == null && x.stock > 0) k = x;
            if (k == null) return J.fail("stock", "库存不足");
            S.addToCart(r.me(), k.id, 1, true);
            return J.ok(J.o("size", S.cartOf(r.user, true).size()));
        });
        on("shop", "GET", "/ylf/trade/cart", r -> J.ok(cart(r)));
        on("shop", "GET", "/ylf/trade/cart/size", r -> {
            int n = 0;
            long shop = r.l("shop_id", 0);
            for (State.CartLine c : S.cartOf(r.me(), true)) {
                State.Shop s = S.shop(S.sku(c.skuId).product.shopId);
                if (shop == 0 || s.id == shop || s.sellerAccountId == shop) n += c.number;
            }
            JsonObject data = J.o("size", n);
            return J.put(J.ok(data), "valid", new JsonArray(), "disabled", new JsonArray());
        });
        on("shop", "PATCH", "/ylf/trade/cart/{id}/{number}", r -> {
            State.CartLine c = S.cartLine(r.me(), r.vl("id"));
            int n = (int) r.vl("number");
            if (n > S.sku(c.skuId).stock) return J.fail("stock", "库存不足");
            c.number = Math.max(1, n);
            return J.ok(null);
        });
        on("shop", "DELETE", "/ylf/trade/cart/{ids}", r -> {
            for (String id : r.v("ids").split(",")) S.cart.remove(S.cartLine(r.me(), Long.parseLong(id.trim())).id);
            return J.ok(null);
        });
        on("shop", "GET", "/ylf/trade/cart/shippingfee", r -> {
            State.Shop s = firstStore();
            double amount = r.d("amount", 0);
            return J.ok(J.o("shippingFee", State.money(amount >= s.freeShippingOver ? 0 : s.shippingFee),
                    "freeShippingOver", s.freeShippingOver));
        });

        // ------------------------------------------------------------ purchase, order and payment
        on("shop", "POST", "/ylf/trade/purchase", r -> {
            JsonObject in = r.jo();
            State.Account a = r.me();
            State.Shop shop = store(String.valueOf(num(in, "shopId")));
            List<State.CartLine> cl = lines(r, in.has("cartLineIds") ? in.getAsJsonArray("cartLineIds") : new JsonArray());
            if (cl.isEmpty()) return J.fail("empty", "请选择要结算的商品");
            long addrId = num(in, "addressId");
            State.Address addr = addrId > 0 && S.addresses.containsKey(addrId) ? S.address(a, addrId) : null;
            if (addr == null) for (State.Address x : S.addressesOf(a, true)) if (addr == null) addr = x;
            long token = ++S.seq;
            long[] p = new long[cl.size() + 2];
            p[0] = addr == null ? 0 : addr.id;
            p[1] = shop.id;
            for (int i = 0; i < cl.size(); i++) p[i + 2] = cl.get(i).id;
            PURCHASES.put(token, p);
            return J.ok(purchase(r, cl, shop, addr, token));
        });
        on("shop", "POST", "/ylf/trade/order", r -> {
            JsonObject in = r.jo();
            State.Account a = r.me();
            long[] p = PURCHASES.get(num(in, "tokenId", "ssid"));
            if (p == null) return J.fail("token_invalid", "订单已提交或已失效，请重新结算");
            long addrId = num(in, "addressId", "id");
            State.Address addr = S.addresses.get(addrId > 0 ? addrId : p[0]);
            if (addr == null || addr.accountId != a.id) return J.fail("address_invalid", "请选择收货地址");
            State.Shop shop = S.shop(p[1]);
            List<State.Line> ls = new ArrayList<>();
            for (int i = 2; i < p.length; i++) {
                State.CartLine c = S.cart.get(p[i]);
                if (c == null) continue;
                State.Sku k = S.sku(c.skuId);
                if (k.stock < c.number) return J.fail("stock", k.product.name + "库存不足");
                ls.add(S.line(k, c.number));
            }
            if (ls.isEmpty()) return J.fail("empty", "购物车商品已变化，请重新结算");
            State.Order o = S.createOrder(a, shop, ls, ShopApi.copy(addr));
            o.memo = in.has("comment") ? in.get("comment").getAsString() : in.has("messageAllInfo") ? in.get("messageAllInfo").getAsString() : "";
            o.invoiceHeaderId = num(in, "invoiceHeaderId");
            State.RedBag b = S.redBags.get(num(in, "redbagId", "totalPayFee"));
            if (b != null && b.accountId == a.id && b.useStatus == 0 && o.itemsTotal >= b.useCondition) {
                b.useStatus = 1;
                b.usedAt = State.now();
                o.redBagId = b.id;
                o.redBagCut = b.denomination;
            }
            S.total(o);
            boolean card = !(in.has("cardUse") && !in.get("cardUse").getAsBoolean()) && !(in.has("cardUseFlag") && !in.get("cardUseFlag").getAsBoolean());
            if (card) for (State.GiftCard g : S.giftCards.values())
                if (g.accountId == a.id && g.balance > 0 && o.total > 0) {
                    double use = Math.min(g.balance, o.total);
                    g.balance = State.round(g.balance - use);
                    o.giftCut = State.round(o.giftCut + use);
                    g.bills.add(J.o("orderNo", o.no, "amount", -use, "time", State.now(), "type", 1));
                    S.total(o);
                }
            for (int i = 2; i < p.length; i++) S.cart.remove(p[i]);
            PURCHASES.remove(num(in, "tokenId", "ssid"));
            State.Payment pay = S.pay(java.util.Collections.singletonList(o), 0);
            if (o.total <= 0) S.markPaid(pay.sn); // the gift card paid it all
            JsonObject pm = J.o("id", (int) o.id, "purchaseOrderId", o.id, "orderNo", o.no, "paymentType", "0", "paymentSn", pay.sn,
                    "payAmount", o.total, "outTradeNo", pay.sn, "status", 0, "refundStatus", 0, "thirdPartyPaidAt", "",
                    "createAt", State.time(o.createdAt), "updateAt", State.time(o.createdAt));
            return J.ok(J.o("payment", pm, "orderPaymentHistory", pm));
        });
        on("shop", "GET", "/ylf/trade/pay", r -> {
            State.Order o = S.order(r.me(), r.p("orderNo"));
            if (o.status != 1) return J.fail("paid", "订单" + statusName(o));
            o.payType = r.i("payType", 1);
            String sn = o.paymentSn;
            return J.ok(J.o("unifiedOrderStr", "stand-in payment " + sn + " amount " + State.money(o.total),
                    "unifiedOrderMap", J.o("appid", "wx-standin", "partnerid", "standin", "prepayid", sn, "noncestr", Long.toHexString(o.createdAt),
                            "timestamp", String.valueOf(State.now() / 1000), "package", "Sign=WXPay", "sign", Integer.toHexString(sn.hashCode())),
                    "orderPaymentSn", sn, "amount", o.total));
        });
        on("shop", "GET", "/ylf/trade/pay/{sn}/{type}", r -> {
            State.Payment p = S.payments.get(r.v("sn"));
            if (p == null) for (State.Order o : S.ordersOf(r.me(), true)) if (o.no.equals(r.v("sn"))) p = S.payments.get(o.paymentSn);
            if (p != null) for (long id : p.orderIds) S.orders.get(id).payType = (int) r.vl("type");
            boolean paid = p != null && S.orders.get(p.orderIds.get(0)).status >= 2;
            if (!paid) return J.o("succeed", false, "success", "FALSE", "message", "订单未支付", "code", "unpaid");
            return J.o("succeed", true, "success", "TRUE", "message", "支付成功", "valid", new JsonArray(), "disabled", new JsonArray());
        });
        on("shop", "GET", "/ylf/trade/order", r -> {
            State.Account a = r.me();
            long before = r.l("order_id", Long.MAX_VALUE);
            int st = r.i("status", 0);
            JsonArray rows = new JsonArray();
            for (State.Order o : S.ordersOf(a, true)) {
                if (o.id >= before || rows.size() >= 10) continue;
                if (st != 0 && status(o) != st && !(st == 50 && o.status == 0)) continue;
                rows.add(order(o));
            }
            return J.ok(J.o("orders", rows));
        });
        on("shop", "GET", "/ylf/trade/order/{no}", r -> J.ok(detail(S.order(r.me(), r.v("no")))));
        on("shop", "GET", "/ylf/trade/distribution/{no}", r -> J.ok(detail(S.order(r.me(), r.v("no")))));
        on("shop", "PUT", "/ylf/trade/order/{no}", r -> {
            S.receive(S.order(r.me(), r.v("no")));
            return J.ok(null);
        });
        on("shop", "PATCH", "/ylf/trade/order", r -> {
            State.Order o = S.order(r.me(), r.p("order_no"));
            if (o.status != 1) return J.fail("status", "订单" + statusName(o) + "，不能取消");
            S.cancel(o, r.p("cancel_reason"));
            return J.ok(detail(o));
        });

        // ------------------------------------------------------------ after-sales
        on("shop", "GET", "/ylf/buyer/buyer/disputes/reasons", r -> {
            JsonArray a = new JsonArray();
            int type = r.i("disputeJournalType", -1);
            for (String[] x : S.reasons())
                if (type != 0 || !x[1].contains("质量"))
                    a.add(J.o("id", Long.parseLong(x[0]), "reason", x[1], "int", 0, "type", Math.max(0, type), "status", 1,
                            "sort", Integer.parseInt(x[0]), "createdAt", 1514736000000L, "updatedAt", 1514736000000L));
            return J.ok(J.o("reasonList", a, "reasonType", String.valueOf(Math.max(0, type))));
        });
        InLifeMoreApi.routes();
        on("shop", "GET", "/ylf/buyer/buyer/disputes/application/check", r -> {
            State.Order o = S.order(r.me(), r.p("orderNo"));
            boolean can = o.status >= 2 && o.lines.get(0).disputeState == 0;
            return J.o("success", can ? "TRUE" : "FALSE", "message", can ? "" : "该订单不能申请退款", "data", J.o("canApply", can, "amount", o.total));
        });
        on("shop", "PUT", "/ylf/buyer/buyer/disputes/application", r -> {
            State.Account a = r.me();
            State.Order o = S.order(a, r.p("orderNo"));
            if (o.status < 2) return J.fail("unpaid", "订单未付款");
            for (State.Line l : o.lines) if (l.disputeState == 1) return J.fail("exists", "该订单已在退款中");
            double amount = r.d("amount", o.total);
            if (amount <= 0 || amount > o.total + 0.001) return J.fail("amount", "退款金额超出可退金额");
            State.Dispute d = new State.Dispute();
            d.no = "R" + (++S.seq);
            d.accountId = a.id;
            d.orderId = o.id;
            d.lineId = o.lines.get(0).id;
            d.type = 1;
            d.inlife = true;
            d.number = o.lines.get(0).number;
            d.amount = State.round(amount);
            d.reasonId = r.l("applyReasonTemplateId", 5);
            d.reason = r.p("reason").isEmpty() ? UserApi.reason(d.reasonId) : r.p("reason");
            d.status = 1;
            d.createdAt = State.now();
            S.disputes.put(d.no, d);
            for (State.Line l : o.lines) {
                l.disputeState = 1;
                l.disputeNo = d.no;
            }
            S.disputeLog(d, "买家申请退款", 1, "退款原因", d.reason, "退款金额", State.money(d.amount) + "元");
            return J.o("success", "TRUE", "message", "", "data", J.o("disputeJournalId", d.no.substring(1)));
        });
        on("shop", "GET", "/ylf/buyer/buyer/disputes/{id}", r -> J.ok(journal(journal(r, r.v("id")))));
        on("shop", "PUT", "/ylf/buyer/buyer/disputes/{id}/cancel", r -> {
            State.Dispute d = journal(r, r.v("id"));
            if (!r.p("tStamp").isEmpty() && r.l("tStamp", 0) != d.updatedAt) return J.fail("stale", "退款单已更新，请刷新");
            if (d.status >= 10) return J.fail("closed", "退款单已结束");
            d.status = 10;
            for (State.Line l : S.orders.get(d.orderId).lines) l.disputeState = 0;
            S.disputeLog(d, "买家撤销了退款申请", 1);
            return J.ok(null);
        });

        // ------------------------------------------------------------ red packets
        on("shop", "GET", "/ylf/buyer/buyer/redbag/findPageUsableRedBag", r -> redBagPage(r, true));
        on("shop", "GET", "/ylf/buyer/buyer/redbag/findPageDisabledRedBag", r -> redBagPage(r, false));
        on("shop", "GET", "/ylf/buyer/buyer/redbag/count", r -> {
            State.Account a = r.me();
            return J.ok(J.o("canUseCount", S.redBagsOf(a, true, 0).size(), "useCount", S.redBagsOf(a, true, 1).size(),
                    "loseCount", S.redBagsOf(a, true, 2).size(), "invalidCount", S.redBagsOf(a, true, 2).size()));
        });
        on("shop", "GET", "/ylf/buyer/buyer/redbag/auto_receive", r -> {
            State.Account a = r.me();
            JsonArray got = new JsonArray();
            for (JsonElement e : S.redBagBatches) {
                JsonObject b = e.getAsJsonObject();
                if (b.has("inlife") && b.get("inlife").getAsBoolean() && !UserApi.hasBatch(a, b)) {
                    State.RedBag rb = S.giveRedBag(a, b);
                    got.add(J.o("denomination", rb.denomination, "useCondition", rb.useCondition, "validDate", b.get("days"),
                            "efficientDate", rb.efficientDate, "efficientEndDate", rb.efficientEndDate));
                }
            }
            if (got.size() == 0) return J.o("success", "FALSE", "code", "notAvailable", "message", "没有可领取的红包", "data", J.o("redBagBatches", got));
            return J.ok(J.o("redBagBatches", got));
        });

        // ------------------------------------------------------------ addresses
        on("shop", "GET", "/ylf/buyer/buyer/address/list", r -> {
            JsonArray a = new JsonArray();
            for (State.Address x : S.addressesOf(r.me(), true)) a.add(address(x));
            return J.ok(J.o("addressList", a));
        });
        on("shop", "POST", "/ylf/buyer/buyer/address/save", r -> {
            State.Account a = r.me();
            JsonObject in = r.jo();
            long id = num(in, "id");
            State.Address x = id > 0 ? S.address(a, id) : new State.Address();
            for (String k : new String[]{"consignee", "mobile", "phone", "zip", "provinceCode", "cityCode", "areaCode", "townCode", "province",
                    "city", "area", "town", "address", "poiName", "doorNumber", "longitude", "latitude"})
                if (in.has(k) && !in.get(k).isJsonNull()) UserApi.setField(x, k, in.get(k).getAsString());
            if (x.consignee.isEmpty() || x.mobile.isEmpty() || x.longitude.isEmpty()) return J.fail("incomplete", "请填写完整的收货信息");
            State.Shop s = storeAt(Double.parseDouble(x.longitude), Double.parseDouble(x.latitude));
            if (s == null) return J.fail("out_of_range", "该地址不在配送范围内");
            x.sellerAccountId = String.valueOf(s.sellerAccountId);
            if (x.id == 0) {
                x.id = ++S.seq;
                x.accountId = a.id;
                x.inlife = true;
                x.createdAt = State.now();
                S.addresses.put(x.id, x);
            }
            x.updatedAt = State.now();
            if ("1".equals(in.has("status") ? in.get("status").getAsString() : "") || S.addressesOf(a, true).size() == 1) UserApi.setDefault(a, x);
            return J.ok(J.o("address", address(x)));
        });
        on("shop", "POST", "/ylf/buyer/buyer/address/delete", r -> {
            S.addresses.remove(S.address(r.me(), r.l("addressId", 0)).id);
            return J.ok(null);
        });

        // ------------------------------------------------------------ invoices
        on("shop", "GET", "/ylf/buyer/invoice/header/list", r -> {
            JsonArray companies = new JsonArray(), people = new JsonArray();
            for (State.InvoiceHeader h : S.invoiceHeaders.values())
                if (h.accountId == r.me().id) ("1".equals(h.headerType) ? companies : people).add(header(h));
            return J.ok(J.o("companyList", companies, "individualList", people));
        });
        on("shop", "POST", "/ylf/buyer/invoice/header", r -> {
            State.InvoiceHeader h = new State.InvoiceHeader();
            h.accountId = r.me().id;
            if (!fill(h, r.jo())) return J.fail("incomplete", "请填写发票抬头");
            h.id = ++S.seq;
            S.invoiceHeaders.put(h.id, h);
            return J.ok(J.o("id", h.id, "invoiceHeader", header(h)));
        });
        on("shop", "PUT", "/ylf/buyer/invoice/header", r -> {
            State.InvoiceHeader h = S.invoiceHeaders.get(num(r.jo(), "id"));
            if (h == null || h.accountId != r.me().id) throw new StandIn.Fail(404, "发票抬头不存在");
            if (!fill(h, r.jo())) return J.fail("incomplete", "请填写发票抬头");
            return J.ok(J.o("id", h.id, "select", false));
        });
        on("shop", "DELETE", "/ylf/buyer/invoice/header/{id}", r -> {
            State.InvoiceHeader h = S.invoiceHeaders.get(r.vl("id"));
            if (h == null || h.accountId != r.me().id) throw new StandIn.Fail(404, "发票抬头不存在");
            S.invoiceHeaders.remove(h.id);
            return J.ok(J.o("id", h.id, "select", false));
        });
        on("shop", "POST", "/ylf/trade/invoice/open", r -> {
            State.Order o = S.order(r.me(), r.p("orderNo"));
            State.InvoiceHeader h = S.invoiceHeaders.get(r.l("invoiceHeaderId", 0));
            if (h == null || h.accountId != r.user.id) return J.fail("header", "请选择发票抬头");
            if (o.status != 4) return J.fail("status", "订单完成后才能开票");
            if (S.invoices.containsKey(o.id)) return J.fail("opened", "该订单已开票");
            S.invoices.put(o.id, new long[]{h.id, State.now()});
            return J.ok(J.o("id", o.id, "select", true));
        });
        on("shop", "GET", "/ylf/buyer/invoice/list", r -> {
            State.Account a = r.me();
            int type = r.i("type", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (State.Order o : S.ordersOf(a, true)) {
                if (o.status != 4) continue;
                boolean opened = S.invoices.containsKey(o.id);
                if ((type == 1 && opened) || (type == 2 && !opened)) continue;
                State.InvoiceHeader h = opened ? S.invoiceHeaders.get(S.invoices.get(o.id)[0]) : null;
                JsonArray items = new JsonArray();
                for (State.Line l : o.lines) items.add(J.o("iconImageKey", l.image, "itemName", l.name));
                rows.add(J.o("orderNo", o.no, "payAmount", State.money(o.total), "sellerName", S.shop(o.shopId).name, "invoiceType", opened ? 3 : 1,
                        "invoiceTitle", h == null ? "" : h.invoiceTitle, "invoiceContext", "商品明细", "orderItemList", items, "id", o.id));
            }
            JsonObject page = J.page(rows, r.i("pageNum", 1), 10);
            return J.ok(J.o("page", page));
        });
        on("shop", "GET", "/ylf/buyer/invoice/{id}", r -> {
            State.Order o = S.order(r.me(), r.v("id"));
            long[] inv = S.invoices.get(o.id);
            State.InvoiceHeader h = inv == null ? null : S.invoiceHeaders.get(inv[0]);
            boolean hasHeader = false;
            for (State.InvoiceHeader x : S.invoiceHeaders.values()) hasHeader |= x.accountId == r.me().id;
            JsonArray items = new JsonArray();
            for (State.Line l : o.lines) items.add(J.o("iconImageKey", l.image, "itemName", l.name));
            return J.ok(J.o("result", J.o("createdAt", o.createdAt, "orderNo", o.no, "payAmount", State.money(o.total),
                    "sellerName", S.shop(o.shopId).name, "invoiceType", inv == null ? 1 : 3, "invoiceContext", "商品明细", "orderItemList", items,
                    "hasInvoiceHeader", hasHeader, "status", inv == null ? 0 : 1,
                    "invoiceHeader", h == null ? null : J.put(header(h), "id", h.id),
                    "invoice", inv == null ? null : J.o("pdfUrl", Images.HOST + "invoice/" + o.no + ".pdf", "createdAt", inv[1], "invoiceAt", inv[1]))));
        });

        // ------------------------------------------------------------ profile
        on("shop", "GET", "/ylf/buyer/buyer/show", r -> {
            State.Account a = r.me();
            int[] n = new int[5];
            for (State.Order o : S.ordersOf(a, true)) n[o.status]++;
            int disputes = 0;
            for (State.Dispute d : S.disputes.values()) if (d.accountId == a.id && d.inlife && d.status < 10) disputes++;
            double gift = 0;
            for (State.GiftCard g : S.giftCards.values()) if (g.accountId == a.id) gift += g.balance;
            State.Shop s = firstStore();
            for (State.Address x : S.addressesOf(a, true)) if (x.isDefault && !x.sellerAccountId.isEmpty()) s = store(x.sellerAccountId);
            return J.ok(J.o("name", a.nickName, "headImg", a.headImg, "phoneNumber", s.contactsMobile, "awaitingPay", n[1], "awaitingShip", n[2],
                    "shipping", n[3], "progressDisputeJournalCount", disputes, "redBagCount", S.redBagsOf(a, true, 0).size(),
                    "giftCardAmount", State.money(gift)));
        });
        on("shop", "POST", "/ylf/buyer/buyer/disableAccount", r -> {
            State.Account a = r.me();
            S.sessions.values().removeIf(id -> id == a.id);
            a.password = "";
            a.mobile = "disabled-" + a.id;
            return J.o("success", "TRUE", "message", "账号已注销");
        });
    }

    static JsonObject widget(String name, String proto, JsonObject params) {
        return J.o("name", name, "appWidgetPrototypeId", proto, "convertParameters", params.toString());
    }

    static JsonObject terms(StandIn.Req r, String prefix) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (State.Product p : S.products.values())
            if (p.inlife && (prefix.isEmpty() || p.name.contains(prefix))) counts.put(p.name, p.soldNum);
        JsonArray hot = new JsonArray(), mine = new JsonArray();
        int i = 0;
        for (Map.Entry<String, Integer> e : counts.entrySet())
            hot.add(J.o("term", e.getKey(), "id", String.valueOf(++i), "highlightTerm", e.getKey().replace(prefix, prefix.isEmpty() ? "" : "<em>" + prefix + "</em>"),
                    "count", e.getValue()));
        if (r.user != null) for (String s : r.user.searches)
            if (prefix.isEmpty() || s.startsWith(prefix)) mine.add(J.o("term", s, "id", String.valueOf(++i), "highlightTerm", s, "count", 1));
        return J.ok(J.o("searchTermList", hot, "searchUserTermList", mine));
    }

    static JsonObject redBagPage(StandIn.Req r, boolean usable) {
        List<JsonObject> rows = new ArrayList<>();
        State.Account a = r.me();
        for (State.RedBag b : S.redBagsOf(a, true, -1)) if ((b.useStatus == 0) == usable) rows.add(UserApi.redBag(b));
        JsonObject page = J.page(rows, r.i("pageNumber", 1), 10);
        page.addProperty("pageNumb", page.get("pageNum").getAsInt());
        return J.ok(J.o("redBagPage", page));
    }

    static JsonObject header(State.InvoiceHeader h) {
        return J.o("id", h.id, "invoiceType", h.invoiceType, "invoiceTitle", h.invoiceTitle, "headerType", h.headerType, "taxCode", h.taxCode,
                "companyAddress", h.companyAddress, "telephone", h.telephone, "bank", h.bank, "bankNo", h.bankNo, "select", false);
    }

    static boolean fill(State.InvoiceHeader h, JsonObject in) {
        for (String k : new String[]{"invoiceType", "invoiceTitle", "headerType", "taxCode", "companyAddress", "telephone", "bank", "bankNo"})
            if (in.has(k) && !in.get(k).isJsonNull()) UserApi.setField(h, k, in.get(k).getAsString());
        return !h.invoiceTitle.trim().isEmpty() && (!"1".equals(h.headerType) || !h.taxCode.trim().isEmpty());
    }
}
