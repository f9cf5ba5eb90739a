/*
 * Stand-in backend (see StandIn): campaign and distribution endpoints: the countdown sale,
 * fans groups (粉团), brand specials and pin specials, the mall channel page, full-cut lists,
 * group buying, and the distribution (分销) plans, items, commissions and withdrawals of
 * DistributionManager. Campaign times are relative to now: every schedule runs today.
 */
package com.belromex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import static com.belromex.standin.StandIn.on;

/**
 * Turns the seed lists in S.promotions, with the products, shops, orders and accounts of State,
 * into the JSON bodies the campaign and distribution screens read, and registers one handler per
 * path through StandIn.on in routes(). The static helpers above routes() build the shared row
 * shapes, and several paths reuse one handler (pin and mall pin, the three plan lists, the two
 * item lists). Every time is computed from State.now() on each call, so no schedule is stored and
 * a campaign never runs out. Distribution handlers first pass ds(), then read or change fields of
 * the signed-in account, and apply_cash and cash_list also share S.cashLogs. Some handlers wrap
 * their body with J.ok and report errors through J.fail, while others return the bare object or
 * throw StandIn.Fail.
 */
final class ActivityApi {
    private ActivityApi() {
    }

    static final State S = State.S;

    /**
     * Floors now to the hour and steps back one, so every campaign began at most two hours ago: at
     * 14:25 it gives 13:00, and end() gives 13:00 the next day.
     */
    static long start() {
        return State.now() / 3600_000L * 3600_000L - 3600_000L;
    }

    static long end() {
        return start() + 24 * 3600_000L;
    }

    /**
     * The seed entry's id fills id, promotionId and scheduleId alike, and the enrolment window is
     * the day before start(); pinSpecials also passes specials here and then overwrites the start
     * and end times.
     */
    static JsonObject schedule(JsonObject cd) {
        long id = cd.get("id").getAsLong();
        return J.o("id", id, "promotionId", id, "scheduleId", id, "name", cd.get("name"), "banner", "cms/ysg.png", "description", cd.get("name"),
                "type", 1, "groupName", "今日", "startTime", start(), "endTime", end(), "status", 1, "updateAt", start(), "index", 0,
                "createdAt", start(), "updatedAt", start(), "createdBy", 1, "updatedBy", 1, "memo", "", "activityType", 1,
                "enrolStartTime", start() - State.DAY, "enrolEndTime", start(), "applyCount", 0);
    }

    /**
     * Row id is the countdown id times 100 plus the product id's last two digits: countdown 3 with
     * product 1207 gives 307. stockNumPercent is the sold share of sold plus stock, e.g. 30 sold
     * and 70 left give 30, and a sold-out product reads 100. isCollection is true only for a
     * signed-in user whose reminders hold "itemId/countdownId", such as "1207/3".
     */
    static JsonObject countdownRow(StandIn.Req r, JsonObject cd, JsonObject it) {
        State.Product p = S.product(it.get("itemId").getAsLong());
        return J.o("id", cd.get("id").getAsLong() * 100 + p.id % 100, "itemId", p.id, "itemName", p.name, "imageKeyApp", p.image(),
                "imageKeyPc", p.image(), "price", p.low(), "salePrice", it.get("price"), "stockNum", p.stock(), "saleNum", p.soldNum,
                "stockNumPercent", p.stock() == 0 ? 100f : 100f * p.soldNum / (p.soldNum + p.stock()), "isover", p.stock() == 0,
                "status", 1, "markStatus", 1, "freePost", p.freight == 0 ? 1 : 0, "levels", 1, "favoritesNum", UserApi.favCount(p.id),
                "clickCount", p.clickCount, "sellerAccountId", S.shop(p.shopId).sellerAccountId, "sellerAccountName", S.shop(p.shopId).name,
                "scheduleId", cd.get("id"), "startTime", State.time(start()), "endTime", State.time(end()), "createdAt", State.time(start()),
                "sequence", 0, "type", 1, "lockStockNum", 0, "isCollection", r.user != null && r.user.reminders.contains(p.id + "/" + cd.get("id").getAsString()));
    }

    /** A special's start: today's schedule, or the seed's "startsInHours" later. */
    static long start(JsonObject sp) {
        // Because start() is one hour behind the current hour, this lands on the current hour plus
        // startsInHours: at 14:25 with startsInHours 2 the special starts at 16:00, and with 0 it
        // starts at 14:00 and has already begun.
        return sp.has("startsInHours") ? start() + (1 + sp.get("startsInHours").getAsLong()) * 3600_000L : start();
    }

    /** A schedule's status as the pin pages read it: 3 before its start, 4 while it runs, 5 after. */
    static int status(long start, long end) {
        // Example: a special starting at 16:00 reads 3 at 14:25, 4 from 16:00 until 16:00 the next
        // day, and 5 after.
        return State.now() < start ? 3 : State.now() < end ? 4 : 5;
    }

