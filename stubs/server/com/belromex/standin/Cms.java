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
    }
}
