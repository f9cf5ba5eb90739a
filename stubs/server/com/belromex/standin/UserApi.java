/*
 * Stand-in backend (see StandIn): the endpoints of api.mall.example that UserManager calls
 * (accounts and SMS codes, captcha, profile, addresses and regions, favourites, browse history,
 * messages, points, coupons, red packets, disputes, feedback, app reports), plus the share token
 * on app.mall.example and the page-view beacon on stream.mall.example.
 */
package com.belromex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.belromex.standin.StandIn.on;

final class UserApi {
    private UserApi() {
    }

    static final State S = State.S;

    static JsonObject account(State.Account a) {
        return J.o("id", a.id, "nickName", a.nickName, "parentId", 0, "headImg", a.headImg, "mobile", a.mobile, "email", a.email,
                "wechat", a.wechat, "password", "", "salt", "", "errorCount", a.loginFails, "sourceType", a.quick ? "2" : "1",
                "authoritiesText", "ROLE_BUYER", "enabled", true, "flag", 0, "status", 1, "createdAt", State.time(a.createdAt),
                "updateAt", State.time(a.createdAt), "name", a.name);
    }

    /** A login-style reply (LoginResultOkInfo, WxBindResultInfo). */
    static JsonObject loggedIn(StandIn.Req r, State.Account a) {
        r.login(a);
        a.loginFails = 0;
        S.tries.remove("m:" + a.mobile);
        return J.o("result", true, "error", "", "needCaptcha", "", "account", account(a), "tags", new JsonArray(),
                "redBag", false, "redBagAmount", 0);
    }

    /** A refused RegisterResultInfo / LoginResultOkInfo reply. */
    static JsonObject no(String error, String needCaptcha) {
        return J.o("result", false, "error", error, "needCaptcha", needCaptcha, "redBag", false, "redBagAmount", 0);
    }

    static JsonObject yes() {
        return J.o("result", "true", "error", "", "needCaptcha", "", "redBag", false, "redBagAmount", 0);
    }

    /** Checks the captcha gate for a mobile; returns a refusal, or null to go on. */
    static JsonObject gate(StandIn.Req r, String mobile) {
        String need = S.captchaGate("m:" + mobile, r.cid, r.p("captcha"));
        if (need.isEmpty()) return null;
        return no(need.equals("true") ? "请输入图形验证码" : "图形验证码不正确", need);
    }

    /** Checks an SMS code for a mobile, counting a wrong one as a failed try. */
    static boolean code(String mobile, String code, boolean use) {
        if (S.checkSms(mobile, code, use)) return true;
        S.failed("m:" + mobile);
        return false;
    }

    static boolean mobileOk(String m) {
        return m.matches("1\\d{10}");
    }

