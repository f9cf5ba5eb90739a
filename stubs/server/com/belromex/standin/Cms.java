/*
 * Stand-in backend (see StandIn): the CMS fragments of api.shop.example (home banners, navigation,
 * floors, hot sale, category pages, supermarket blocks and the activity entries of the older home
 * pages), built from the seed's "cms" and "promotions" blocks and the current products.
 */
package com.belromex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.belromex.standin.StandIn.on;

final class Cms {
    private Cms() {
    }

    static final State S = State.S;
    /** When the CMS content was last published: the stand-in's start. */
    static final String UPDATED = String.valueOf(State.now() / 1000 * 1000);

    static JsonArray banners() {
        JsonArray out = new JsonArray();
        for (JsonElement e : S.cms.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            boolean item = b.has("itemId");
            out.add(J.o("pic", b.get("pic"), "picUrl", b.get("pic"), "title", b.get("title"), "type", item ? "1" : "2",
                    "id", item ? b.get("itemId").getAsString() : "", "itemId", item ? b.get("itemId").getAsString() : "",
                    "shopId", b.has("shopId") ? b.get("shopId").getAsString() : "",
                    "naviUrl", item ? "https://app.shop.example/item/" + b.get("itemId").getAsString() : ""));
        }
        return out;
    }

    static JsonArray navigation() {
        JsonArray out = new JsonArray();
        for (JsonElement e : S.cms.getAsJsonArray("navigation")) {
            JsonObject n = e.getAsJsonObject();
            long cat = n.get("categoryId").getAsLong();
            JsonArray subs = new JsonArray();
            for (State.Category c : S.children(cat, false))
                subs.add(J.o("subCatId", String.valueOf(c.id), "subTitle", c.name, "subCatTitle", c.name, "pic", c.icon, "subCatPic", c.icon));
            out.add(J.o("title", n.get("title"), "cnTitle", n.get("title"), "enTitle", "", "categoryId", String.valueOf(cat),
                    "logoUrl", n.get("pic"), "pic", n.get("pic"), "subCategories", subs));
        }
        return out;
    }

    static JsonObject pic(State.Product p) {
        return J.o("itemId", String.valueOf(p.id), "pic", p.image(), "smallPic", p.image(), "bigPic", p.image(), "name", p.name,
                "price", p.low(), "priceOrigin", p.marketLow(), "slogan", p.name, "sloganIntroduces", p.brief);
    }

    /** A promotion row as the home floors read it (YsgMainInfo, YftMainInfo). */
    static JsonObject promoItem(State.Product p, double price, long scheduleId, int index) {
        long start = State.now() - 3600_000L, end = State.now() + 23 * 3600_000L;
        return J.o("id", scheduleId * 100 + index, "promotionId", scheduleId, "scheduleId", scheduleId, "itemId", p.id, "itemName", p.name,
                "name", p.name, "pic", p.image(), "banner", p.image(), "imageKeyApp", p.image(), "imageKeyPc", p.image(), "price", price,
                "salePrice", price, "itemPrice", p.low(), "priceOrigin", p.marketLow(), "startTime", start, "endTime", end, "type", 1,
                "status", 1, "index", index, "stockNum", p.stock(), "saleNum", p.soldNum, "favoritesNum", UserApi.favCount(p.id),
                "groupId", scheduleId, "groupName", "精选", "subTitle", p.brief, "levels", "1", "sellerAccountName", S.shop(p.shopId).name,
                "updateAt", UPDATED, "updatedAt", UPDATED, "description", p.brief, "discountDisplay", true);
    }

    static JsonArray countdownItems() {
        JsonArray out = new JsonArray();
        for (JsonElement e : S.promotions.getAsJsonArray("countdown")) {
            JsonObject cd = e.getAsJsonObject();
            for (JsonElement it : cd.getAsJsonArray("items"))
                out.add(promoItem(S.product(it.getAsJsonObject().get("itemId").getAsLong()), it.getAsJsonObject().get("price").getAsDouble(),
                        cd.get("id").getAsLong(), out.size()));
        }
        return out;
    }

