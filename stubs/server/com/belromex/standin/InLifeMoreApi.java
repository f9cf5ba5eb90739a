/*
 * Stand-in backend (see StandIn): inlife endpoints beside InLifeApi's: after-sales journals (DisputeManager), gift cards
 * (GiftManager), store categories (CategoryManager), paying again and buying again. The store's
 * side is a plain stand-in: it agrees at once to cancel an undelivered order and to return goods.
 */
package com.belromex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.belromex.standin.StandIn.on;

final class InLifeMoreApi {
    private InLifeMoreApi() {
    }

    static final State S = State.S;

    /** The inlife numbering of a dispute's state: 0 closed, 1 waiting for the store, 2 refunded, 4 goods to send back. */
    static int status(State.Dispute d) {
        return d.status == 10 ? 0 : d.status == 11 ? 2 : d.status == 2 ? 4 : 1;
    }

    static String title(State.Dispute d) {
        switch (status(d)) {
            case 0:
                return "退款关闭";
            case 2:
                return "退款成功";
            case 4:
                return "门店已同意，请退回商品";
            default:
                return "等待门店处理";
        }
    }

    static State.Dispute dispute(StandIn.Req r, String code) {
        State.Dispute d = S.disputes.get("R" + code);
        if (d == null || d.accountId != r.me().id || !d.inlife) throw new StandIn.Fail(404, "售后单不存在");
        return d;
    }

    static long code(State.Dispute d) {
        return Long.parseLong(d.no.substring(1));
    }

    /** An order line as the after-sales screens list it (DisputeJournalItemListEntity). */
    static JsonObject item(State.Line l, int count) {
        State.Product p = S.products.get(l.itemId);
        return J.o("id", l.id, "itemId", l.itemId, "itemSkuId", l.skuId, "skuId", l.skuId, "itemName", l.name, "number", count,
                "itemCount", count, "actualReturnsCount", count, "iconImageKey", l.image, "itemIconImageKey", l.image,
                "articleNumber", "A" + l.itemId, "brief", p == null ? "" : p.brief, "marketPrice", l.marketPrice, "salePrice", l.price,
                "skuSalePrice", l.price, "skuMarketPrice", l.marketPrice, "skuDesc", l.skuName, "skuPropertyNames", l.skuName,
                "disputeStatus", l.disputeState, "checked", false);
    }

    static JsonObject journalRow(State.Dispute d) {
        State.Order o = S.orders.get(d.orderId);
        State.Account a = S.accounts.get(d.accountId);
        State.Shop s = S.shop(o.shopId);
        JsonArray items = new JsonArray();
        for (State.Line l : o.lines)
            if (l.disputeNo != null && l.disputeNo.equals(d.no)) items.add(J.put(item(l, l.number), "disputeJournalId", code(d)));
        return J.o("id", code(d), "code", code(d), "amount", d.amount, "maxRefundAmount", o.total, "orderNo", o.no, "orderStatus", InLifeApi.status(o),
                "applyStartAt", d.createdAt, "applyEndAt", d.createdAt + 7 * State.DAY, "createdAt", d.createdAt, "updatedAt", d.updatedAt,
                "buyerAccountId", a.id, "buyerName", a.nickName, "buyerMobile", a.mobile, "sellerAccountId", s.sellerAccountId,
                "sellerName", s.name, "sellerContact", s.contactsMobile, "sponsorType", 1, "status", status(d), "type", d.type,
                "disputeJournalApplyReason", d.reason, "refundDistributionAmount", d.type == 0 ? o.freight : 0,
                "disputeJournalItemList", items);
    }

    /** Refunds what the store agreed to and closes the order when everything came back. */
    static void refund(State.Dispute d) {
        State.Order o = S.orders.get(d.orderId);
        d.status = 11;
        for (State.Line l : o.lines) if (d.no.equals(l.disputeNo)) l.disputeState = 2;
        if (d.type == 0) {
            o.status = 0;
            o.cancelReason = d.reason;
            o.updatedAt = State.now();
            for (State.Line l : o.lines) S.sku(l.skuId).stock += l.number;
        }
        S.disputeLog(d, "退款成功", 2, "退款金额", State.money(d.amount) + "元", "退回方式", "原路退回");
    }

