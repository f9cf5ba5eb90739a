/*
 * Stand-in backend (see StandIn): merchant onboarding (seller/enter/...) and the management of a
 * merchant account bound to the buyer (seller/seller/...), endpoints that ShopManager calls.
 * Merchant accounts are the seed's shops: user name in "sellerUser", password in "sellerPassword",
 * phone in "contactsMobile".
 */
package com.belromex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.belromex.standin.StandIn.on;

final class MerchantApi {
    private MerchantApi() {
    }

    static final State S = State.S;

    static JsonObject entry(State.Account a, boolean logs) {
        JsonObject seller = a.merchantStatus == 0 && a.company == null ? null : J.o("id", String.valueOf(a.id), "accountId", String.valueOf(a.id),
                "buyerAccountId", String.valueOf(a.id), "nickName", a.nickName, "checkStatus", a.merchantStatus, "status", a.merchantStatus,
                "createdAt", State.time(a.createdAt), "enterAt", State.time(a.createdAt), "subTime", State.time(State.now()),
                "updatedAt", State.now()); // millis: the review page reads it as a time in ms
        JsonArray l = new JsonArray();
        if (logs && a.merchantStatus == 1)
            l.add(J.o("remark", J.o("shopBase", "资料已提交，等待审核", "company", a.company == null ? "" : "企业资料已提交").toString()));
        return J.o("seller", seller, "sellerCheckLogs", l);
    }

    static State.Shop seller(State.Account a) {
        if (a.boundSeller == 0) return null;
        for (State.Shop s : S.shops.values()) if (s.sellerAccountId == a.boundSeller) return s;
        return null;
    }

    static State.Shop sellerById(long id) {
        for (State.Shop s : S.shops.values()) if (s.sellerAccountId == id && !s.sellerUser.isEmpty()) return s;
        return null;
    }

    static JsonObject raw(boolean ok, String message) {
        return J.o("success", ok ? "TRUE" : "FALSE", "message", message, "msg", message);
    }