    static JsonArray fenItems() {
        JsonArray out = new JsonArray();
        for (JsonElement e : S.promotions.getAsJsonArray("fen")) {
            JsonObject f = e.getAsJsonObject();
            for (JsonElement id : f.getAsJsonArray("itemIds")) {
                State.Product p = S.product(id.getAsLong());
                out.add(promoItem(p, State.round(p.low() * 0.9), f.get("id").getAsLong(), out.size()));
            }
        }
        return out;
    }

    static JsonArray floors(JsonArray items) {
        return J.a(J.o("logoUrl", "cms/floor-logo.png", "floorPic", "cms/floor1.png", "discountDisplay", true, "categoryId", "",
                "categoryTitle", "精选", "brandId", "", "brandName", "", "itemList", items));
    }

    static void routes() {
        on("shop", "GET", "/cms/fragment/mobile/index/lunbotu.html", r -> J.o("promotionCarouselList", banners(), "updateTime", UPDATED));
        on("shop", "GET", "/cms/fragment/mobile/index/floorList.html", r -> {
            JsonArray floors = new JsonArray();
            for (JsonElement e : S.cms.getAsJsonArray("floors")) {
                JsonObject f = e.getAsJsonObject();
                List<State.Product> ps = new ArrayList<>();
                for (JsonElement id : f.getAsJsonArray("itemIds")) ps.add(S.product(id.getAsLong()));
                JsonArray right = new JsonArray();
                for (State.Product p : ps.subList(1, ps.size())) right.add(pic(p));
                floors.add(J.o("floorName", f.get("name"), "introduces", f.get("intro"), "pic", f.get("pic"),
                        "itemList", J.a(J.o("left", pic(ps.get(0)), "right", right))));
            }
            return J.o("floorList", floors);
        });
        on("shop", "GET", "/cms/fragment/mobile/index/hotSale.html", r -> {
            JsonArray items = new JsonArray();
            for (JsonElement id : S.cms.getAsJsonArray("hotSale")) items.add(pic(S.product(id.getAsLong())));
            return J.o("hotSale", J.o("banner", "cms/hot-banner.png", "pic", "cms/hot.png", "itemList", items));
        });
        StandIn.H nav = r -> J.o("updateTime", UPDATED, "navigationBarH5", J.o("pic", "cms/h5.png", "h5Url", "https://app.shop.example/help/buyer",
                "h5Name", "帮助中心", "display", true), "navigationBarList", navigation(),
                "hongbao", J.o("type", 1, "display", true, "pic", "cms/redbag.png", "redBagUUID", "rb-new-user"));
        on("shop", "GET", "/cms/fragment/mobile/index/daohang.html", nav);
        on("shop", "GET", "/cms/fragment/mobile/index/2.1.1/daohang.html", nav);
        on("shop", "GET", "/cms/fragments/mobile/index/2.4.2/daohang.html", nav);
        on("shop", "GET", "/cms/fragment/mobile/index/sort.html", r -> {
            JsonArray out = new JsonArray();
            for (State.Category c : S.children(0, false)) {
                JsonArray kids = new JsonArray();
                for (State.Category k : S.children(c.id, false)) kids.add(J.o("id", String.valueOf(k.id), "name", k.name, "pic", k.icon));
                out.add(J.o("id", String.valueOf(c.id), "classificationName", c.name, "classificationItemList", kids));
            }
            return J.o("sortList", out);
        });
        on("shop", "GET", "/cms/fragment/mobile/index/guanggao.html", r -> {
            JsonObject ad = S.cms.getAsJsonObject("ad");
            return J.o("ad", J.o("pic", ad.get("pic"), "adUrl", "https://app.shop.example/item/" + ad.get("itemId").getAsString(),
                    "h5Name", ad.get("title"), "itemId", ad.get("itemId").getAsString()));
        });
        on("shop", "GET", "/cms/fragment/mobile/index/yph.html", r -> J.o("yingPinHui", J.o("logoUrl", "cms/yph.png", "title", "品牌特卖")));
        on("shop", "GET", "/cms/index/items/mobile/index/ysg.html/activity_json", r -> J.o("yingShanGou", J.o("logoUrl", "cms/ysg.png",
                "floorPic", "cms/ysg-floor.png", "discountDisplay", true, "categoryId", "", "categoryTitle", "限时抢购", "itemList", countdownItems()),
                "promotionItems", countdownItems(), "currEndTime", State.now() + 23 * 3600_000L, "nowTime", State.now()));
        on("shop", "GET", "/cms/index/items/mobile/index/fen.html/activity_json", r -> J.o("title", "粉团", "logoUrl", "cms/fen.png",
                "floorList", floors(fenItems()), "promotionItems", fenItems(), "currEndTime", State.now() + 23 * 3600_000L, "nowTime", State.now()));
        on("shop", "GET", "/cms/index/items/mobile/index/2.1.1/fen.html/json", r -> J.o("updateTime", UPDATED, "title", "粉团",
                "logoUrl", "cms/fen.png", "floorList", floors(fenItems()),
                "hongbao", J.o("redBagUUID1", "rb-new-user", "redBagPic1", "cms/redbag.png", "redBagPic2", "cms/redbag2.png",
                        "bigPic", "cms/redbag-big.png", "redBagUUID2", "rb-new-user")));
        on("shop", "GET", "/cms/index/items/mobile/index/huodong.html/activity_json", r -> {
            JsonArray acts = new JsonArray();
            long start = State.now() - 3600_000L, end = State.now() + 23 * 3600_000L;
            acts.add(J.o("activityName", "限时抢购", "title", "限时抢购", "logoUrl", "cms/act1.png", "pic", "cms/act1.png",
                    "startTime", start, "endTime", end, "currentTime", State.now()));
            acts.add(J.o("activityName", "粉团", "title", "粉团", "logoUrl", "cms/act2.png", "pic", "cms/act2.png",
                    "startTime", start, "endTime", end, "currentTime", State.now()));
            acts.add(J.o("activityName", "品牌特卖", "title", "品牌特卖", "logoUrl", "cms/act3.png", "pic", "cms/act3.png",
                    "startTime", start, "endTime", end, "currentTime", State.now()));
            return J.o("threeActivity", acts);
        });
        on("shop", "GET", "/cms/fragment/mobile/index/classification.html", r -> {
            JsonArray out = new JsonArray();
            for (State.Category c : S.children(0, false))
                out.add(J.o("categoryID", String.valueOf(c.id), "categoryTitle", c.name, "categoryEnglishTitle", "", "pic", c.icon));
            return J.o("itemList", out);
        });
        on("shop", "GET", "/cms/fragments/mobile/index/new/classification.html", r -> {
            JsonArray out = new JsonArray();
            for (State.Category c : S.children(0, false)) {
                JsonArray subs = new JsonArray();
                for (State.Category k : S.children(c.id, false))
                    subs.add(J.o("subCatPic", k.icon, "subCatTitle", k.name, "subCatId", String.valueOf(k.id)));
                out.add(J.o("categoryTitle", c.name, "categoryId", String.valueOf(c.id), "subCategories", subs));
            }
            return J.o("updateTime", UPDATED, "categoryList", out);
        });
        on("shop", "GET", "/cms/fragments/mobile/index/2.4.2/tuijian.html", r -> {
            JsonArray items = new JsonArray();
            for (JsonElement id : S.cms.getAsJsonArray("hotSale")) {
                State.Product p = S.product(id.getAsLong());
                items.add(J.o("id", String.valueOf(p.id), "title", p.name, "type", "1", "subTitle", p.brief, "pic", p.image(),
                        "rightTitle", "¥" + State.money(p.low())));
            }
            return J.o("topPic", J.o("display", true, "pic", "cms/top.png", "h5Url", "https://app.shop.example/help/buyer"),
                    "itemList", items, "updateTime", Long.parseLong(UPDATED));
        });
        on("shop", "GET", "/cms/fragments_status", r -> J.put(J.rd(true, ""), "update", !UPDATED.equals(r.p("updatedAt"))));

        // ------------------------------------------------------------ the newer home and channel pages
        on("shop", "GET", "/cms/index/fixed", r -> J.o("success", true, "data", J.o("updateTime", Long.parseLong(UPDATED), "topPart", J.a(
                J.o("lunboList", lunbo()), J.o("tenBall", balls()), J.o("adBanner", J.put(ad(), "margin", false, "display", true)),
                J.o("oneTwoBlock", J.o("first", block(0), "second", block(1), "third", block(2))), J.o("hongbao", hongbao()))).toString()));
        on("shop", "GET", "/cms/index/variable", r -> J.o("success", true, "data", J.o("updateTime", Long.parseLong(UPDATED),
                "bottomPart", variable()).toString()));
        on("shop", "GET", "/cms/index/comprehensive/fixed", r -> J.o("success", true, "message", "", "data", J.o("data", J.o(
                "updateTime", Long.parseLong(UPDATED), "topPart", J.a(J.o("type", "lunbo", "valueList", lunbo()), J.o("type", "fenlei", "valueList", balls()),
                        J.o("type", "yisan", "value", J.o("first", block(0), "second", block(1), "third", block(2), "fourth", block(3))),
                        J.o("type", "hongbao", "value", hongbao()))))));
        on("shop", "GET", "/cms/index/comprehensive/variable", r -> {
            JsonArray three = new JsonArray();
            for (JsonObject h : horizontal()) three.add(J.put(h, "itemTitle", h.get("name"), "country", "中国", "flagUrl", "cms/cn.png"));
            JsonArray brands = new JsonArray();
            for (State.Brand b : S.brands.values())
                brands.add(J.o("id", String.valueOf(b.id), "type", "brand", "pic", b.logo, "title", b.cName, "subTitle", b.description, "width", 300, "height", 150));
            return J.o("success", true, "message", "", "data", J.o("data", J.o("updateTime", Long.parseLong(UPDATED), "bottomPart", J.a(
                    J.o("type", "banner", "value", J.put(ad(), "width", 750, "height", 200)),
                    J.o("type", "threeItemList", "value", J.o("id", "1", "type", "category", "pic", "cms/three.png", "itemList", three)),
                    J.o("type", "twoItemList", "value", J.o("title", "热卖", "itemList", three)),
                    J.o("type", "threeItemListWithCountry", "value", J.o("id", "2", "type", "category", "pic", "cms/three.png", "itemList", three)),
                    J.o("type", "pinpaiList", "value", J.o("title", "品牌", "pinpai", brands))))));
        });
        StandIn.H mall = r -> {
            boolean top = r.path.endsWith("top");
            JsonArray parts = new JsonArray();
            if (top) {
                JsonArray list = new JsonArray();
                for (JsonElement e : lunbo()) list.add(e);
                parts.add(J.o("type", "lunbo", "valueList", list));
                parts.add(J.o("type", "fenlei", "valueList", balls()));
                // the campaign channels of the mall's home page
                parts.add(J.o("type", "oneTwo", "display", true, "value", J.o("first", channel("shan", "限时闪购"), "second", channel("fen", "百万圈粉"),
                        "third", channel("pai", "万人齐拍"))));
                parts.add(J.o("type", "hongbao", "display", true, "value", J.o("redBagUUID", "rb-home", "pic", "cms/redbag.png", "type", "hongbao")));
                JsonArray stores = new JsonArray();
                for (State.Shop s : S.shops.values())
                    if (!s.inlife) stores.add(J.o("id", String.valueOf(s.id), "type", "store", "pic", s.logo, "title", s.name, "logo", s.logo));
                parts.add(J.o("type", "stores", "display", true, "valueList", stores, "shopList", stores));
                // the trade marts, and the shops row (the home page keeps it from ten shops; a shop with no goods opens its profile)
                parts.add(J.o("type", "physicalStore", "display", true, "value", J.o("valueList", marts())));
                JsonArray shops = new JsonArray();
                for (State.Shop s : S.shops.values())
                    if (!s.inlife) shops.add(J.o("id", String.valueOf(s.id), "pic", s.logo, "title", s.name, "logo", s.logo,
                            "ispublish", !S.search(false, null, 0, 0, s.id, 0, 0, null, null).isEmpty()));
                parts.add(J.o("type", "shop", "display", true, "shopList", shops));
            } else {
                parts.add(J.o("type", "bannerTwo", "value", J.o("first", channel("jing", "您的商城圈粉"), "second", channel("mall", "您的商城"))));
                parts.add(J.o("type", "bannerOne", "value", channel("meizhuang", "美妆馆")));
                parts.add(J.o("type", "bannerOne", "value", J.put(channel("url", "活动专题"), "id", "http://app.mall.example/activity/special")));
                for (JsonElement e : variable()) {
                    JsonObject v = e.getAsJsonObject();
                    if (!v.get("type").getAsString().equals("bannerTwo")) parts.add(v);
                }
            }
            return J.ok(J.o("data", top ? J.o("topPart", parts) : J.o("bottomPart", parts)));
        };
        on("shop", "GET", "/cms/index/mall/top", mall);
        on("shop", "GET", "/cms/index/mall/bottom", mall);
        on("shop", "GET", "/cms/index/beauty", r -> {
            // the beauty page's parts (BeautyAdapter): the rush row at the countdown's prices, the goods rows from the catalogue
            JsonArray rush = new JsonArray(), items = new JsonArray();
            for (JsonElement e : countdownItems()) {
                JsonObject c = e.getAsJsonObject();
                rush.add(J.o("itemId", c.get("itemId").getAsString(), "name", c.get("name"), "itemTitle", c.get("name"), "iconImageKey", c.get("pic"),
                        "saleLowPrice", State.money(c.get("price").getAsDouble()), "lowPrice", State.money(c.get("priceOrigin").getAsDouble())));
            }
            for (JsonObject h : horizontal())
                items.add(J.put(h, "itemTitle", h.get("name"), "itemSubTitle", S.product(h.get("itemId").getAsLong()).brief,
                        "saleLowPrice", State.money(h.get("saleLowPrice").getAsDouble()), "country", "中国", "flagUrl", "cms/cn.png"));
            return J.ok(J.o("data", J.o("meizhuang", J.a(J.o("type", "lunbo", "valueList", lunbo()), J.o("type", "fenlei", "valueList", balls()),
                    J.o("type", "xianshiqiang", "value", J.o("title", "限时抢购", "itemList", rush)),
                    J.o("type", "banner", "value", J.put(ad(), "width", 750, "height", 200)),
                    J.o("type", "twoItemList", "value", J.o("title", "热卖推荐", "pic", "cms/two.png", "itemList", items)),
                    J.o("type", "oneItemList", "value", J.o("title", "猜你喜欢", "pic", "cms/one.png", "itemList", items))))));
        });
        on("shop", "GET", "/cms/index/mall/category", r -> {
            JsonArray bars = J.a(J.o("title", "首页", "name", "首页", "categoryId", "home", "subCategories", new JsonArray()));
            for (State.Category c : S.children(0, false)) {
                JsonArray subs = new JsonArray();
                for (State.Category k : S.children(c.id, false))
                    subs.add(J.o("subTitle", k.name, "subCatId", String.valueOf(k.id), "pic", k.icon));
                bars.add(J.o("title", c.name, "name", c.name, "categoryId", String.valueOf(c.id), "subCategories", subs));
            }
            return J.o("updateTime", UPDATED, "navigationBarList", bars);
        });
    }