    /** Fills a dispute from the CancleOrderInfo JSON; false when the amount is not allowed. */
    static boolean fill(State.Dispute d, State.Order o, JsonObject in) {
        d.type = in.has("disputeJournalType") ? in.get("disputeJournalType").getAsInt() : 1;
        d.reasonId = in.has("applyReasonTemplateId") ? in.get("applyReasonTemplateId").getAsLong() : 5;
        d.reason = in.has("reason") && !in.get("reason").getAsString().isEmpty() ? in.get("reason").getAsString() : UserApi.reason(d.reasonId);
        d.memo = in.has("remarks") ? in.get("remarks").getAsString() : "";
        d.images = in.has("imageProofs") ? in.get("imageProofs").getAsString() : "";
        double max = d.type == 0 ? o.total + o.giftCut : 0;
        List<Long> ids = new ArrayList<>();
        if (d.type != 0 && in.has("disputeJournalItemList") && in.get("disputeJournalItemList").isJsonArray())
            for (JsonElement e : in.getAsJsonArray("disputeJournalItemList")) {
                JsonObject it = e.getAsJsonObject();
                long itemId = it.get("itemId").getAsLong();
                int n = it.has("itemCount") ? it.get("itemCount").getAsInt() : it.has("number") ? it.get("number").getAsInt() : 0;
                for (State.Line l : o.lines)
                    if (l.itemId == itemId && n > 0) {
                        ids.add(l.id);
                        max += l.price * Math.min(n, l.number) * UserApi.payRatio(o);
                    }
            }
        else for (State.Line l : o.lines) ids.add(l.id);
        if (ids.isEmpty()) return false;
        d.lineId = ids.get(0);
        for (State.Line l : o.lines) if (ids.contains(l.id)) {
            l.disputeState = 1;
            l.disputeNo = d.no;
        }
        d.amount = State.round(in.has("amount") && in.get("amount").getAsDouble() > 0 ? in.get("amount").getAsDouble() : max);
        return d.amount <= State.round(max) + 0.001 && d.amount > 0;
    }

    static JsonObject gift(State.GiftCard g) {
        boolean usable = g.balance > 0 && g.endAt > State.now();
        return J.o("id", (long) Math.abs(g.cardNo.hashCode()), "cardNo", g.cardNo, "balance", State.money(g.balance), "faceValue", State.money(g.amount),
                "canDeposit", "false", "canTransfer", "false", "cardType", "1", "cardTypeName", "电子礼品卡", "cardUserId", g.accountId,
                "createdAt", State.time(g.boundAt), "enableDate", State.time(g.boundAt).substring(0, 10), "disableDate", State.time(g.endAt).substring(0, 10),
                "endDate", State.time(g.endAt).substring(0, 10), "billNo", "", "issuedStore", "全部门店", "maxAmount", State.money(g.amount),
                "memberId", String.valueOf(g.accountId), "operatorId", "", "payCode", g.payCode, "qrcode", g.payCode, "status", usable ? "1" : "0",
                "updatedAt", State.time(g.boundAt), "userId", String.valueOf(g.accountId), "zjBalance", State.money(g.balance));
    }

    static State.GiftCard card(StandIn.Req r, String cardNo) {
        State.GiftCard g = S.giftCards.get(cardNo);
        if (g == null || g.accountId != r.me().id) throw new StandIn.Fail(404, "礼品卡不存在");
        return g;
    }

    static JsonObject category(State.Category c, String sellerAccountId, int level) {
        JsonArray subs = new JsonArray();
        for (State.Category k : S.children(c.id, true)) subs.add(category(k, sellerAccountId, level + 1));
        return J.o("id", String.valueOf(c.id), "name", c.name, "icon", c.icon, "parentId", String.valueOf(c.parentId), "leaf", subs.size() == 0,
                "selected", false, "level", String.valueOf(level), "type", "1", "rootId", String.valueOf(c.parentId == 0 ? c.id : c.parentId),
                "status", "1", "flag", "0", "path", String.valueOf(c.id), "pathName", c.name, "accountId", sellerAccountId, "subList", subs);
    }