    /** The seed's specials that have started (or those that start later). */
    static List<JsonObject> specials(boolean later) {
        // Keeps seed order; the test is strict, so a special whose start equals now counts as
        // started.
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : S.promotions.getAsJsonArray("specials"))
            if ((start(e.getAsJsonObject()) > State.now()) == later) out.add(e.getAsJsonObject());
        return out;
    }

    /**
     * Ids, status and sequence are strings here; the special shows for one day from its own start,
     * with a preview window of the day before, and its brief is the shop's summary.
     */
    static JsonObject special(JsonObject sp) {
        State.Shop s = S.shop(sp.get("shopId").getAsLong());
        long start = start(sp);
        return J.o("id", sp.get("id").getAsString(), "promotionId", sp.get("id").getAsString(), "scheduleId", sp.get("id").getAsString(),
                "brandId", sp.get("brandId").getAsString(), "name", sp.get("name"), "description", sp.get("name"), "brief", s.summary,
                "groupId", "1", "groupName", "今日特卖", "imageKeyApp", "cms/special.png", "imageKeyPc", "cms/special.png",
                "bannerApp", "cms/special-banner.png", "discount", sp.get("discount"), "status", "1", "sequence", "0",
                "startTime", start, "endTime", start + State.DAY, "previewTime", start - State.DAY, "createdAt", start(), "updatedAt", start(),
                "sellerAccount", String.valueOf(s.sellerAccountId));
    }

    static JsonObject specialItem(State.Product p, double discount) {
        // The row starts from ShopApi.item and overrides id with the product id as a string;
        // promotionPrice reads discount in tenths, so discount 8.5 on a lowest price of 100 gives
        // 85.
        return J.put(ShopApi.item(p), "id", String.valueOf(p.id), "promotionPrice", State.round(p.low() * discount / 10),
                "saleBegin", start(), "saleEnd", end(), "saleMinNuml", 1, "sellerAccountId", String.valueOf(S.shop(p.shopId).sellerAccountId));
    }

    /** A fen / pin block row (ListBean of the fans-group and ListEntity of the pin beans); a special's goods at its own discount. */
    static JsonObject fenRow(JsonObject f, State.Product p) {
        // The seed discount is in tenths, so 8 becomes 0.8; without one the rate is 0.9 and the
        // discount field reads "9". pinItems passes a special here, so its own discount applies.
        // Example: low 120 and high 200 at 0.8 give 96 and 160.
        double rate = f.has("discount") ? f.get("discount").getAsDouble() / 10 : 0.9;
        double low = State.round(p.low() * rate), high = State.round(p.high() * rate);
        // Row id is composed as in countdownRow; salePercent here is a fraction from 0 to 1, with
        // 1.0 for sold-out goods.
        return J.o("id", f.get("id").getAsLong() * 100 + p.id % 100, "activityScheduleId", f.get("id"), "fenBlockId", f.get("id"),
                "pinSpecialId", f.get("id"), "sellerAccountId", S.shop(p.shopId).sellerAccountId, "sellerAccountName", S.shop(p.shopId).name,
                "type", 1, "imageKey", p.image(), "itemName", p.name, "articleNum", "A" + p.id, "title", p.name, "subTitle", p.brief,
                "categoryId", p.categoryId, "saleStart", start(), "saleEnd", end(), "recommend", true, "freePost", p.freight == 0,
                "limitedNum", 5, "stockNum", p.stock(), "sequence", 0, "status", 1, "markStatus", 1, "enrolStart", start() - State.DAY,
                "enrolEnd", start(), "auditStatusChangeTime", start(), "salePercent", p.stock() == 0 ? 1.0 : (double) p.soldNum / (p.soldNum + p.stock()),
                "collection", UserApi.favCount(p.id), "itemId", p.id, "highPrice", p.high(), "lowPrice", p.low(),
                "activityHighPrice", high, "activityLowPrice", low, "itemPrice", p.low(), "activityPrice", low,
                "discount", f.has("discount") ? f.get("discount").getAsString() : "9", "totalSoldNum", p.soldNum, "soldNum", p.soldNum,
                "favoritesNum", UserApi.favCount(p.id), "createdAt", start(), "updatedAt", start(), "deleted", 0);
    }

    /**
     * An empty fenBlockId selects every block's goods; a given id selects only that block's goods,
     * while fenBlocks always lists all blocks.
     */
    static JsonObject fenInfo(StandIn.Req r) {
        JsonArray blocks = new JsonArray();
        List<JsonObject> rows = new ArrayList<>();
        String block = r.p("fenBlockId");
        JsonObject selected = null;
        for (JsonElement e : S.promotions.getAsJsonArray("fen")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject b = J.o("id", f.get("id").getAsString(), "name", f.get("name"), "imageUrl", "cms/fen.png", "remarks", "",
                    "createdAt", start(), "createdBy", 1, "updatedAt", start(), "updatedBy", 1);
            blocks.add(b);
            if (block.isEmpty() || block.equals(f.get("id").getAsString())) {
                // Only the first matching block becomes selectFenBlock, and it is a copy so its id
                // can be a number while fenBlocks keeps the string.
                if (selected == null) selected = J.put(b.deepCopy(), "id", f.get("id").getAsLong());
                for (JsonElement id : f.getAsJsonArray("itemIds")) rows.add(fenRow(f, S.product(id.getAsLong())));
            }
        }
        // The schedule always comes from the first fan group whatever block is chosen, so an empty
        // "fen" list makes get(0) throw.
        JsonObject first = S.promotions.getAsJsonArray("fen").get(0).getAsJsonObject();
        // Ten rows a page, the page number taken from pageNum with 1 as default.
        JsonObject page = J.page(rows, r.i("pageNum", 1), 10);
        page.addProperty("orderBy", 0);
        return J.o("haveInTheNoticeSchedule", false, "haveSellingSchedule", true, "schedule", schedule(first), "fenBlocks", blocks,
                "selectFenBlock", selected, "page", page, "now", State.now());
    }

    static JsonObject pinSpecials(StandIn.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray scheds = new JsonArray();
        // status "3", the value status() gives before a start, lists the specials still to come;
        // any other or missing value lists those already started.
        for (JsonObject sp : specials("3".equals(r.p("status")))) {
            // Each schedule gets the special's own start and one day after it, replacing the today
            // times that schedule() set.
            scheds.add(J.put(schedule(sp), "startTime", start(sp), "endTime", start(sp) + State.DAY));
            State.Shop s = S.shop(sp.get("shopId").getAsLong());
            rows.add(J.o("id", sp.get("id"), "createdAt", start(), "updatedAt", start(), "deleted", 0, "sellerAccountId", s.sellerAccountId,
                    "sellerAccountName", s.name, "name", sp.get("name"), "subtitle", s.summary, "activityScheduleId", sp.get("id"), "sort", 0,
                    "pcBannerImgUrl", "cms/special-banner.png", "appBannerImgUrl", "cms/special-banner.png", "pcEntryImgUrl", "cms/special.png",
                    "appEntryImgUrl", "cms/special.png", "minDiscount", sp.get("discount").getAsDouble(), "nowTime", State.now(), "status", 1,
                    "compositeStatus", 1));
        }
        // Both flags look at both halves, whichever half the status asked for.
        return J.o("now", State.now(), "haveSellingSchedule", !specials(false).isEmpty(), "haveInTheNoticeSchedule", !specials(true).isEmpty(),
                "page", J.page(rows, r.i("pageNum", 1), 10), "schedule", scheds);
    }

    // ---------------------------------------------------------------- group buying

    static JsonObject collective(long activityId) {
        // Returns the first offer with that id, or null, which the detail route turns into a
        // not_found body.
        for (JsonElement e : S.promotions.getAsJsonArray("collective"))
            if (e.getAsJsonObject().get("id").getAsLong() == activityId) return e.getAsJsonObject();
        return null;
    }

    /** The group-buy offer of a product, as the product detail's collectiveItem. */
    static JsonObject collectiveOf(long itemId) {
        // The first offer on the item wins and an item without an offer gives null; the times are
        // today's start() and end(), not the offer's hours.
        for (JsonElement e : S.promotions.getAsJsonArray("collective")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("itemId").getAsLong() == itemId)
                return J.o("id", c.get("id"), "collectiveItemId", c.get("id"), "itemId", itemId, "itemSkuId", c.get("skuId"),
                        "activityPrice", c.get("price"), "collectiveNum", c.get("groupSize"), "startTime", start(), "endTime", end());
        }
        return null;
    }

    static JsonObject collectiveGood(JsonObject c) {
        State.Product p = S.product(c.get("itemId").getAsLong());
        State.Shop s = S.shop(p.shopId);
        int sold = 0;
        // Only orders with status 2 or more count, each adding the quantity of its single line.
        for (State.Order o : groupOrders(c)) if (o.status >= 2) sold += o.lines.get(0).number;
        return J.o("id", c.get("id").getAsString(), "collectiveActivityId", c.get("id").getAsString(), "itemId", String.valueOf(p.id),
                "itemName", p.name, "img", p.image(), "sellerAccountId", String.valueOf(s.sellerAccountId), "sellerAccountName", s.name,
                "collectiveNum", c.get("groupSize"), "saleNum", sold, "marketPrice", p.marketLow(), "activityPrice", c.get("price"));
    }

    /** The main-mall orders of a group-buy item (one group per offer in the stand-in). */
    static List<State.Order> groupOrders(JsonObject c) {
        List<State.Order> out = new ArrayList<>();
        // Matches by sku alone, so every buyer of the offer's sku joins one group; inlife and
        // deleted orders and orders with more than one line are left out.
        for (State.Order o : S.orders.values())
            if (!o.inlife && !o.deleted && o.lines.size() == 1 && o.lines.get(0).skuId == c.get("skuId").getAsLong()) out.add(o);
        return out;
    }

    /** 2 forming, 1 formed, 0 failed (its time ran out first). */
    static int groupStatus(JsonObject c, int members) {
        // Example: groupSize 3 with 3 paying members gives 1 at any time. Otherwise the deadline
        // is start() plus hours; as start() is less than two hours back, an offer of 2 or more
        // hours always reads 2, while hours 1 at 14:25 gives a 14:00 deadline and status 0.
        if (members >= c.get("groupSize").getAsInt()) return 1;
        return start() + c.get("hours").getAsLong() * 3600_000L > State.now() ? 2 : 0;
    }

    static JsonArray prizeDraws(State.Account a) {
        JsonArray out = new JsonArray();
        // An account with no bound seller gets a Fail with code 200 rather than an empty list; a
        // seed without "prizeDraws" gives an empty one.
        if (a.boundSeller == 0) throw new StandIn.Fail(200, "请先绑定商家账号");
        // Only draws whose shop belongs to the bound seller are kept.
        if (S.promotions.has("prizeDraws"))
            for (JsonElement e : S.promotions.getAsJsonArray("prizeDraws"))
                if (S.shop(e.getAsJsonObject().get("shopId").getAsLong()).sellerAccountId == a.boundSeller) out.add(e);
        return out;
    }

    static JsonObject prizeDraw(State.Account a, long id) {
        // Searches only the account's own draws, so another seller's draw id also gives 404.
        for (JsonElement e : prizeDraws(a)) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        throw new StandIn.Fail(404, "抽奖活动不存在");
    }

    static JsonObject prizeDraw(JsonObject d) {
        // The draw runs from start() to end() plus six days, seven days in all.
        return J.o("id", d.get("id").getAsInt(), "name", d.get("name"), "description", d.get("name"), "prizeDrawRule", "每位顾客限领一次",
                "lotteryType", "1", "startTime", start(), "endTime", end() + 6 * State.DAY, "status", 1, "remarks", "", "bgImg", "cms/draw-bg.png",
                "thumbnail", "cms/draw.png", "bgColor", "#FF6A3C");
    }

    // ---------------------------------------------------------------- distribution

    static JsonObject plan(StandIn.Req r, JsonObject pl) {
        // A plan reads status 1 once the signed-in user has joined it; a guest, with no user, sees
        // every plan as not joined.
        State.Shop s = S.shop(pl.get("shopId").getAsLong());
        double rate = pl.get("commission").getAsDouble();
        JsonArray items = new JsonArray();
        for (JsonElement id : pl.getAsJsonArray("itemIds")) items.add(planItem(pl, S.product(id.getAsLong()), rate));
        boolean applied = r.user != null && r.user.dsPlans.contains(pl.get("planId").getAsLong());
        return J.o("planId", pl.get("planId"), "sellerAccountId", s.sellerAccountId, "sellerName", s.name, "logo", s.logo, "name", pl.get("name"),
                "status", applied ? 1 : 0, "statusName", applied ? "已加入" : "可加入", "more", false, "dsShopPlanItemVOList", items);
    }

    static JsonObject planItem(JsonObject pl, State.Product p, double rate) {
        // planItemId is planId times 10000 plus the item id: plan 2 with item 1207 gives 21207.
        // Commission and rebates are the plan rate on the lowest and highest prices, e.g. 0.1 on
        // 80 gives 8.
        return J.o("planItemId", pl.get("planId").getAsLong() * 10000 + p.id, "planId", pl.get("planId"), "itemId", p.id, "status", 1,
                "commission", State.round(p.low() * rate), "highExpectRebate", State.round(p.high() * rate), "lowExpectRebate", State.round(p.low() * rate),
                "marketPrice", p.marketLow(), "salePrice", p.low(), "lowPrice", p.low(), "highPrice", p.high(), "saleLowPrice", p.low(),
                "saleHighPrice", p.high(), "name", p.name, "iconImageKey", p.image());
    }

    /** The commission rate of the plan the goods are in (5% for goods in no plan). */
    static double rate(long itemId) {
        // An item in several plans takes the rate of the last one in seed order, e.g. 0.1 then
        // 0.08 gives 0.08.
        double rate = 0.05;
        for (JsonElement e : S.promotions.getAsJsonArray("distribution"))
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("itemIds"))
                if (id.getAsLong() == itemId) rate = e.getAsJsonObject().get("commission").getAsDouble();
        return rate;
    }

    static JsonObject dsItem(State.Account a, State.Product p) {
        double rate = rate(p.id);
        // dsUserItemId is the account id times 10000 plus the item id, and chosen tells whether
        // the item is on the account's list.
        return J.o("dsUserItemId", a.id * 10000 + p.id, "itemId", p.id, "iconImageKey", p.image(), "name", p.name, "marketPrice", p.marketLow(),
                "commission", State.round(p.low() * rate), "salePrice", p.low(), "stockNum", p.stock(), "lowPrice", p.low(), "highPrice", p.high(),
                "saleLowPrice", p.low(), "saleHighPrice", p.high(), "lowExpectRebate", State.round(p.low() * rate),
                "highExpectRebate", State.round(p.high() * rate), "chosen", a.dsItems.contains(p.id));
    }

    /** Commission the account has earned: the rate of its plan for each distributed item sold in completed orders it shared (the stand-in counts its own). */
    static double earned(State.Account a) {
        double sum = 0;
        // Only completed orders (status 4) count; each line of a chosen item earns price times
        // number times its rate, e.g. 2 at 50 with 0.1 gives 10.
        for (State.Order o : S.ordersOf(a, false))
            if (o.status == 4) for (State.Line l : o.lines) if (a.dsItems.contains(l.itemId)) sum += l.price * l.number * rate(l.itemId);
        return State.round(sum);
    }

    static State.Account ds(StandIn.Req r) {
        State.Account a = r.me();
        // Any status but 2 fails with code 200, so every distribution route that calls this
        // rejects the account before reading or changing its state.
        if (a.dsStatus != 2) throw new StandIn.Fail(200, "您还不是分销员");
        return a;
    }

    static void routes() {
        // ------------------------------------------------------------ countdown sale (一元抢 / 限时抢购)
        on("shop", "GET", "/activity/countdown/schedule", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : S.promotions.getAsJsonArray("countdown")) a.add(schedule(e.getAsJsonObject()));
            return J.o("promotionSchedules", a);
        });
        on("shop", "GET", "/activity/countdown/index", r -> {
            JsonArray scheds = new JsonArray();
            JsonObject cur = null;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : S.promotions.getAsJsonArray("countdown")) {
                JsonObject cd = e.getAsJsonObject();
                scheds.add(schedule(cd));
                // An empty scheduleId takes the items of every countdown; the first match becomes
                // currSchedule, and an id matching none leaves currSchedule and scheduleId null.
                if (r.p("scheduleId").isEmpty() || r.p("scheduleId").equals(cd.get("id").getAsString())) {
                    if (cur == null) cur = cd;
                    for (JsonElement it : cd.getAsJsonArray("items")) rows.add(countdownRow(r, cd, it.getAsJsonObject()));
                }
            }
            JsonObject page = J.page(rows, r.i("pageNum", 1), 10);
            // The page goes out twice: whole as timeLimitDealsItemList and its list alone as list.
            return J.o("promotionSchedules", scheds, "timeLimitDealsItemList", page, "list", page.get("list"), "currSchedule",
                    cur == null ? null : schedule(cur), "now", State.now(), "scheduleId", cur == null ? null : cur.get("id"));
        });
        // ------------------------------------------------------------ fans groups and specials
        on("shop", "GET", "/activity/activities/fans", r -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonArray groups = new JsonArray();
            for (JsonElement e : S.promotions.getAsJsonArray("fen")) {
                JsonObject f = e.getAsJsonObject();
                groups.add(f.get("name"));
                // An empty groupName takes every group's goods, while groupList always holds every
                // name.
                if (r.p("groupName").isEmpty() || r.p("groupName").equals(f.get("name").getAsString()))
                    for (JsonElement id : f.getAsJsonArray("itemIds")) {
                        State.Product p = S.product(id.getAsLong());
                        // Goods here are priced at a fixed 90% of the lowest price whatever the
                        // seed's discount, and each row's index is its position across all groups.
                        JsonObject row = Cms.promoItem(p, State.round(p.low() * 0.9), f.get("id").getAsLong(), rows.size());
                        J.put(row, "startTime", State.time(start()), "endTime", State.time(end()), "isover", p.stock() == 0, "createdBy", 1);
                        rows.add(row);
                    }
            }
            // This path pages by pageNumber, not pageNum.
            JsonObject page = J.page(rows, r.i("pageNumber", 1), 10);
            return J.o("groupList", groups, "startTime", start(), "haveSchedule", true, "now", State.now(), "type", r.i("type", 0),
                    "list", page.get("list"), "order", "", "page", page);
        });
        on("shop", "GET", "/activity/activities/brands/specials", r -> {
            JsonArray items = new JsonArray(), specials = new JsonArray();
            // Only specials that have started appear, each followed by its goods at its own
            // discount.
            for (JsonObject sp : specials(false)) {
                specials.add(special(sp));
                for (JsonElement id : sp.getAsJsonArray("itemIds"))
                    items.add(specialItem(S.product(id.getAsLong()), sp.get("discount").getAsDouble()));
            }
            return J.o("promotionItems", items, "promotionSpecialList", specials, "currEndTime", end(), "nowTime", State.now(),
                    "endDate", end(), "currentDate", State.now());
        });
        // Gives the same started specials without their goods, under one fixed group.
        on("shop", "GET", "/activity/activities/brands/specials/current", r -> {
            JsonArray specials = new JsonArray();
            for (JsonObject sp : specials(false)) specials.add(special(sp));
            return J.o("imageUrl", Images.HOST, "promotionScheduleGroupList", J.a(J.o("id", 1, "specialId", "", "promotionId", "1",
                    "scheduleId", "1", "name", "今日特卖", "status", "1", "sequence", "0", "createdAt", start(), "updatedAt", start())),
                    "promotionSpecialList", specials);
        });
        on("shop", "GET", "/activity/activities/brands/specials/next", r -> {
            JsonArray specials = new JsonArray();
            List<JsonObject> later = specials(true);
            long first = 0;
            // promotionSchedule.startTime is the earliest start among the coming specials, or 0
            // when none is coming.
            for (JsonObject sp : later) if (first == 0 || start(sp) < first) first = start(sp);
            int from = r.i("startRow", 0);
            // Slices from startRow for pageSize entries, clamped: 3 coming specials with startRow
            // 2 and pageSize 10 give the third alone, and a startRow past the end gives none.
            for (JsonObject sp : later.subList(Math.min(from, later.size()), Math.min(from + r.i("pageSize", 10), later.size())))
                specials.add(special(sp));
            return J.o("imageUrl", Images.HOST, "promotionSpecialList", specials, "promotionSchedule", J.o("startTime", first));
        });
        on("shop", "GET", "/activity/activities/specials/{id}/items", r -> {
            JsonObject sp = null;
            // A duplicate id resolves to the last match in seed order; an unknown id throws 404.
            for (JsonElement e : S.promotions.getAsJsonArray("specials"))
                if (e.getAsJsonObject().get("id").getAsString().equals(r.v("id"))) sp = e.getAsJsonObject();
            if (sp == null) throw new StandIn.Fail(404, "专场不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement id : sp.getAsJsonArray("itemIds")) rows.add(specialItem(S.product(id.getAsLong()), sp.get("discount").getAsDouble()));
            JsonObject page = J.page(rows, r.i("pageNum", 1), 10);
            return J.o("promotionSpecial", special(sp), "imageUrl", Images.HOST, "itemUrl", "https://app.shop.example/item/",
                    "currStartTime", start(), "currEndTime", end(), "nowTime", State.now(), "page", page, "itemList", page.get("list"));
        });
        // The pin and fan paths and their mall twins share one builder each and, unlike the routes
        // above, wrap it with J.ok.
        on("shop", "GET", "/activity/pin/specials", r -> J.ok(pinSpecials(r)));
        on("shop", "GET", "/activity/mall/pin/specials", r -> J.ok(pinSpecials(r)));
        on("shop", "GET", "/activity/fen/items", r -> J.ok(fenInfo(r)));
        on("shop", "GET", "/activity/mall/fen/items", r -> J.ok(fenInfo(r)));

        // ------------------------------------------------------------ group buying (拼团)
        on("shop", "GET", "/activity/collective/items", r -> {
            List<JsonObject> rows = new ArrayList<>();
            // Every offer is listed, whether or not its group has formed.
            for (JsonElement e : S.promotions.getAsJsonArray("collective")) rows.add(collectiveGood(e.getAsJsonObject()));
            JsonObject page = J.page(rows, r.i("pageNum", 1), 10);
            return J.ok(J.o("page", page));
        });
        on("shop", "GET", "/activity/collective/items/{id}", r -> {
            // An unknown id gives a not_found body here rather than a thrown Fail.
            JsonObject c = collective(r.vl("id"));
            if (c == null) return J.fail("not_found", "拼团活动不存在");
            List<State.Order> members = groupOrders(c);
            JsonArray accounts = new JsonArray();
            Set<Long> seen = new java.util.LinkedHashSet<>();
            // Only paying orders (status 2 or more) count, each account once in order of its first
            // order, and those accounts make the member list.
            for (State.Order o : members)
                if (o.status >= 2 && seen.add(o.accountId)) {
                    State.Account a = S.accounts.get(o.accountId);
                    accounts.add(J.o("nickName", a.nickName, "headImg", a.headImg));
                }
            // remain is floored at 0, so groupSize 3 with 4 paying accounts gives 0, and status
            // feeds the distinct-account count to groupStatus.
            int size = c.get("groupSize").getAsInt();
            return J.ok(J.o("now", State.now(), "accounts", accounts, "collectiveItem", collectiveGood(c),
                    "collective", J.o("id", c.get("id").getAsString(), "collectiveItemId", c.get("id").getAsString(),
                            "collectiveActivityId", c.get("id").getAsString(), "itemId", c.get("itemId").getAsString(), "collectiveNum", size,
                            "remain", Math.max(0, size - seen.size()), "collectiveEndDate", start() + c.get("hours").getAsLong() * 3600_000L,
                            "status", groupStatus(c, seen.size()))));
        });
        on("shop", "GET", "/trade/collective/orders", r -> {
            State.Account a = r.me();
            // orderId works as a cursor: only orders with smaller ids are listed, ten at most in
            // all.
            long before = r.l("orderId", Long.MAX_VALUE);
            String want = r.p("status");
            JsonArray rows = new JsonArray();
            for (JsonElement e : S.promotions.getAsJsonArray("collective")) {
                JsonObject c = e.getAsJsonObject();
                Set<Long> paid = new java.util.LinkedHashSet<>();
                // Paying accounts are counted across all buyers of the offer before rows are
                // narrowed to the caller, since the group's status depends on everyone.
                for (State.Order o : groupOrders(c)) if (o.status >= 2) paid.add(o.accountId);
                for (State.Order o : groupOrders(c)) {
                    // The ten-row cap is checked before the status filter.
                    if (o.accountId != a.id || o.id >= before || rows.size() >= 10) continue;
                    // Order status 1 maps to 3 and 0 to 0; any other takes the group status, so a
                    // paid order shows 2, 1 or 0 as its group is forming, formed or failed.
                    int st = o.status == 1 ? 3 : o.status == 0 ? 0 : groupStatus(c, paid.size());
                    if (!want.isEmpty() && !want.equals(String.valueOf(st))) continue;
                    State.Line l = o.lines.get(0);
                    State.Shop s = S.shop(o.shopId);
                    rows.add(J.o("id", o.id, "accountId", a.id, "orderNo", o.no, "createdAt", o.createdAt, "sellerAccountId", s.sellerAccountId,
                            "sellerAccountName", s.name, "itemId", l.itemId, "itemSkuName", l.skuName, "itemImg", l.image, "itemName", l.name,
                            "itemPrice", l.price, "num", l.number, "orderAmount", o.total, "status", st, "collectivePool", c.get("id"),
                            "collectiveItemId", c.get("id"), "orderStatus", o.status));
                }
            }
            return J.ok(J.o("orderList", rows));
        });
        StandIn.H pinItems = r -> {
            JsonObject sp = null;
            for (JsonElement e : S.promotions.getAsJsonArray("specials"))
                if (e.getAsJsonObject().get("id").getAsString().equals(r.v("id"))) sp = e.getAsJsonObject();
            // An unknown special id returns a not_found body instead of throwing.
            if (sp == null) return J.fail("not_found", "专场不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement id : sp.getAsJsonArray("itemIds")) {
                State.Product p = S.product(id.getAsLong());
                // salePercent is replaced by a whole percentage, e.g. 30 sold and 70 left give 30;
                // the divisor is kept at 1 or more, so goods with neither stock nor sales give 0.
                // Ids become strings.
                rows.add(J.put(fenRow(sp, p), "salePercent", (int) Math.round(100.0 * p.soldNum / Math.max(1, p.soldNum + p.stock())), "img", p.image(), "collectiveActivityId", sp.get("id").getAsString(), "id", String.valueOf(p.id),
                        "itemId", String.valueOf(p.id)));
            }
            long start = start(sp);
            // The schedule's status comes from status(): 3, 4 or 5 as now is before, inside or
            // after the special's day.
            return J.ok(J.o("page", J.page(rows, r.i("pageNum", 1), 10), "now", State.now(),
                    "schedule", J.o("enrolStartTime", start - State.DAY, "enrolEndTime", start, "startTime", start, "endTime", start + State.DAY,
                            "status", status(start, start + State.DAY)),
                    "pinSpecial", J.o("activityScheduleId", sp.get("id").getAsString(), "name", sp.get("name"), "subtitle", S.shop(sp.get("shopId").getAsLong()).summary,
                            "appBannerImgUrl", "cms/special-banner.png", "appEntryImgUrl", "cms/special.png")));
        };
        on("shop", "GET", "/activity/pin/specials/{id}/items", pinItems);
        on("shop", "GET", "/activity/mall/pin/specials/{id}/items", pinItems);

        // ------------------------------------------------------------ the seller's prize draws (merchant side)
        on("shop", "GET", "/activity/prize_draws", r -> {
            JsonArray list = new JsonArray();
            // prizeDraws throws for an account with no bound seller, so this route fails rather
            // than returning an empty list.
            for (JsonElement e : prizeDraws(r.me())) list.add(prizeDraw(e.getAsJsonObject()));
            return J.ok(J.o("list", list));
        });
        on("shop", "GET", "/activity/prize_draws/{id}/grant_qrcode", r -> {
            JsonObject d = prizeDraw(r.me(), r.vl("id"));
            JsonObject info = prizeDraw(d);
            // The code ends in the minutes since the epoch in hex, so it changes once a minute.
            info.addProperty("qrcode", "prizedraw:" + d.get("id").getAsString() + ":" + Long.toHexString(State.now() / 60000));
            return J.ok(J.o("grantQrCode", info, "sellerNickName", S.shop(d.get("shopId").getAsLong()).name));
        });
        on("shop", "GET", "/activity/prize_draws/{id}/grant_logs", r -> {
            JsonObject d = prizeDraw(r.me(), r.vl("id"));
            JsonArray logs = new JsonArray();
            int sent = 0;
            // Sums num over every log of this draw; drawsNow is the total less that sum, e.g. 100
            // total and 30 sent leave 70.
            for (JsonObject x : S.drawLogs)
                if (x.get("draw").getAsLong() == d.get("id").getAsLong()) {
                    logs.add(x.getAsJsonObject("log"));
                    sent += x.getAsJsonObject("log").get("num").getAsInt();
                }
            int total = d.get("totalDraws").getAsInt();
            return J.ok(J.o("list", logs, "activitySellerVo", J.o("totalDraws", total, "sendDraws", sent, "loseDraws", 0, "drawsNow", total - sent)));
        });

        // ------------------------------------------------------------ the mall channel
        on("shop", "GET", "/cms/index/sub/page/mall", r -> {
            JsonArray banners = new JsonArray();
            for (JsonElement b : Cms.banners()) {
                JsonObject o = b.getAsJsonObject();
                // A banner points to its item, or to its shop when itemId is the empty string.
                banners.add(J.o("pic", o.get("pic"), "id", o.get("itemId").getAsString().isEmpty() ? o.get("shopId") : o.get("itemId"),
                        "type", o.get("type"), "title", o.get("title")));
            }
            List<JsonObject> stores = new ArrayList<>();
            // Only shops marked physical become stores.
            for (State.Shop s : S.shops.values())
                if (s.physical) stores.add(J.o("id", s.id, "sellerId", s.sellerAccountId, "sellerShopId", s.id, "images", s.logo, "name", s.name,
                        "summary", s.summary, "contactsName", s.contactsName, "contactsMobile", s.contactsMobile, "address", s.address,
                        "isVisible", true, "status", 1, "createdAt", start(), "updatedAt", start()));
            // updateTime is Cms.UPDATED parsed as a long.
            return J.ok(J.o("data", J.o("valueList", banners, "updateTime", Long.parseLong(Cms.UPDATED), "type", "lunbo"),
                    "storePage", J.page(stores, r.i("pageNum", 1), 10)));
        });

        // ------------------------------------------------------------ distribution
        on("shop", "GET", "/buyer/ds_user/index", r -> {
            State.Account a = r.me();
            // applyMobile prefers the distribution mobile once one is saved. dsUserStatus is null
            // for status 0, 1 for status 2 and 0 otherwise, and reApply is true only for status 3.
            return J.ok(J.o("contents", "<p>成为分销员，分享商品赚取佣金。</p>", "applyMobile", a.dsMobile.isEmpty() ? a.mobile : a.dsMobile,
                    "recruitStatus", 1, "dsUserStatus", a.dsStatus == 0 ? null : a.dsStatus == 2 ? 1 : 0, "reApply", a.dsStatus == 3));
        });
        on("shop", "GET", "/buyer/ds_user/send/apply_mobile", r -> {
            String m = r.p("applyMobile");
            // The mobile's format is checked before any SMS goes out.
            if (!UserApi.mobileOk(m)) return J.fail("mobile_invalid", "手机号格式不正确");
            S.sendSms(m, "ds");
            return J.ok(null);
        });
        on("shop", "GET", "/buyer/ds_user/validate/apply_mobile/code", r -> {
            State.Account a = r.me();
            // A wrong code leaves the account unchanged; a right one saves the mobile and approves
            // the application at once.
            if (!UserApi.code(r.p("applyMobile"), r.p("dynamicCode"), true)) return J.fail("code_invalid", "验证码不正确");
            a.dsMobile = r.p("applyMobile");
            a.dsStatus = 2; // the stand-in approves every application
            return J.ok(null);
        });
        on("shop", "GET", "/buyer/ds_user_account/center", r -> {
            State.Account a = ds(r);
            double earned = earned(a);
            Calendar c = Calendar.getInstance();
            // Withdrawal opens only on days 1 to 28 of the month in the default time zone, the
            // window dsConfig reports, and needs more earned than cashed, e.g. 12 earned and 10
            // cashed allow 2.
            boolean window = c.get(Calendar.DAY_OF_MONTH) <= 28;
            return J.ok(J.o("isClear", false, "canApply", window && earned - a.dsCashed > 0, "cashAccount", a.cashAccount,
                    "cashAccountName", a.cashAccountName, "isClearAndOutTime", false,
                    "applyCashAmount", J.o("allForecast", earned, "canApplyCashAmount", State.round(earned - a.dsCashed),
                            "haveApplyCashAmount", a.dsCashed, "todayForecast", 0),
                    "dsConfig", J.o("contents", "", "createdAt", start(), "id", 1, "recruit", 1, "revisePlan", "", "settleType", 1,
                            "updatedAt", start(), "updatedBy", 1, "withdrawDepositEnd", 28, "withdrawDepositStart", 1, "withdrawAudit", 0)));
        });
        on("shop", "GET", "/buyer/ds_user_settled/list", r -> {
            State.Account a = ds(r);
            JsonArray rows = new JsonArray();
            // Lists lines of chosen items in completed orders; lastId is a descending cursor, with
            // 0 or a missing value meaning from the start.
            for (State.Order o : S.ordersOf(a, false))
                if (o.status == 4) for (State.Line l : o.lines)
                    if (a.dsItems.contains(l.itemId) && (r.l("lastId", 0) == 0 || l.id < r.l("lastId", 0)))
                        rows.add(J.o("id", l.id, "itemId", l.itemId, "serialNumber", o.no, "iconImageKey", l.image, "propertyNames", l.skuName,
                                "settledAt", State.time(o.doneAt), "name", l.name, "realCommission", State.money(l.price * l.number * rate(l.itemId))));
            return J.ok(J.o("list", rows));
        });
        StandIn.H plans = r -> {
            ds(r);
            // The path picks the mode: invalid_plan always returns an empty list, applied_plan
            // only joined plans and shop_plan every plan, and a planId narrows either of the last
            // two to that plan.
            boolean joined = r.path.contains("applied"), invalid = r.path.contains("invalid");
            JsonArray out = new JsonArray();
            for (JsonElement e : S.promotions.getAsJsonArray("distribution")) {
                JsonObject pl = e.getAsJsonObject();
                boolean in = r.user.dsPlans.contains(pl.get("planId").getAsLong());
                if (invalid || (joined && !in) || (!r.p("planId").isEmpty() && !r.p("planId").equals(pl.get("planId").getAsString()))) continue;
                JsonObject row = plan(r, pl);
                // a plan's row previews its first goods; the rest are behind its more-goods link (more_item)
                JsonArray goods = row.getAsJsonArray("dsShopPlanItemVOList");
                while (goods.size() > 1) goods.remove(goods.size() - 1);
                // more is true when the plan holds more goods than the one shown, so a plan of
                // three goods gives true.
                J.put(row, "more", pl.getAsJsonArray("itemIds").size() > goods.size());
                out.add(row);
            }
            return J.ok(J.o("pageSize", 10, "planVO", out, "hasInvalid", false));
        };
        on("shop", "GET", "/buyer/distributorship/shop_plan", plans);
        on("shop", "GET", "/buyer/distributorship/applied_plan", plans);
        on("shop", "GET", "/buyer/distributorship/invalid_plan", plans);
        on("shop", "GET", "/buyer/distributorship/more_item", r -> {
            ds(r);
            for (JsonElement e : S.promotions.getAsJsonArray("distribution")) {
                JsonObject pl = e.getAsJsonObject();
                // Answers the more link with the plan's full goods list; an unknown planId throws
                // 404.
                if (pl.get("planId").getAsString().equals(r.p("planId"))) return J.ok(J.o("status", 1, "dsShopPlanItemVOList",
                        plan(r, pl).get("dsShopPlanItemVOList")));
            }
            throw new StandIn.Fail(404, "推广计划不存在");
        });
        on("shop", "POST", "/buyer/distributorship/apply", r -> {
            State.Account a = ds(r);
            for (JsonElement e : S.promotions.getAsJsonArray("distribution"))
                if (e.getAsJsonObject().get("planId").getAsString().equals(r.p("planId"))) {
                    // Joining the same plan twice returns the "joined" failure, since the set
                    // already holds it.
                    if (!a.dsPlans.add(e.getAsJsonObject().get("planId").getAsLong())) return J.fail("joined", "已加入该计划");
                    return J.ok(null);
                }
            return J.fail("not_found", "推广计划不存在");
        });
        StandIn.H dsItems = r -> {
            State.Account a = ds(r);
            // my_list keeps only the account's chosen items, while list returns every product
            // S.search gives, in the same row shape, paged by pageNo and pageSize.
            boolean mine = r.path.endsWith("my_list");
            List<State.Product> ps = S.search(false, null, 0, 0, 0, 0, 0, r.p("sort"), r.p("sortType"));
            List<JsonObject> rows = new ArrayList<>();
            for (State.Product p : ps) if (!mine || a.dsItems.contains(p.id)) rows.add(dsItem(a, p));
            return J.ok(J.o("page", J.page(rows, r.i("pageNo", 1), r.i("pageSize", 10))));
        };
        on("shop", "GET", "/buyer/ds_user_item/my_list", dsItems);
        on("shop", "GET", "/buyer/ds_user_item/list", dsItems);
        on("shop", "POST", "/buyer/ds_user_item/save", r -> {
            State.Account a = ds(r);
            long id = r.l("itemId", 0);
            S.product(id);
            // Toggles: a new id is added and an id already on the list is removed, so two saves
            // leave the list as before; chosen reports the result.
            if (!a.dsItems.add(id)) a.dsItems.remove(id);
            return J.ok(J.o("chosen", a.dsItems.contains(id)));
        });
        on("shop", "GET", "/buyer/distributorship/ds_detail", r -> {
            State.Account a = ds(r);
            // status 0 lists every line of chosen items, 1 only lines of completed orders (status
            // 4), and any other value only lines of orders not completed; each row's status is 2
            // for completed, else 1.
            int status = r.i("status", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (State.Order o : S.ordersOf(a, false))
                for (State.Line l : o.lines)
                    if (a.dsItems.contains(l.itemId) && (status == 0 || (status == 1) == (o.status == 4)))
                        rows.add(J.o("id", l.id, "status", o.status == 4 ? 2 : 1, "sellerAccountId", S.shop(o.shopId).sellerAccountId,
                                "userAccountId", a.id, "accountId", a.id, "serialNumber", o.no, "orderNo", o.no, "orderItemId", l.id,
                                "commission", State.round(l.price * l.number * rate(l.itemId)), "percent", rate(l.itemId), "itemId", l.itemId, "itemSkuId", l.skuId,
                                "unitPrice", l.price, "number", l.number, "actualAmount", State.round(l.price * l.number), "itemName", l.name,
                                "iconImageKey", l.image, "itemSkuName", l.skuName));
            return J.ok(J.o("page", J.page(rows, r.i("pageNumber", 1), 10)));
        });
        on("shop", "GET", "/buyer/ds_user_account/apply_cash", r -> {
            State.Account a = ds(r);
            // can is what has been earned and not yet cashed.
            double amount = r.d("amount", 0), can = State.round(earned(a) - a.dsCashed);
            if (a.cashAccount.isEmpty()) return J.fail("no_account", "请先设置提现账户");
            // The 0.001 slack lets an amount equal to can pass despite floating-point rounding:
            // with can 10.00 an amount of 10.0 passes while 10.01 fails.
            if (amount <= 0 || amount > can + 0.001) return J.fail("amount_invalid", "可提现金额为" + State.money(can) + "元");
            // Cashing only raises dsCashed and logs the amount; earned() is recomputed on each
            // call.
            a.dsCashed = State.round(a.dsCashed + amount);
            S.cashLogs.add(J.o("cash", amount, "accountId", a.id, "at", State.now()));
            return J.ok(null);
        });
        on("shop", "GET", "/buyer/ds_user_account/cash_list", r -> {
            State.Account a = ds(r);
            JsonArray days = new JsonArray();
            for (JsonObject x : S.cashLogs)
                if (x.get("accountId").getAsLong() == a.id) {
                    long at = x.get("at").getAsLong();
                    // applyDate takes the first ten characters of State.time, its year-month-day
                    // part, which the year and month substrings below also rely on.
                    String d = State.time(at);
                    days.add(J.o("id", at, "dsUserAccountId", a.id, "createdAt", at, "updatedAt", at, "status", 1, "cashSerialNumber", "C" + at,
                            "applyDate", d.substring(0, 10), "amount", State.money(x.get("cash").getAsDouble())));
                }
            List<JsonObject> groups = new ArrayList<>();
            // All of the account's logs go into one group headed with the current month, whatever
            // month each was made in; with no logs no group is sent.
            if (days.size() > 0) {
                String d = State.time(State.now());
                groups.add(J.o("id", 1, "applyDateYear", d.substring(0, 4), "applyDateMonth", d.substring(5, 7), "applyDate", d.substring(0, 7),
                        "cashApplyDayList", days));
            }
            JsonObject page = J.page(groups, r.i("pageNum", 1), 10);
            return J.ok(J.o("cashList", page));
        });
        on("shop", "GET", "/buyer/ds_user_account/send_code", r -> {
            State.Account a = ds(r);
            S.sendSms(a.mobile, "ds_account");
            return J.ok(null);
        });
        on("shop", "GET", "/buyer/ds_user_account/check_code", r -> {
            State.Account a = ds(r);
            if (!UserApi.code(a.mobile, r.p("code"), true)) return J.fail("code_invalid", "验证码不正确");
            // A right code sets both the cash account and its holder's name, whereas
            // update_account later changes only the account.
            a.cashAccount = r.p("userAccount");
            a.cashAccountName = r.p("name");
            return J.ok(null);
        });
        on("shop", "GET", "/buyer/ds_user_account/send_update_code", r -> {
            State.Account a = ds(r);
            S.sendSms(a.mobile, "ds_update");
            return J.ok(null);
        });
        on("shop", "GET", "/buyer/ds_user_account/check_update_code", r -> {
            State.Account a = ds(r);
            // Only checks the code, passing false where the other code checks pass true.
            return UserApi.code(a.mobile, r.p("code"), false) ? J.ok(null) : J.fail("code_invalid", "验证码不正确");
        });
        on("shop", "GET", "/buyer/ds_user_account/update_account", r -> {
            State.Account a = ds(r);
            // The code is checked again here before the account changes.
            if (!UserApi.code(a.mobile, r.p("code"), true)) return J.fail("code_invalid", "验证码不正确");
            a.cashAccount = r.p("userAccount");
            return J.ok(null);
        });
    }
}