    /** Sets the empty-text members of a saved form to null, at any depth. */
    static void unset(JsonObject o) {
        for (String k : new java.util.ArrayList<>(o.keySet())) {
            com.google.gson.JsonElement v = o.get(k);
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().isEmpty()) o.add(k, com.google.gson.JsonNull.INSTANCE);
            else if (v.isJsonObject()) unset(v.getAsJsonObject());
        }
    }

    static void routes() {
        on("shop", "GET", "/seller/enter/status", r -> J.ok(r.user == null ? J.o("seller", null) : entry(r.me(), false))); // the mine tab asks logged out too
        on("shop", "GET", "/seller/enter/progress", r -> J.ok(entry(r.me(), true)));
        on("shop", "PUT", "/seller/enter/revoke", r -> {
            State.Account a = r.me();
            if (a.merchantStatus != 1) return J.fail("status", "当前没有审核中的申请");
            a.merchantStatus = 11;
            return J.ok(entry(a, false));
        });
        on("shop", "GET", "/seller/enter/agreement", r -> J.ok(J.o("agreement", J.o("id", r.i("type", 6), "type", r.i("type", 6),
                "name", "商家入驻协议", "content", S.texts.get("agreement"), "path", "",
                "status", 1, "createdAt", 1514736000000L, "updatedAt", 1514736000000L))));
        on("shop", "GET", "/seller/enter/store_types", r -> {
            JsonArray types = S.texts.getAsJsonArray("storeTypes");
            return J.ok(J.o("contentJson", J.o("storeType", types)));
        });
        on("shop", "GET", "/seller/enter/company", r -> {
            State.Account a = r.me();
            JsonObject c = a.company == null ? new JsonObject() : a.company.deepCopy();
            unset(c); // fields the form left empty come back null, as the form reads them
            JsonArray creds = J.a(J.o("id", 1, "name", "食品经营许可证", "industryCredentialId", 1, "sequence", 0, "required", false, "timeType", 0, "num", 1),
                    J.o("id", 2, "name", "品牌授权书", "industryCredentialId", 2, "sequence", 1, "required", false, "timeType", 0, "num", 1));
            if (!c.has("companyAuthQualifications")) c.add("companyAuthQualifications", new JsonArray());
            c.add("industryCredentialMetaProperties", creds);
            // written with its nulls: an absent member would leave the form's default ("") in place
            return new StandIn.Reply("application/json; charset=utf-8", new com.google.gson.GsonBuilder().serializeNulls()
                    .disableHtmlEscaping().create().toJson(J.ok(c)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        on("shop", "POST", "/seller/enter/company", r -> {
            State.Account a = r.me();
            JsonObject in = r.jo();
            boolean draft = in.has("draft") && in.get("draft").getAsString().matches("1|true"); // the form sends 1 or 0
            JsonObject base = in.has("companyBaseAuth") && in.get("companyBaseAuth").isJsonObject() ? in.getAsJsonObject("companyBaseAuth") : in;
            String name = base.has("companyName") ? base.get("companyName").getAsString().trim() : "";
            if (!draft && name.isEmpty()) return J.o("succeed", false, "message", "请填写公司名称");
            if (a.merchantStatus == 1 && !draft) return J.o("succeed", false, "message", "资料正在审核中");
            a.company = in.deepCopy();
            a.company.remove("draft");
            a.merchantStatus = draft ? 11 : 1;
            return J.o("succeed", true, "success", true, "result", true, "message", draft ? "已保存草稿" : "已提交审核");
        });
        on("shop", "POST", "/seller/enter/store", r -> {
            State.Account a = r.me();
            JsonObject in = r.jo();
            JsonObject store = in.has("jsonStr") && in.get("jsonStr").isJsonObject() ? in.getAsJsonObject("jsonStr") : new JsonObject();
            for (String k : new String[]{"shopName", "principal", "principalMobile"})
                if (!store.has(k) || store.get(k).getAsString().trim().isEmpty()) return J.o("succeed", false, "message", "请填写完整的店铺信息");
            if (!UserApi.mobileOk(store.get("principalMobile").getAsString())) return J.o("succeed", false, "message", "负责人电话格式不正确");
            if (a.merchantStatus == 1) return J.o("succeed", false, "message", "资料正在审核中");
            a.enterStore = in.deepCopy();
            return J.o("succeed", true, "message", "已保存");
        });
        on("shop", "POST", "/seller/enter/upload", r -> {
            r.me();
            if (r.files.isEmpty()) return J.o("succeed", false, "message", "没有图片");
            return J.o("fileName", Images.store("seller", r.files.values().iterator().next()));
        });

        on("shop", "GET", "/seller/seller/info", r -> {
            State.Shop s = seller(r.me());
            if (s == null) return J.o("succeed", false, "message", "尚未绑定商家账号");
            return J.o("data", J.o("seller", J.o("sellerAccountId", s.sellerAccountId, "mobile", s.contactsMobile, "sellerName", s.name)));
        });
        on("shop", "POST", "/seller/seller/unbind", r -> {
            State.Account a = r.me();
            if (a.boundSeller == 0) return raw(false, "尚未绑定商家账号");
            a.boundSeller = 0;
            return raw(true, "已解除绑定");
        });
        on("shop", "POST", "/seller/seller/bind", r -> {
            State.Account a = r.me();
            for (State.Shop s : S.shops.values())
                if (!s.sellerUser.isEmpty() && s.sellerUser.equals(r.p("userName"))) {
                    if (!s.sellerPassword.equals(r.p("password"))) return raw(false, "密码错误");
                    for (State.Account o : S.accounts.values())
                        if (o != a && o.boundSeller == s.sellerAccountId) return raw(false, "该商家账号已被其他用户绑定");
                    a.boundSeller = s.sellerAccountId;
                    return raw(true, "绑定成功");
                }
            return raw(false, "商家账号不存在");
        });
        on("shop", "GET", "/seller/seller/check", r -> {
            r.me();
            for (State.Shop s : S.shops.values())
                if (!s.sellerUser.isEmpty() && s.sellerUser.equals(r.p("userName")))
                    return J.o("data", J.o("mobile", s.contactsMobile, "sellerAccountId", s.sellerAccountId));
            return J.o("succeed", false, "message", "商家账号不存在");
        });
        on("shop", "POST", "/seller/seller/password", r -> {
            r.me();
            State.Shop s = sellerById(r.l("sellerAccountId", 0));
            if (s == null) return raw(false, "商家账号不存在");
            if (!UserApi.code(s.contactsMobile, r.p("activation"), true)) return raw(false, "验证码不正确");
            if (r.p("password").length() < 6) return raw(false, "密码至少6位");
            s.sellerPassword = r.p("password");
            return raw(true, "密码已修改");
        });
        on("shop", "POST", "/seller/seller/mobile/check_old", r -> {
            r.me();
            State.Shop s = sellerById(r.l("sellerAccountId", 0));
            if (s == null) return raw(false, "商家账号不存在");
            String m = r.p("mobile").isEmpty() ? s.contactsMobile : r.p("mobile");
            if (!m.equals(s.contactsMobile)) return raw(false, "原手机号不正确");
            return UserApi.code(m, r.p("activation"), true) ? raw(true, "") : raw(false, "验证码不正确");
        });
        on("shop", "POST", "/seller/seller/mobile/check_new", r -> {
            r.me();
            State.Shop s = sellerById(r.l("sellerAccountId", 0));
            if (s == null) return raw(false, "商家账号不存在");
            if (!UserApi.mobileOk(r.p("mobile"))) return raw(false, "手机号格式不正确");
            if (!UserApi.code(r.p("mobile"), r.p("activation"), true)) return raw(false, "验证码不正确");
            s.contactsMobile = r.p("mobile");
            return raw(true, "手机号已更换");
        });
    }
}