    /** A day "yyyy-MM-dd" (as the profile screen sends it) in ms. */
    static long day(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s.trim()).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static long parseTime(String s) {
        if (s == null || s.isEmpty()) return Long.MAX_VALUE;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s.trim()).getTime();
        } catch (Exception e) {
            try {
                return Long.parseLong(s.trim());
            } catch (NumberFormatException x) {
                return Long.MAX_VALUE;
            }
        }
    }

    /** Monotonic timestamps a second apart, so that time cursors of paged lists never collide. */
    static long stamp() {
        last = Math.max(State.now() / 1000 * 1000, last + 1000);
        return last;
    }

    private static long last;

    static void routes() {
        // ------------------------------------------------------------ sign-in and registration
        on("mall", "POST", "/user/login", r -> {
            String name = r.p("username");
            State.Account a = S.byMobile(name);
            if (a == null) for (State.Account x : S.accounts.values()) if (x.nickName.equals(name)) a = x;
            String key = a == null ? name : a.mobile;
            JsonObject g = gate(r, key);
            if (g != null) return g;
            if (a == null || a.password.isEmpty() || !a.password.equals(r.p("password"))) {
                S.failed("m:" + key);
                if (a != null) a.loginFails++;
                return no("用户名或密码错误", "");
            }
            return loggedIn(r, a);
        });
        on("mall", "POST", "/user/wechat/callback/object", r -> {
            // the WeChat code stands for the user; the same code always names the same union id
            String code = r.p("code").isEmpty() ? r.body.trim() : r.p("code");
            String unionId = "wx" + Integer.toHexString(code.hashCode());
            State.Account a = S.byUnion(unionId);
            if (a == null) return J.o("result", false, "unionId", unionId, "error", "该微信尚未绑定手机号");
            r.login(a);
            return J.o("result", true, "unionId", unionId, "error", "", "account", account(a));
        });
        StandIn.H quick = r -> {
            String mobile = r.p("mobile");
            JsonObject g = gate(r, mobile);
            if (g != null) return g;
            if (!code(mobile, r.p("code"), true)) return no("验证码不正确", "");
            State.Account a = S.byMobile(mobile);
            if (a == null) {
                a = S.newAccount(mobile);
                a.quick = true;
            }
            if (!r.p("unionId").isEmpty()) a.unionId = r.p("unionId");
            return loggedIn(r, a);
        };
        on("mall", "POST", "/user/register/quick", quick);
        on("mall", "POST", "/user/login/mobile", quick);
        on("mall", "GET", "/user/mobile/validate", r -> {
            JsonObject o = yes();
            o.addProperty("result", String.valueOf(S.byMobile(r.p("mobile")) != null));
            return o;
        });
        on("mall", "POST", "/user/wechat/bind", r -> {
            String mobile = r.p("name");
            State.Account a = S.byMobile(mobile);
            if (a == null) return no("该手机号未注册", "");
            if (!code(mobile, r.p("password"), true)) return no("验证码不正确", "");
            a.unionId = r.p("unionId");
            a.wechat = a.unionId;
            return loggedIn(r, a);
        });
        on("mall", "POST", "/user/wechat/register", r -> {
            String mobile = r.p("mobile");
            if (S.byMobile(mobile) != null) return no("该手机号已注册", "");
            if (!code(mobile, r.p("activation"), true)) return no("验证码不正确", "");
            State.Account a = S.newAccount(mobile);
            a.password = r.p("password");
            if (!r.p("name").isEmpty()) a.nickName = r.p("name");
            a.unionId = a.wechat = r.p("unionId");
            JsonObject o = loggedIn(r, a);
            J.put(o, "redBag", true, "redBagAmount", newUserRedBag());
            return o;
        });
        StandIn.H send = r -> {
            String mobile = r.p("mobile");
            if (!mobileOk(mobile)) return no("手机号格式不正确", "");
            JsonObject g = gate(r, mobile);
            if (g != null) return g;
            S.sendSms(mobile, r.p("type"));
            return yes();
        };
        on("mall", "GET", "/user/sms/send/register", send);
        on("mall", "GET", "/user/sms/send", send);
        on("mall", "GET", "/user/sms/check", r -> code(r.p("mobile"), r.p("activation"), false) ? yes() : no("手机验证码不存在", ""));
        on("mall", "POST", "/user/register/mobile", r -> {
            State.Account a = S.byMobile(r.p("mobile"));
            if (a == null) return no("请先验证手机号", "");
            a.password = r.p("password");
            a.quick = false;
            return yes();
        });
        on("mall", "POST", "/user/register/quick/complete", r -> {
            State.Account a = r.me();
            if (r.p("password").length() < 6) return no("密码至少6位", "");
            a.password = r.p("password");
            if (!r.p("name").isEmpty()) a.nickName = r.p("name");
            a.quick = false;
            JsonObject o = yes();
            J.put(o, "redBag", true, "redBagAmount", newUserRedBag());
            return o;
        });
        on("mall", "POST", "/user/password/reset_by_mobile", r -> {
            String mobile = r.p("mobile");
            State.Account a = S.byMobile(mobile);
            if (a == null) return no("该手机号未注册", "");
            JsonObject g = gate(r, mobile);
            if (g != null) return g;
            if (!code(mobile, r.p("activationCode"), true)) return no("验证码不正确", "");
            a.password = r.p("newPassword");
            return yes();
        });
        on("mall", "GET", "/user/captcha", r -> {
            String c = String.format("%04d", S.random.nextInt(10000));
            S.captchas.put(r.cid, c);
            S.lastCaptcha = c;
            StandIn.log("captcha for client " + r.cid + ": " + c);
            return Images.captcha(c);
        });

        // ------------------------------------------------------------ account and profile
        on("mall", "GET", "/account", r -> account(r.me()));
        on("mall", "GET", "/account/accounts", r -> r.user == null ? J.o("result", false, "tags", new JsonArray())
                : J.o("result", true, "account", account(r.user), "tags", new JsonArray()));
        on("mall", "GET", "/buyers", r -> {
            State.Account a = r.me();
            JsonObject o = J.o("isQuickRegister", a.quick, "headImg", a.headImg, "nickName", a.nickName, "sex", a.sex, "name", a.name);
            // what the buyer never set goes as "null", the text org.json's optString gives for a JSON null (which this
            // server's Gson drops) and the profile screen's mark of unset; the birthday in ms
            String[][] set = {{"birthday", a.birthday.isEmpty() ? "" : String.valueOf(day(a.birthday))}, {"homeCode", a.homeCode},
                    {"home", a.home}, {"residenceCode", a.residenceCode}, {"residence", a.residence}, {"wechatNumber", a.wechat}};
            for (String[] kv : set) o.addProperty(kv[0], kv[1].isEmpty() ? "null" : kv[1]);
            return o;
        });
        on("mall", "POST", "/buyers/profile", r -> {
            State.Account a = r.me();
            if (!r.p("nickName").isEmpty()) a.nickName = r.p("nickName");
            if (!r.p("sex").isEmpty()) a.sex = r.p("sex");
            if (!r.p("birthday").isEmpty()) a.birthday = r.p("birthday");
            if (!r.p("homeAddress").isEmpty()) {
                a.homeCode = r.p("homeAddress");
                a.home = regionPath(a.homeCode);
            }
            if (!r.p("residence").isEmpty()) {
                a.residenceCode = r.p("residence");
                a.residence = regionPath(a.residenceCode);
            }
            return J.rd(true, "");
        });
        on("mall", "GET", "/buyers/nickname/check", r -> {
            String n = r.p("nickName");
            for (State.Account x : S.accounts.values())
                if (x.nickName.equals(n) && x != r.user) return J.rd(false, "该用户名已被使用");
            return J.rd(!n.isEmpty(), n.isEmpty() ? "用户名不能为空" : "");
        });
        on("mall", "POST", "/buyers/name", r -> {
            State.Account a = r.me();
            if (!a.name.isEmpty()) return J.rd(false, "用户名仅可修改一次");
            for (State.Account x : S.accounts.values()) if (r.p("name").equals(x.name)) return J.rd(false, "该用户名已被使用");
            a.name = r.p("name");
            return J.rd(true, "");
        });
        on("mall", "POST", "/accounts/img", r -> {
            State.Account a = r.me();
            a.headImg = Images.HOST + Images.store("head", r.p("headImg"));
            return J.put(J.rd(true, ""), "imagePath", a.headImg, "path", a.headImg);
        });
        on("mall", "GET", "/buyer/sms/send", r -> {
            State.Account a = r.me();
            String mobile = r.p("mobile").isEmpty() ? a.mobile : r.p("mobile");
            if (!mobileOk(mobile)) return J.rd(false, "手机号格式不正确");
            if (!mobile.equals(a.mobile) && S.byMobile(mobile) != null) return J.rd(false, "该手机号已被绑定");
            JsonObject g = gate(r, mobile);
            if (g != null) return J.put(J.rd(false, g.get("error").getAsString()), "needCaptcha", g.get("needCaptcha"));
            S.sendSms(mobile, r.p("type"));
            return J.rd(true, "");
        });
        on("mall", "GET", "/buyer/sms/authorize", r -> {
            State.Account a = r.me();
            return code(a.mobile, r.p("activation"), false) ? J.rd(true, "") : J.rd(false, "验证码不正确");
        });
        on("mall", "GET", "/buyer/mobile/update_by_origin", r -> {
            State.Account a = r.me();
            String mobile = r.p("mobile");
            if (S.byMobile(mobile) != null) return J.rd(false, "该手机号已被绑定");
            if (!code(mobile, r.p("activation"), true)) return J.rd(false, "验证码不正确");
            a.mobile = mobile;
            return J.rd(true, "");
        });
        on("mall", "POST", "/buyer/password/update_by_mobile", r -> {
            State.Account a = r.me();
            if (r.p("newPassword").length() < 6) return J.rd(false, "密码至少6位");
            if (!code(a.mobile, r.p("activationCode"), true)) return J.rd(false, "验证码不正确");
            a.password = r.p("newPassword");
            return J.rd(true, "");
        });
        on("mall", "GET", "/app/configs/notice", r -> {
            Map<String, Boolean> n = r.me().notice;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"isVibration", "isVoice", "isMessageNotice", "isSystemNotice", "isDeliveryNotice", "isAssetsNotice"})
                o.addProperty(k, n.getOrDefault(k, true));
            return o;
        });
        on("mall", "POST", "/app/configs/notice", r -> {
            Map<String, Boolean> n = r.me().notice;
            for (Map.Entry<String, String> e : r.q.entrySet())
                if (e.getKey().startsWith("is")) n.put(e.getKey(), Boolean.parseBoolean(e.getValue()) || "1".equals(e.getValue()));
            return J.rd(true, "");
        });

        // ------------------------------------------------------------ addresses and regions
        on("mall", "GET", "/buyer/addresses", r -> {
            List<State.Address> l = S.addressesOf(r.me(), false);
            long def = 0;
            JsonArray a = new JsonArray();
            for (State.Address x : l) {
                a.add(address(x));
                if (x.isDefault) def = x.id;
            }
            return J.o("result", true, "addressList", a, "defaultAddressId", def);
        });
        on("mall", "POST", "/buyer/addresses", r -> {
            State.Account a = r.me();
            JsonObject in = r.jo();
            State.Address x = in.has("id") && !in.get("id").isJsonNull() && in.get("id").getAsLong() > 0
                    ? S.address(a, in.get("id").getAsLong()) : new State.Address();
            if (x.id == 0) {
                x.id = ++S.seq;
                x.accountId = a.id;
                x.createdAt = State.now();
                S.addresses.put(x.id, x);
            }
            for (String k : new String[]{"consignee", "mobile", "phone", "zip", "provinceCode", "cityCode", "areaCode", "townCode",
                    "province", "city", "area", "town", "address"})
                if (in.has(k) && !in.get(k).isJsonNull()) setField(x, k, in.get(k).getAsString());
            if (x.consignee.isEmpty() || x.mobile.isEmpty() || x.address.isEmpty()) {
                if (x.createdAt == State.now()) S.addresses.remove(x.id);
                return J.o("result", false, "error", "请填写完整的收货人、电话和地址");
            }
            S.names(x);
            x.updatedAt = State.now();
            boolean def = in.has("isDefault") && in.get("isDefault").getAsBoolean() || S.addressesOf(a, false).size() == 1;
            if (def) setDefault(a, x);
            return J.o("result", true, "error", "", "address", address(x));
        });
        on("mall", "DELETE", "/buyer/addresses/{id}", r -> {
            State.Address x = S.address(r.me(), r.vl("id"));
            S.addresses.remove(x.id);
            if (x.isDefault && S.defaultAddress(r.user) != null) setDefault(r.user, S.defaultAddress(r.user));
            return J.rd(true, "");
        });
        on("mall", "POST", "/buyer/addresses/{id}/default", r -> {
            setDefault(r.me(), S.address(r.me(), r.vl("id")));
            return J.o("success", "true", "result", true);
        });
        on("mall", "GET", "/delivery/{parent}/children/{level}", r -> {
            JsonArray from = "CN".equals(r.v("parent")) ? S.regions : children(r.v("parent"));
            return J.o("region", regions(from, r.v("parent"), 1, Math.max(1, (int) r.vl("level"))));
        });

        // ------------------------------------------------------------ favourites and history
        on("mall", "GET", "/item/items/{id}/favorite", r -> favItem(r, true));
        on("mall", "GET", "/item/items/{id}/favorites", r -> favItem(r, true));
        on("mall", "GET", "/item/items/{id}/favorite_cancel", r -> favItem(r, false));
        on("mall", "GET", "/item/items/{id}/is_favorite", r -> J.rd(r.me().favItems.containsKey(r.vl("id")), ""));
        on("mall", "GET", "/buyer/favorite/items", r -> {
            State.Account a = r.me();
            long before = parseTime(r.p("lastUpdatedAt"));
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<Long, Long> e : reversed(a.favItems))
                if (e.getValue() < before && rows.size() < 10) rows.add(collectionItem(S.products.get(e.getKey()), e.getValue()));
            return J.o("imageUrl", Images.HOST, "itemDomain", "https://api.shop.example/item/items/", "pageInfo", rows,
                    "pageSize", 10, "pageCount", rows.size());
        });
        on("mall", "DELETE", "/buyer/favorite/items", r -> {
            for (String id : r.p("ids").split(",")) if (!id.trim().isEmpty()) r.me().favItems.remove(Long.parseLong(id.trim()));
            return J.o("success", "true", "result", true);
        });
        on("mall", "GET", "/buyer/favorite/shop/paging", r -> {
            State.Account a = r.me();
            long before = parseTime(r.p("lastUpdatedAt"));
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<Long, Long> e : reversed(a.favShops)) {
                if (e.getValue() >= before || rows.size() >= 10) continue;
                State.Shop s = S.shop(e.getKey());
                List<JsonObject> items = new ArrayList<>();
                for (State.Product p : S.search(false, null, 0, 0, s.id, 0, 0, "soldNum", "desc"))
                    if (items.size() < 3) items.add(collectionItem(p, e.getValue()));
                rows.add(J.o("shopId", s.id, "shopName", s.name, "logo", s.logo, "updatedAt", e.getValue(), "items", items));
            }
            return J.o("imageUrl", Images.HOST, "itemDomain", "https://api.shop.example/item/items/", "pageInfo", rows,
                    "pageSize", 10, "pageCount", rows.size());
        });
        on("mall", "GET", "/item/shop/{ids}/favorite_cancel", r -> {
            for (String id : r.v("ids").split(",")) if (!id.trim().isEmpty()) r.me().favShops.remove(Long.parseLong(id.trim()));
            return J.o("success", "true", "result", true);
        });
        on("mall", "GET", "/buyer/favorite/brand/batchDelete", r -> {
            for (String id : r.p("ids").split(",")) if (!id.trim().isEmpty()) r.me().favBrands.remove(Long.parseLong(id.trim()));
            return J.o("success", "true", "result", true);
        });
        on("mall", "GET", "/buyer/browse_records", r -> {
            State.Account a = r.me();
            long before = parseTime(r.p("lastViewAt"));
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<Long, Long> e : reversed(a.browse)) {
                if (e.getValue() >= before || rows.size() >= 20) continue;
                State.Product p = S.products.get(e.getKey());
                rows.add(J.o("id", p.id, "itemId", p.id, "itemName", p.name, "itemSalePrice", p.low(), "itemIconImageKey", p.image(),
                        "viewAt", e.getValue(), "viewAtStamp", e.getValue()));
            }
            return J.o("itemBrowseRecords", rows, "pageCount", rows.size(), "pageSize", 20);
        });
        on("mall", "DELETE", "/buyer/browse_records", r -> {
            State.Account a = r.me();
            if (r.p("itemIds").isEmpty()) a.browse.clear();
            for (String id : r.p("itemIds").split(",")) if (!id.trim().isEmpty()) a.browse.remove(Long.parseLong(id.trim()));
            return J.rd(true, "");
        });
        on("mall", "GET", "/item/items/{id}/activities/{act}/is_remind", r -> J.rd(r.me().reminders.contains(r.v("id") + "/" + r.v("act")), ""));
        on("mall", "GET", "/item/items/{id}/activities/{act}/remind", r -> {
            S.product(r.vl("id"));
            r.me().reminders.add(r.v("id") + "/" + r.v("act"));
            return J.rd(true, "设置成功，开抢前将提醒您");
        });
        on("mall", "GET", "/item/items/{id}/activities/{act}/cancel", r -> J.rd(r.me().reminders.remove(r.v("id") + "/" + r.v("act")), ""));

        // ------------------------------------------------------------ messages
        on("mall", "GET", "/buyer/messages/counts", r -> {
            State.Account a = r.me();
            int[] n = new int[5];
            for (State.Message m : S.messages.values()) if (m.accountId == a.id && !m.read) n[m.type]++;
            return J.o("result", true, "system", n[1], "delivery", n[2], "sell", n[3], "assets", n[4]);
        });
        on("mall", "GET", "/buyer/messages/types", r -> {
            State.Account a = r.me();
            return J.o("result", true, "time", State.now(), "system", messages(a, 1, r.l("systemTime", 0)),
                    "delivery", messages(a, 2, r.l("deliveryTime", 0)), "sell", messages(a, 3, r.l("sellTime", 0)),
                    "assets", messages(a, 4, r.l("assetsTime", 0)));
        });
        on("mall", "GET", "/buyer/messages/types/{type}", r -> J.o("result", true, "time", State.now(),
                "messages", messages(r.me(), (int) r.vl("type"), r.l("time", 0))));
        on("mall", "GET", "/buyer/messages/{id}", r -> {
            State.Message m = S.messages.get(r.vl("id"));
            if (m == null || m.accountId != r.me().id) throw new StandIn.Fail(404, "消息不存在");
            m.read = true;
            JsonObject o = message(m);
            o.addProperty("result", true);
            return o;
        });

        // ------------------------------------------------------------ points, coupons, red packets
        on("mall", "GET", "/buyer/points", r -> {
            State.Account a = r.me();
            // the app asks type 1 for all, 2 for income (rows of type 1), 3 for spending (type 2)
            String type = "2".equals(r.p("type")) ? "1" : "3".equals(r.p("type")) ? "2" : "";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : S.pointLogs)
                if (l.get("accountId").getAsLong() == a.id && (type.isEmpty() || type.equals(l.get("type").getAsString()))) {
                    JsonObject o = l.deepCopy();
                    o.remove("accountId");
                    rows.add(o);
                }
            JsonObject page = J.page(rows, r.i("pageNum", 1), 10);
            return J.o("pointsAccount", J.o("enablePoints", String.valueOf(a.points)), "page", page);
        });
        on("mall", "GET", "/buyer/coupons", r -> {
            State.Account a = r.me();
            // the app asks status 1 for the usable coupons and 0 for the used and expired ones
            boolean usable = r.i("status", 1) == 1;
            List<JsonObject> rows = new ArrayList<>();
            for (State.Coupon c : S.couponsOf(a, -1)) if ((c.status == 0) == usable) rows.add(coupon(c));
            JsonObject page = J.page(rows, r.i("pageNum", 1), 10);
            return J.o("result", true, "now", State.now(), "pageNum", page.get("pageNum").getAsString(), "pageSize", "10",
                    "total", rows.size(), "pages", page.get("pages"), "size", page.get("size"), "list", page.get("list"));
        });
        on("mall", "DELETE", "/buyer/coupons", r -> {
            for (String id : r.p("ids").split(",")) {
                if (!id.trim().matches("\\d+")) continue;
                State.Coupon c = S.coupons.get(Long.parseLong(id.trim()));
                if (c != null && c.accountId == r.me().id) c.deleted = true;
            }
            return J.rd(true, "");
        });
        on("mall", "GET", "/buyer/red_bags", r -> {
            List<JsonObject> rows = new ArrayList<>();
            // the app asks useStatus 2 for the usable red packets (its list of them, the new buyer's packet)
            int status = r.i("useStatus", 2);
            for (State.RedBag b : S.redBagsOf(r.me(), false, status == 2 ? 0 : status)) rows.add(redBag(b));
            JsonObject page = J.page(rows, r.i("pageNumber", 1), 10);
            return J.o("now", State.now(), "overTime", 3 * State.DAY / 1000, "redBagPage", page);   // seconds, as the app compares
        });
        on("mall", "GET", "/buyer/red_bags/count", r -> J.o("useCount", S.redBagsOf(r.me(), false, 1).size(),
                "invalidCount", S.redBagsOf(r.me(), false, 2).size()));
        on("mall", "GET", "/activity/activities/redbags/{uuid}", r -> {
            JsonObject b = S.batchByUuid(r.v("uuid"));
            boolean can = b != null && (r.user == null || !hasBatch(r.user, b));
            return J.put(J.rd(b != null, b == null ? "红包活动不存在" : ""), "receive", can);
        });
        on("mall", "GET", "/activity/activities/redbags/{uuid}/receive", r -> {
            State.Account a = r.me();
            JsonObject b = S.batchByUuid(r.v("uuid"));
            if (b == null) return J.o("isSuccess", false, "receive", false, "errorMessage", "红包活动不存在", "redBags", new JsonArray());
            if (hasBatch(a, b)) return J.o("isSuccess", false, "receive", false, "errorMessage", "您已经领取过了", "redBags", new JsonArray());
            return J.o("isSuccess", true, "receive", true, "errorMessage", "", "redBags", J.a(redBag(S.giveRedBag(a, b))));
        });
        on("mall", "GET", "/cms/fragments/mobile/user/register/redpacket.html", r -> {
            JsonObject b = S.batchByUuid("rb-new-user");
            return J.o("buttonName", "立即领取", "caption", "新人专享" + State.money(b.get("denomination").getAsDouble()) + "元红包",
                    "updateTime", String.valueOf(State.now() / 60000 * 60000), "pic", "cms/redpacket.png");
        });

        // ------------------------------------------------------------ orders seen from the mall host
        on("mall", "GET", "/trade/order/order/counts", r -> {
            State.Account a = r.me();
            int[] st = new int[6];
            int toComment = 0;
            for (State.Order o : S.ordersOf(a, false)) {
                st[o.status]++;
                if (o.status == 4 && !o.commented) toComment++;
            }
            int refunds = 0;
            for (State.Dispute d : S.disputes.values()) if (d.accountId == a.id && !d.inlife && d.status < 10) refunds++;
            return J.o("success", true, "redBagCount", S.redBagsOf(a, false, 0).size(), "couponCount", S.couponsOf(a, 0).size(),
                    "pointsCount", a.points, "commentStatusNo", toComment, "refundCount", refunds, "orderStatus_0", st[0],
                    "orderStatus_1", st[1], "orderStatus_2", st[2], "orderStatus_3", st[3], "orderStatus_4", st[4], "orderStatus_5", st[5]);
        });
        on("mall", "GET", "/trade/order/confirm", r -> {
            State.Order o = S.order(r.me(), r.p("id"));
            try {
                S.receive(o);
            } catch (StandIn.Fail f) {
                return J.rd(false, f.getMessage());
            }
            return J.rd(true, "");
        });
        on("mall", "GET", "/trade/order/confirm/isDisputeIn", r -> {
            State.Order o = S.order(r.me(), r.p("purchaseOrderId"));
            boolean in = false;
            for (State.Line l : o.lines) in |= l.disputeState == 1;
            return J.rd(in, in ? "该订单有商品正在售后中" : "");
        });
        on("mall", "GET", "/trade/order/delivery/{no}", r -> {
            State.Order o = S.order(r.me(), r.v("no"));
            return ShopApi.parcels(o);
        });
        on("mall", "GET", "/delivery/findDeliveryOrderByPurchaseSerialNumber/{no}", r -> {
            State.Order o = S.order(r.me(), r.v("no"));
            JsonObject p = ShopApi.parcels(o).getAsJsonArray("parcels").get(0).getAsJsonObject();
            return J.o("result", o.status >= 3, "id", o.id, "expressNo", o.expressNo, "deliveryInfo", p.get("result"));
        });
        on("mall", "GET", "/evaluation/evaluations/{no}/evaluated", r -> {
            State.Order o = S.order(r.me(), r.v("no"));
            List<JsonObject> rows = new ArrayList<>();
            for (State.Review v : S.reviews.values())
                if (v.orderId == o.id) {
                    State.Product p = S.products.get(v.itemId);
                    rows.add(J.o("image", p.image(), "itemImageKey", p.image(), "itemName", p.name, "itemId", String.valueOf(p.id),
                            "pictures", v.pictures, "createdAt", v.createdAt, "skuDesc", v.skuDesc, "content", v.content,
                            "reply", J.o("content", v.reply), "status", 1, "matchLevel", v.matchLevel));
                }
            return J.o("commentList", rows);
        });

        // ------------------------------------------------------------ disputes (after-sales)
        on("mall", "GET", "/buyer/dispute_orders/new", r -> {
            State.Account a = r.me();
            long lineId = r.l("orderItemId", 0);
            State.Line l = line(a, lineId);
            State.Dispute d = openDispute(a, lineId);
            return J.o("disputeNo", d != null ? d.no : "R" + (++S.seq), "minDisputeNum", 1, "canDisputeNum", l.number, "reuslt", true,
                    "result", true);
        });
        on("mall", "GET", "/buyer/dispute_reasons", r -> J.o("result", true, "reasonList", reasons()));
        on("mall", "GET", "/buyer/dispute_orders/fee", r -> {
            State.Account a = r.me();
            long lineId = r.l("orderItemId", 0);
            if (lineId == 0 && !r.p("disputeNo").isEmpty()) lineId = S.dispute(a, r.p("disputeNo")).lineId;
            State.Line l = line(a, lineId);
            State.Order o = orderOf(l);
            int n = Math.max(1, Math.min(l.number, r.i("number", l.number)));
            double items = State.round(l.price * n * payRatio(o));
            boolean all = n == l.number && o.lines.size() == 1 && o.status == 2;
            return J.o("info", "最多可退" + State.money(items + (all ? o.freight : 0)) + "元", "itemDisputeTotal", items,
                    "totalDelivery", all ? o.freight : 0);
        });
        on("mall", "POST", "/buyer/dispute_orders", r -> {
            State.Account a = r.me();
            long lineId = r.l("orderItemId", 0);
            State.Line l = line(a, lineId);
            State.Order o = orderOf(l);
            if (o.status < 2) return J.rd(false, "订单未付款，不能申请售后");
            if (openDispute(a, lineId) != null) return J.rd(false, "该商品已在售后中");
            State.Dispute d = new State.Dispute();
            d.no = "R" + (++S.seq);
            d.accountId = a.id;
            d.orderId = o.id;
            d.lineId = lineId;
            d.status = 1;
            d.createdAt = State.now();
            S.disputes.put(d.no, d);
            if (!applyDispute(r, d, l, o)) {
                S.disputes.remove(d.no);
                return J.rd(false, "退款金额超出可退金额");
            }
            l.disputeState = 1;
            l.disputeNo = d.no;
            S.disputeLog(d, "买家发起了" + (d.type == 2 ? "退货退款" : "退款") + "申请", 1, "退款原因", d.reason, "退款金额",
                    State.money(d.amount) + "元", "退款说明", d.memo, "凭证", d.images);
            if (d.type == 2) agreeReturn(d);
            return J.put(J.rd(true, ""), "disputeNo", d.no);
        });
        on("mall", "GET", "/buyer/dispute_orders/{no}/edit", r -> {
            State.Account a = r.me();
            State.Dispute d = S.dispute(a, r.v("no"));
            State.Line l = line(a, d.lineId);
            State.Order o = orderOf(l);
            return J.o("result", true, "error", "", "refundNo", d.no, "disputeStatus", d.status, "orderStatus", o.status,
                    "refundItemName", l.name, "itemSku", l.skuName, "refundAmount", d.amount, "disputeDelivery", 0,
                    "singleUnitPrice", l.price, "refundMemo", d.memo, "disputeReasonId", d.reasonId, "disputeReasonMemo", d.memo,
                    "reasonList", reasons(), "canDisputeNum", l.number, "minDisputeNum", 1, "disputeUpdatedAt", String.valueOf(d.updatedAt),
                    "disputeType", d.type, "refundItemImageUrl", Images.HOST + l.image, "disputeTotal", State.round(l.price * l.number),
                    "refundStatus", disputeStatusName(d), "refundNum", d.number, "orderItemId", l.id, "disputeOperatorType", 1,
                    "refundReason", d.reason, "info", "最多可退" + State.money(l.price * l.number) + "元");
        });
        on("mall", "PUT", "/buyer/dispute_orders/{no}", r -> {
            State.Account a = r.me();
            State.Dispute d = S.dispute(a, r.v("no"));
            if (d.status != 1) return J.rd(false, "当前状态不能修改申请");
            if (!r.p("updatedAt").isEmpty() && r.l("updatedAt", 0) != d.updatedAt) return J.rd(false, "申请已被更新，请刷新后再试");
            State.Line l = line(a, d.lineId);
            if (!r.q.isEmpty() && !applyDispute(r, d, l, orderOf(l))) return J.rd(false, "退款金额超出可退金额");
            S.disputeLog(d, "买家修改了申请", 1, "退款原因", d.reason, "退款金额", State.money(d.amount) + "元");
            return J.put(J.rd(true, ""), "disputeNo", d.no);
        });
        on("mall", "POST", "/buyer/dispute_images", r -> J.put(J.rd(true, ""), "path", Images.store("dispute", image(r))));
        on("mall", "POST", "/buyer/feedbacks/imgs", r -> J.put(J.rd(true, ""), "path", Images.store("feedback", image(r))));
        on("mall", "POST", "/buyer/dispute_comments", r -> {
            State.Dispute d = S.dispute(r.me(), r.p("disputeNo"));
            if (r.p("comment").isEmpty() && r.p("images").isEmpty()) return J.rd(false, "请填写留言");
            S.disputeLog(d, "买家留言", 1, "留言", r.p("comment"), "凭证", r.p("images"));
            return J.rd(true, "");
        });
        on("mall", "POST", "/buyer/feedbacks", r -> {
            if (r.p("contents").trim().isEmpty()) return J.rd(false, "请填写反馈内容");
            S.feedbacks.add(J.o("accountId", r.user == null ? 0 : r.user.id, "contents", r.p("contents"), "contract", r.p("contract"),
                    "images", r.p("images"), "at", State.now()));
            return J.rd(true, "感谢您的反馈");
        });
        on("mall", "GET", "/buyer/custom/questions", r -> {
            String k = r.p("keyword");
            List<JsonObject> qs = new ArrayList<>();
            for (JsonElement e : S.texts.getAsJsonArray("faq")) {
                String q = e.getAsJsonArray().get(0).getAsString(), a = e.getAsJsonArray().get(1).getAsString();
                if (k.isEmpty() || q.contains(k) || a.contains(k)) qs.add(J.o("name", q, "answer", a));
            }
            return J.o("result", !qs.isEmpty(), "questions", qs, "warn", qs.isEmpty() ? "没有找到相关问题，请换个说法试试" : "");
        });
        // the help centre page HelpActivity opens (test.shop.example): the seed's questions and answers
        on("img", "GET", "/shop-help/views/help_center.php", r -> {
            StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>帮助中心</title></head><body><h3>帮助中心</h3>");
            for (JsonElement e : S.texts.getAsJsonArray("faq"))
                b.append("<h4>").append(e.getAsJsonArray().get(0).getAsString()).append("</h4><p>").append(e.getAsJsonArray().get(1).getAsString()).append("</p>");
            return new StandIn.Reply("text/html; charset=utf-8", b.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });

        // ------------------------------------------------------------ app reports
        StandIn.H report = r -> {
            S.reports.add(J.o("path", r.path, "params", J.t(r.q), "at", State.now()));
            return J.rd(true, "");
        };
        on("mall", "POST", "/app/data/start", report);
        on("mall", "POST", "/app/data/register", report);
        on("mall", "POST", "/app/data/duration", report);
        on("mall", "POST", "/app/data/mobile", report);
        on("stream", "POST", "/foo/visit", r -> {
            S.reports.add(J.o("path", r.path, "params", J.t(r.q), "at", State.now()));
            return J.o("success", "true", "count", S.reports.size());
        });
        on("mall", "GET", "/cms/fragments/mobile/android/versionUpdate.html", r -> {
            // the newest version is the one asking (its User-Agent says "YTX/1.3.0 …"), so no update is offered
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("YTX/([0-9][0-9.]*)").matcher(r.agent);
            String v = m.find() ? m.group(1) : "1";
            int code = Integer.parseInt(v.replace(".", ""));
            return J.o("versionCode", code, "message", "已是最新版本 " + v, "must", false, "title", "版本更新", "url", "http://app.mall.example/download");
        });
        // ------------------------------------------------------------ captcha type, WeChat id, appeal, red packets, share
        on("mall", "GET", "/user/captcha/type", r -> {
            // the graphic captcha ("1") once this client has failed three times, else none ("0")
            boolean need = S.tries.getOrDefault("c:" + r.cid, 0) >= 3 || (r.user != null && S.tries.getOrDefault("m:" + r.user.mobile, 0) >= 3);
            return J.ok(J.o("captchaType", need ? "1" : "0", "captchaId", need ? r.cid : ""));
        });
        on("mall", "POST", "/accounts/wechat", r -> {
            State.Account a = r.me();
            if (r.p("wechat").trim().isEmpty()) throw new StandIn.Fail(400, "请填写微信号");
            a.wechat = r.p("wechat").trim();
            return J.o("success", "true", "result", true);
        });
        on("mall", "POST", "/buyer/dispute_orders/{no}/platform", r -> {
            State.Dispute d = S.dispute(r.me(), r.v("no"));
            if (d.status >= 10) return J.rd(false, "售后单已结束");
            if (!r.p("updatedAt").isEmpty() && r.l("updatedAt", 0) != d.updatedAt) return J.rd(false, "售后单已更新，请刷新后再试");
            if (r.p("appeal").trim().isEmpty()) return J.rd(false, "请填写申诉说明");
            d.platformIn = true;
            S.disputeLog(d, "买家申请平台介入", 1, "申诉原因", reason(r.l("reasonId", 5)), "申诉说明", r.p("appeal"), "联系电话", r.p("phone"),
                    "凭证", r.p("images"));
            return J.rd(true, "平台客服将在3个工作日内介入处理");
        });
        on("mall", "GET", "/activity/redbags/{uuid}", r -> {
            JsonObject b = S.batchByUuid(r.v("uuid"));
            if (b == null) return J.fail("not_found", "红包活动不存在");
            return J.ok(J.o("isReceive", r.user == null || !hasBatch(r.user, b), "redBags", new JsonArray()));
        });
        on("mall", "GET", "/activity/redbags/{uuid}/receive", r -> {
            State.Account a = r.me();
            JsonObject b = S.batchByUuid(r.v("uuid"));
            if (b == null) return J.fail("not_found", "红包活动不存在");
            if (hasBatch(a, b)) return J.fail("received", "您已经领取过了");
            JsonArray bags = J.a(redBag(S.giveRedBag(a, b)));
            return J.ok(J.o("isReceive", false, "redBags", bags, "list", bags));
        });
        on("app", "POST", "/promotionRule/getShare", r -> {
            State.Account a = r.me();
            return J.put(J.rd(true, ""), "shareToken", Integer.toHexString(("share" + a.id).hashCode()),
                    "shareDescription", "邀请好友注册，好友得" + State.money(newUserRedBag()) + "元红包");
        });
    }

    // ---------------------------------------------------------------- helpers

    static double newUserRedBag() {
        return S.batchByUuid("rb-new-user").get("denomination").getAsDouble();
    }

    static String regionPath(String code) {
        StringBuilder b = new StringBuilder();
        for (int len : new int[]{2, 4, 6}) {
            if (code.length() < 6) break;
            String c = code.substring(0, len) + "000000".substring(len);
            String n = S.regionName(c, "");
            if (!n.isEmpty() && b.indexOf(n) < 0) b.append(b.length() > 0 ? " " : "").append(n);
        }
        return b.toString();
    }

    static JsonArray children(String code) {
        JsonObject r = S.region(code, S.regions);
        return r == null || !r.has("children") ? new JsonArray() : r.getAsJsonArray("children");
    }

    static JsonArray regions(JsonArray from, String parent, int level, int depth) {
        JsonArray out = new JsonArray();
        for (JsonElement e : from) {
            JsonObject r = e.getAsJsonObject();
            JsonObject o = J.o("id", Long.parseLong(r.get("code").getAsString()), "code", r.get("code"), "parentCode", parent,
                    "name", r.get("name"), "type", String.valueOf(level), "regionLevel", level, "status", 1,
                    "createdAt", "2018-01-01 00:00:00", "updatedAt", "2018-01-01 00:00:00");
            if (depth > 1 && r.has("children"))
                o.add("regionVOList", regions(r.getAsJsonArray("children"), r.get("code").getAsString(), level + 1, depth - 1));
            else o.add("regionVOList", new JsonArray());
            out.add(o);
        }
        return out;
    }

    static JsonObject address(State.Address x) {
        return J.o("id", x.id, "accountId", x.accountId, "consignee", x.consignee, "userName", x.consignee, "mobile", x.mobile,
                "telPhone", x.phone, "phone", x.phone, "zip", x.zip, "countryCode", "CN", "country", "中国", "provinceCode", x.provinceCode,
                "province", x.province, "cityCode", x.cityCode, "city", x.city, "areaCode", x.areaCode, "area", x.area,
                "townCode", x.townCode, "town", x.town, "address", x.address, "isDefault", x.isDefault, "status", 1,
                "createdAt", State.time(x.createdAt), "updatedAt", State.time(x.updatedAt));
    }

    static void setField(Object o, String k, String v) {
        try {
            o.getClass().getDeclaredField(k).set(o, v);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setDefault(State.Account a, State.Address x) {
        for (State.Address y : S.addressesOf(a, x.inlife)) y.isDefault = y == x;
    }

    static JsonObject favItem(StandIn.Req r, boolean add) {
        State.Account a = r.me();
        long id = r.vl("id");
        S.product(id);
        if (add) a.favItems.put(id, stamp());
        else a.favItems.remove(id);
        return J.put(J.rd(true, add ? "收藏成功" : "已取消收藏"), "allCollection", a.favItems.size() >= 100);
    }

    static <K, V> List<Map.Entry<K, V>> reversed(Map<K, V> m) {
        List<Map.Entry<K, V>> l = new ArrayList<>(m.entrySet());
        java.util.Collections.reverse(l);
        return l;
    }

    static JsonObject collectionItem(State.Product p, long at) {
        State.Shop s = S.shop(p.shopId);
        return J.o("id", p.id, "name", p.name, "brief", p.brief, "iconImageKey", p.image(), "lowPrice", p.low(),
                "highPrice", String.valueOf(p.high()), "salePrice", p.low(), "marketPrice", (int) p.marketLow(), "stockNum", p.stock(),
                "soldNum", p.soldNum, "status", p.off ? 0 : 1, "brandId", p.brandId, "brandName", S.brandName(p), "categoryId", p.categoryId,
                "sellerAccountId", s.sellerAccountId, "sellerShopId", s.id, "sellerShopName", s.name, "sellerName", s.name,
                "sellerId", s.sellerAccountId, "commentCount", S.reviewsOf(p.id).size(), "clickCount", String.valueOf(p.clickCount),
                "favoritesNum", favCount(p.id), "saleMinNum", 1, "saleMaxNum", 99, "createdAt", at, "updatedAt", at, "type", 1, "unit", 1);
    }

    static int favCount(long itemId) {
        int n = 0;
        for (State.Account a : S.accounts.values()) if (a.favItems.containsKey(itemId)) n++;
        return n;
    }

    static JsonObject message(State.Message m) {
        return J.o("id", m.id, "userId", m.accountId, "title", m.title, "content", m.content, "summary", m.content, "descr", m.content,
                "name", m.title, "img", m.img, "itemId", m.itemId, "publishDate", m.publishDate, "status", m.read ? 1 : 0,
                "url", "", "orderNo", m.orderNo, "itemNo", 1, "price", m.price, "subtype", m.subtype);
    }

    static List<JsonObject> messages(State.Account a, int type, long after) {
        List<JsonObject> out = new ArrayList<>();
        for (State.Message m : S.messagesOf(a, type, after)) {
            out.add(message(m));
            m.read = true;
        }
        return out;
    }

    static JsonObject coupon(State.Coupon c) {
        return J.o("id", c.id, "couponId", c.id, "batchCode", c.batchCode, "name", c.name, "startTime", c.startTime,
                "endTime", c.endTime, "receiveTime", c.receivedAt, "conditionFullAmount", State.money(c.conditionFullAmount),
                "denomination", State.money(c.denomination), "useTime", c.usedAt == 0 ? "" : State.time(c.usedAt),
                "creatorNickName", S.shop(c.shopId).name, "whetherReceive", true);
    }

    static JsonObject redBag(State.RedBag b) {
        return J.o("id", b.id, "batchCode", b.batchCode, "codNum", b.batchCode + b.id, "names", b.names, "denomination", b.denomination,
                "useCondition", b.useCondition, "provideDate", b.provideDate, "efficientDate", b.efficientDate,
                "efficientEndDate", b.efficientEndDate, "accountId", b.accountId, "useDatedAt", b.usedAt, "useStatus", b.useStatus,
                "status", b.useStatus, "useWay", 1, "useWayText", "全场通用", "enumStatus", b.useStatus == 0 ? "UNUSED" : "USED",
                "enumType", "PLATFORM", "types", 1, "typeText", "平台红包", "version", "1", "createAt", b.provideDate,
                "expire", (int) Math.max(0, (b.efficientEndDate - State.now()) / State.DAY));
    }

    static boolean hasBatch(State.Account a, JsonObject b) {
        for (State.RedBag x : S.redBags.values()) if (x.accountId == a.id && x.batchId == b.get("id").getAsLong()) return true;
        return false;
    }

    // disputes

    static State.Line line(State.Account a, long lineId) {
        for (State.Order o : S.ordersOf(a, false)) for (State.Line l : o.lines) if (l.id == lineId) return l;
        for (State.Order o : S.ordersOf(a, true)) for (State.Line l : o.lines) if (l.id == lineId) return l;
        throw new StandIn.Fail(404, "订单商品不存在");
    }

    static State.Order orderOf(State.Line l) {
        for (State.Order o : S.orders.values()) if (o.lines.contains(l)) return o;
        throw new StandIn.Fail(404, "订单不存在");
    }

    /** Share of the goods' price the buyer actually paid (after coupons and red packets; a gift card's deduction is paid). */
    static double payRatio(State.Order o) {
        return o.itemsTotal <= 0 ? 1 : Math.min(1, (o.total + o.giftCut - o.freight) / o.itemsTotal);
    }

    static State.Dispute openDispute(State.Account a, long lineId) {
        for (State.Dispute d : S.disputes.values()) if (d.accountId == a.id && d.lineId == lineId && d.status < 10) return d;
        return null;
    }

    static JsonArray reasons() {
        JsonArray a = new JsonArray();
        for (String[] x : S.reasons()) a.add(J.o("id", Long.parseLong(x[0]), "reason", x[1], "memo", ""));
        return a;
    }

    static String reason(long id) {
        for (String[] x : S.reasons()) if (x[0].equals(String.valueOf(id))) return x[1];
        return "其他";
    }

    static boolean applyDispute(StandIn.Req r, State.Dispute d, State.Line l, State.Order o) {
        d.type = r.i("type", d.type == 0 ? 1 : d.type);
        d.number = Math.max(1, Math.min(l.number, r.i("number", d.number == 0 ? l.number : d.number)));
        d.reasonId = r.l("reasonId", d.reasonId);
        d.reason = reason(d.reasonId);
        if (!r.p("memo").isEmpty()) d.memo = r.p("memo");
        if (!r.p("images").isEmpty()) d.images = r.p("images");
        double max = State.round(l.price * d.number * payRatio(o) + (o.lines.size() == 1 && o.status == 2 ? o.freight : 0));
        d.amount = State.round(r.d("disputeTotal", d.amount > 0 ? Math.min(d.amount, max) : max));
        return d.amount > 0 && d.amount <= max + 0.001;
    }

    /** The seller stand-in agrees to every return-goods request at once. */
    static void agreeReturn(State.Dispute d) {
        d.status = 2;
        S.disputeLog(d, "卖家同意了退货申请", 2, "退货地址", "广州市天河区体育西路3号 售后部", "说明", "请在7天内寄回商品并填写运单号");
    }

    static String disputeStatusName(State.Dispute d) {
        switch (d.status) {
            case 2:
                return "待买家退货";
            case 3:
                return "待卖家收货";
            case 10:
                return "退款关闭";
            case 11:
                return "退款成功";
            default:
                return "待卖家处理";
        }
    }

    /** The uploaded image of a request: a multipart file or the base64 "image" field. */
    static Object image(StandIn.Req r) {
        if (!r.files.isEmpty()) return r.files.values().iterator().next();
        String data = r.p("image");
        if (data.isEmpty()) throw new StandIn.Fail(400, "没有图片");
        return data;
    }
}
