/*
 * Stand-in backend (see StandIn): JSON building helpers and the reply envelopes the app's three
 * parsing styles expect (Entity beans, raw JSON with "success", and the JsonResult envelope).
 */
package com.belromex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

final class J {
    private J() {
    }

    /** An object from key, value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            JsonElement e = t(kv[i + 1]);
            if (!e.isJsonNull()) o.add((String) kv[i], e);
        }
        return o;
    }

    static JsonElement t(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(t(x));
            return a;
        }
        return StandIn.GSON.toJsonTree(v);
    }

    static JsonArray a(Object... items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(t(x));
        return a;
    }

    /** Adds the pairs to o (for replies built in steps). */
    static JsonObject put(JsonObject o, Object... kv) {
        for (Map.Entry<String, JsonElement> e : o(kv).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /** The Kotlin managers' JsonResult envelope: success "TRUE" with data. */
    static JsonObject ok(Object data) {
        return o("success", "TRUE", "succeed", true, "code", "200", "message", "成功", "data", data == null ? new JsonObject() : data);
    }

    /** A refused call in every style's words: JsonResult "FALSE", raw "success" and the beans' error keys. */
    static JsonObject fail(String code, String message) {
        return o("success", "FALSE", "succeed", false, "failed", true, "code", code, "message", message, "msg", message,
                "error", message, "errorMessage", message, "result", false, "isSuccess", false);
    }

    /** A ResultDate reply (result, success and isSuccess agree; the message in error, msg and errorMessage). */
    static JsonObject rd(boolean ok, String message) {
        return o("result", ok, "success", ok, "isSuccess", ok, "error", message, "msg", message, "errorMessage", message);
    }

    static <T> List<T> slice(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** A PageHelper-style page of already converted rows, with both spellings of its flags. */
    static JsonObject page(List<?> all, int pageNum, int pageSize) {
        if (pageNum < 1) pageNum = 1;
        if (pageSize < 1) pageSize = 10;
        int total = all.size();
        int pages = (total + pageSize - 1) / pageSize;
        List<?> rows = slice(all, pageNum, pageSize);
        int start = rows.isEmpty() ? 0 : (pageNum - 1) * pageSize + 1;
        List<Integer> nums = new ArrayList<>();
        for (int i = 1; i <= pages; i++) nums.add(i);
        boolean last = pageNum >= pages;
        return o("pageNum", pageNum, "pageSize", pageSize, "size", rows.size(), "startRow", start,
                "endRow", rows.isEmpty() ? 0 : start + rows.size() - 1, "total", total, "pages", pages, "list", rows,
                "firstPage", 1, "prePage", Math.max(0, pageNum - 1), "nextPage", last ? 0 : pageNum + 1,
                "lastPage", Math.max(1, pages), "isFirstPage", pageNum == 1, "isLastPage", last,
                "hasPreviousPage", pageNum > 1, "hasNextPage", !last, "isHasPreviousPage", pageNum > 1,
                "isHasNextPage", !last, "navigatePages", 8, "navigatepageNums", nums);
    }
}