    static void routes() {
        // ------------------------------------------------------------ after-sales journals
        on("shop", "GET", "/ylf/buyer/buyer/disputes", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (State.Dispute d : S.disputes.values()) if (d.accountId == r.me().id && d.inlife) rows.add(0, journalRow(d));
            return J.ok(J.o("disputeJournalPage", J.page(rows, r.i("pageNum", 1), 10)));
        });
        on("shop", "POST", "/ylf/buyer/buyer/disputes", r -> {
            State.Account a = r.me();
            JsonObject in = r.jo();
            State.Order o = S.order(a, in.has("orderNo") ? in.get("orderNo").getAsString() : "");
            if (o.status < 2) return J.fail("unpaid", "订单未付款，请直接取消订单");
            for (State.Line l : o.lines) if (l.disputeState == 1) return J.fail("exists", "该订单已有进行中的售后");
            State.Dispute d = new State.Dispute();
            d.no = "R" + (++S.seq);
            d.accountId = a.id;
            d.orderId = o.id;
            d.inlife = true;
            d.status = 1;
            d.createdAt = State.now();
            if (d.type == 0 && o.status >= 3 && in.has("disputeJournalType") && in.get("disputeJournalType").getAsInt() == 0)
                return J.fail("delivered", "订单已配送，请申请退款");
            if (!fill(d, o, in)) {
                for (State.Line l : o.lines) if (d.no.equals(l.disputeNo)) {
                    l.disputeState = 0;
                    l.disputeNo = null;
                }
                return J.fail("amount", "退款金额超出可退金额");
            }
            S.disputes.put(d.no, d);
            S.disputeLog(d, d.type == 0 ? "买家申请取消订单" : "买家申请售后", 1, "原因", d.reason, "金额", State.money(d.amount) + "元", "说明", d.memo, "凭证", d.images);
            if (d.type == 0) refund(d);
            else if (d.type == 2) UserApi.agreeReturn(d);
            return J.ok(J.o("disputeJournalCode", code(d)));
        });
        on("shop", "PUT", "/ylf/buyer/buyer/disputes", r -> {
            JsonObject in = r.jo();
            State.Dispute d = dispute(r, in.has("code") ? in.get("code").getAsString() : "");
            if (in.has("updatedAt") && in.get("updatedAt").getAsLong() != 0 && in.get("updatedAt").getAsLong() != d.updatedAt)
                return J.fail("stale", "售后单已更新，请刷新后再试");
            if (d.status != 1 && d.status != 2) return J.fail("status", "当前状态不能修改");
            State.Order o = S.orders.get(d.orderId);
            for (State.Line l : o.lines) if (d.no.equals(l.disputeNo)) l.disputeState = 0;
            if (!fill(d, o, in)) return J.fail("amount", "退款金额超出可退金额");
            S.disputeLog(d, "买家修改了申请", 1, "原因", d.reason, "金额", State.money(d.amount) + "元");
            return J.ok(null);
        });
        on("shop", "GET", "/ylf/buyer/buyer/disputes/price", r -> {
            State.Order o = S.order(r.me(), r.p("orderNo"));
            double max = 0;
            int all = 0, chosen = 0;
            for (State.Line l : o.lines) all += l.number;
            for (String arg : r.p("disputeItemArgs").split(",")) {
                String[] kv = arg.split("_");
                if (kv.length != 2) continue;
                for (State.Line l : o.lines)
                    if (String.valueOf(l.itemId).equals(kv[0])) {
                        int n = Math.min(l.number, Integer.parseInt(kv[1].trim()));
                        chosen += n;
                        max += l.price * n * UserApi.payRatio(o);
                    }
            }
            double ship = chosen == all && o.status == 2 ? o.freight : 0;
            return J.ok(J.o("maxRefundAmount", State.round(max + ship), "shippingFee", ship));
        });
        on("shop", "GET", "/ylf/buyer/buyer/disputes/items", r -> {
            State.Order o = S.order(r.me(), r.p("orderNo"));
            JsonArray ok = new JsonArray(), bad = new JsonArray();
            boolean edit = "1".equals(r.p("edit"));
            for (State.Line l : o.lines)
                if (l.disputeState == 0 || (edit && l.disputeState == 1)) ok.add(item(l, l.number));
                else bad.add(J.o("orderItemId", l.id, "iconImageKey", l.image, "itemName", l.name, "invalidText", l.disputeState == 2 ? "已退款" : "售后中"));
            return J.ok(J.o("orderItemList", ok, "invalidOrderItemList", bad));
        });
        on("shop", "GET", "/ylf/buyer/buyer/disputes/skip", r -> {
            State.Order o = S.order(r.me(), r.p("orderNo"));
            State.Dispute open = null;
            for (State.Dispute d : S.disputes.values()) if (d.orderId == o.id && d.status < 10) open = d;
            String skip = open != null ? "detail" : o.status <= 2 ? "cancel" : "dispute";
            return J.ok(J.o("code", open == null ? 0 : code(open), "skipType", skip));
        });
        on("shop", "POST", "/ylf/buyer/buyer/disputes/image", r -> J.ok(J.o("imagePath", Images.store("inlife", UserApi.image(r)))));
        on("shop", "GET", "/ylf/buyer/buyer/disputes/code/{code}", r -> {
            State.Dispute d = dispute(r, r.v("code"));
            State.Order o = S.orders.get(d.orderId);
            State.Shop s = S.shop(o.shopId);
            JsonArray dyn = new JsonArray(), items = new JsonArray();
            for (JsonObject e : d.log) {
                JsonArray labels = new JsonArray(), images = new JsonArray();
                for (JsonElement c : e.getAsJsonArray("content")) {
                    JsonObject kv = c.getAsJsonObject();
                    if (kv.get("isImage").getAsBoolean()) {
                        for (String img : kv.get("value").getAsString().split(",")) if (!img.isEmpty()) images.add(img);
                    } else labels.add(J.o("key", kv.get("key"), "content", kv.get("value")));
                }
                dyn.add(J.o("title", e.get("title"), "dynamicTime", e.get("time"), "operatorLogo", e.get("type").getAsInt() == 1 ? "" : s.logo,
                        "imageProofUrlList", images, "labelShowList", labels));
            }
            for (State.Line l : o.lines)
                if (d.no.equals(l.disputeNo)) items.add(J.o("itemId", String.valueOf(l.itemId), "itemName", l.name, "itemCount", l.number, "itemIconImageKey", l.image));
            return J.ok(J.o("updatedAt", d.updatedAt, "latitude", String.valueOf(s.latitude), "longitude", String.valueOf(s.longitude),
                    "storeAddress", s.address, "disputeJournalSummary", J.o("disputeApplyReason", d.reason, "disputeJournalId", String.valueOf(code(d)),
                            "disputeJournalCode", String.valueOf(code(d)), "disputeStatus", status(d), "operateTitle", title(d), "operateTitleArgsText", "",
                            "operateTitleArgsType", "", "updatedAt", d.updatedAt, "disputeType", d.type, "amount", d.amount, "orderNo", o.no,
                            "dynamicChangeSummaryList", dyn, "disputeJournalItems", items)));
        });
        on("shop", "PUT", "/ylf/buyer/buyer/disputes/code/{code}/rescission", r -> {
            State.Dispute d = dispute(r, r.v("code"));
            if (!r.p("tStamp").isEmpty() && r.l("tStamp", 0) != d.updatedAt) return J.fail("stale", "售后单已更新，请刷新后再试");
            if (d.status >= 10) return J.fail("closed", "售后单已结束");
            d.status = 10;
            for (State.Line l : S.orders.get(d.orderId).lines) if (d.no.equals(l.disputeNo)) l.disputeState = 0;
            S.disputeLog(d, "买家撤销了申请", 1);
            return J.ok(null);
        });
        on("shop", "POST", "/ylf/buyer/buyer/disputes/code/{code}/message", r -> {
            State.Dispute d = dispute(r, r.v("code"));
            if (!r.p("updatedAt").isEmpty() && r.l("updatedAt", 0) != d.updatedAt) return J.fail("stale", "售后单已更新，请刷新后再试");
            if (r.p("message").trim().isEmpty() && r.p("images").isEmpty()) return J.fail("empty", "请填写留言");
            S.disputeLog(d, "买家留言", 1, "留言", r.p("message"), "凭证", r.p("images"));
            return J.ok(null);
        });
        on("shop", "GET", "/ylf/buyer/buyer/disputes/code/{code}/modification", r -> {
            State.Dispute d = dispute(r, r.v("code"));
            State.Order o = S.orders.get(d.orderId);
            JsonObject row = journalRow(d);
            JsonArray proofs = new JsonArray();
            for (String img : d.images.split(","))
                if (!img.isEmpty()) proofs.add(J.o("imageUrl", img, "status", 1, "createdAt", d.createdAt, "updatedAt", d.updatedAt));
            J.put(row, "disputeJournalApplyReason", J.o("applyReasonTemplateId", d.reasonId, "id", d.reasonId, "reason", d.reason,
                    "remarks", d.memo, "disputeJournalReasonImageProofList", proofs),
                    "disputeJournalOrder", J.o("id", o.id, "orderNo", o.no, "orderAmount", o.total, "distributionAmount", o.freight,
                            "orderStatus", InLifeApi.status(o), "buyerAccountId", o.accountId, "sellerAccountId", S.shop(o.shopId).sellerAccountId,
                            "sellerName", S.shop(o.shopId).name), "refundClosedType", 0);
            return J.ok(J.o("disputeJournalDetail", row, "updatedAt", d.updatedAt));
        });