    // the blocks of the newer pages; "type" says where a tap goes (IntentManager: item, category, store, url…)

    static JsonArray lunbo() {
        JsonArray out = new JsonArray();
        for (JsonElement e : S.cms.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            boolean item = b.has("itemId");
            out.add(J.o("id", item ? b.get("itemId").getAsString() : b.get("shopId").getAsString(), "type", item ? "item" : "store",
                    "pic", b.get("pic"), "title", b.get("title")));
        }
        return out;
    }

    /** The trade marts: one per store type of the physical stores, the categories of their goods as its keywords. */
    static JsonArray marts() {
        JsonArray out = new JsonArray();
        for (JsonElement e : S.texts.getAsJsonArray("storeTypes")) {
            JsonObject t = e.getAsJsonObject();
            java.util.Set<Long> cats = new java.util.LinkedHashSet<>();
            boolean any = false;
            for (State.Shop s : S.shops.values())
                if (s.physical && s.sellerType == t.get("id").getAsInt()) {
                    any = true;
                    for (State.Product p : S.search(false, null, 0, 0, s.id, 0, 0, null, null)) cats.add(p.categoryId);
                }
            JsonArray keywords = new JsonArray();
            for (long c : cats) keywords.add(J.o("keyword", S.categories.get(c).name, "categoryIds", J.a(c)));
            if (any) out.add(J.o("type", t.get("id"), "name", t.get("name"), "picUrl", t.get("pic"), "place", "", "keywords", keywords,
                    "remark", t.get("desc")));
        }
        return out;
    }

    static JsonArray balls() {
        JsonArray out = new JsonArray();
        for (State.Category c : S.children(0, false)) out.add(J.o("id", String.valueOf(c.id), "type", "category", "pic", c.icon, "title", c.name));
        out.add(J.o("id", "", "type", "inlife", "pic", "cms/inlife.png", "title", "便利店"));
        out.add(J.o("id", "", "type", "pintuan", "pic", "cms/pintuan.png", "title", "拼团"));
        return out;
    }

    static JsonObject ad() {
        JsonObject ad = S.cms.getAsJsonObject("ad");
        return J.o("id", ad.get("itemId").getAsString(), "type", "item", "pic", ad.get("pic"), "title", ad.get("title"));
    }

    static JsonObject hongbao() {
        return J.o("type", "hongbao", "pic", "cms/redbag.png", "display", true, "redBagUUID", "rb-home");
    }

    /** A home-page entry that opens a campaign channel (IntentManager's types). */
    static JsonObject channel(String type, String title) {
        return J.o("id", "", "type", type, "pic", "cms/" + type + ".png", "title", title, "subTitle", title, "color", "#C3A6E4",
                "width", 750, "height", 200);
    }

    static JsonObject block(int i) {
        List<State.Product> ps = new ArrayList<>(S.search(false, null, 0, 0, 0, 0, 0, "soldNum", "desc"));
        State.Product p = ps.get(i % ps.size());
        return J.o("id", String.valueOf(p.id), "type", "item", "pic", p.image(), "title", p.name, "subTitle", p.brief,
                "thirdTitle", "¥" + State.money(p.low()), "color", "#C3A6E4");
    }