        // ------------------------------------------------------------ orders: pay again, buy again
        on("shop", "GET", "/ylf/trade/order/{no}/pay", r -> {
            State.Order o = S.order(r.me(), r.v("no"));
            if (o.status != 1) return J.fail("paid", "订单" + InLifeApi.statusName(o));
            if (o.paymentSn == null || S.payments.get(o.paymentSn) == null) S.pay(java.util.Collections.singletonList(o), 0);
            JsonObject pm = J.o("id", (int) o.id, "purchaseOrderId", o.id, "orderNo", o.no, "paymentType", String.valueOf(o.payType),
                    "paymentSn", o.paymentSn, "payAmount", o.total, "outTradeNo", o.paymentSn, "status", 0, "refundStatus", 0,
                    "thirdPartyPaidAt", "", "createAt", State.time(o.createdAt), "updateAt", State.time(o.updatedAt));
            return J.ok(J.o("payment", pm, "orderPaymentHistory", pm));
        });
        on("shop", "POST", "/ylf/trade/order/{no}/again", r -> {
            State.Order o = S.order(r.me(), r.v("no"));
            int added = 0;
            for (State.Line l : o.lines) {
                State.Sku k = S.skus.get(l.skuId);
                if (k != null && !k.product.off && k.stock > 0) {
                    S.addToCart(r.user, k.id, Math.min(l.number, k.stock), true);
                    added++;
                }
            }
            return added == 0 ? J.fail("sold_out", "商品已售罄") : J.ok(null);
        });