    static List<JsonObject> horizontal() {
        List<JsonObject> out = new ArrayList<>();
        for (State.Product p : S.search(false, null, 0, 0, 0, 0, 0, "soldNum", "desc"))
            out.add(J.o("itemId", String.valueOf(p.id), "name", p.name, "pic", p.image(), "iconImageKey", p.image(), "lowPrice", (float) p.marketLow(),
                    "highPrice", (float) p.marketHigh(), "saleLowPrice", (float) p.low(), "saleHighPrice", (float) p.high(),
                    "sellerName", S.shop(p.shopId).name));
        return out;
    }

    static JsonArray variable() {
        JsonArray items = new JsonArray();
        for (JsonObject h : horizontal()) items.add(h);
        JsonArray floors = S.cms.getAsJsonArray("floors");
        JsonObject f0 = floors.get(0).getAsJsonObject(), f1 = floors.get(floors.size() - 1).getAsJsonObject();
        return J.a(J.o("type", "bannerOne", "value", ad()),
                J.o("type", "bannerTwo", "value", J.o("first", J.o("id", "1", "type", "category", "pic", f0.get("pic"), "title", f0.get("name")),
                        "second", J.o("id", "2", "type", "category", "pic", f1.get("pic"), "title", f1.get("name")))),
                J.o("type", "horizontalItems", "value", J.o("id", "1", "type", "category", "pic", "cms/horizontal.png", "title", "热卖推荐", "itemList", items)),
                J.o("type", "itemsBlock", "value", J.o("title", "猜你喜欢", "itemList", items)));
    }
}