        // ------------------------------------------------------------ gift cards
        StandIn.H info = r -> {
            State.Account a = r.me();
            for (State.GiftCard g : S.giftCards.values())
                if (g.accountId == a.id) return J.ok(J.o("giftCard", J.o("balance", State.money(g.balance), "cardNo", g.cardNo, "id", Math.abs(g.cardNo.hashCode()))));
            return J.ok(J.o("giftCard", null));
        };
        on("shop", "GET", "/ylf/gift/gift/info", info);
        on("shop", "GET", "/ylf/gift/gift/info/refresh", info);
        StandIn.H list = r -> {
            JsonArray usable = new JsonArray(), disable = new JsonArray();
            for (State.GiftCard g : S.giftCards.values())
                if (g.accountId == r.me().id) (g.balance > 0 && g.endAt > State.now() ? usable : disable).add(gift(g));
            return J.ok(J.o("usable", usable, "disable", disable));
        };
        on("shop", "GET", "/ylf/gift/gift/list", list);
        on("shop", "GET", "/ylf/gift/gift/deduction", list);
        on("shop", "POST", "/ylf/gift/gift/validate", r -> {
            r.me();
            State.GiftCard g = S.giftCards.get(r.p("username"));
            if (g == null || !g.password.equals(r.p("password"))) return J.fail("invalid", "卡号或密码错误");
            if (g.accountId != 0) return J.fail("bound", "该卡已被绑定");
            return J.ok(J.o("cardBindVerify", gift(g)));
        });
        on("shop", "POST", "/ylf/gift/gift/bind", r -> {
            State.Account a = r.me();
            State.GiftCard g = S.giftCards.get(r.p("username"));
            if (g == null || !g.password.equals(r.p("password"))) return J.fail("invalid", "卡号或密码错误");
            if (g.accountId != 0) return J.fail("bound", "该卡已被绑定");
            g.accountId = a.id;
            g.boundAt = State.now();
            g.bills.add(J.o("orderNo", "", "amount", g.balance, "time", State.now(), "type", 0));
            return J.ok(J.o("giftCard", gift(g)));
        });
        on("shop", "GET", "/ylf/gift/gift/bills", r -> {
            State.GiftCard g = card(r, r.p("cardNo"));
            List<JsonObject> rows = new ArrayList<>();
            int i = 0;
            for (JsonObject b : g.bills) {
                double amt = b.get("amount").getAsDouble();
                // summary is the app's code: S a use (shown as minus), anything else but R/E a binding; the amount has no sign
                rows.add(0, J.o("amount", State.money(Math.abs(amt)), "billNo", g.cardNo + "-" + (++i), "cardNo", g.cardNo, "createdAt", State.time(b.get("time").getAsLong()),
                        "occurDate", State.time(b.get("time").getAsLong()).substring(0, 10), "sellerId", 2001,
                        "status", "1", "summary", b.get("type").getAsInt() == 0 ? "B" : "S"));
            }
            JsonObject page = J.page(rows, r.i("pageNum", 1), 10);
            return J.ok(J.o("bills", J.o("hasNextPage", page.get("hasNextPage"), "list", page.get("list"))));
        });
        on("shop", "GET", "/ylf/gift/gift/payCode", r -> {
            String no = r.p("cardNo");   // empty: the buyer's own card (the mine tab's pay code hands no number)
            for (State.GiftCard c : S.giftCards.values()) if (no.isEmpty() && c.accountId == r.me().id) no = c.cardNo;
            State.GiftCard g = card(r, no);
            if (g.balance <= 0) return J.fail("empty", "余额不足");
            g.payCode = String.format("%018d", Math.abs((g.cardNo + State.now()).hashCode()) * 1000L + S.random.nextInt(1000));
            return J.ok(J.o("giftCardPay", gift(g)));
        });
        on("shop", "GET", "/ylf/gift/gift/payCheck", r -> {
            for (State.GiftCard g : S.giftCards.values())
                if (g.accountId == r.me().id && !g.payCode.isEmpty() && g.payCode.equals(r.p("payCode"))) {
                    double paid = g.tillPaid;
                    if (paid != 0) {   // a till took the code: it is spent
                        g.tillPaid = 0;
                        g.payCode = "";
                    }
                    return J.ok(J.o("payCheck", J.o("balance", State.money(g.balance), "pay", paid != 0, "payAmount", State.money(paid))));
                }
            return J.fail("invalid", "付款码已失效");
        });

        // ------------------------------------------------------------ store categories
        on("shop", "GET", "/ylf/item/category/{seller}/{category}", r -> {
            State.Shop s = InLifeApi.store(r.v("seller"));
            long parent = r.vl("category");
            JsonArray out = new JsonArray();
            for (State.Category c : S.children(parent, true)) out.add(category(c, String.valueOf(s.sellerAccountId), parent == 0 ? 1 : 2));
            return J.ok(J.o("list", out));
        });
    }
}
