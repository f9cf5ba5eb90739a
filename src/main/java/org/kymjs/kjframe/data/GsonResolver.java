/*
 * Turns JSON text into JsonResult objects with Gson. TypeBuilder builds the full generic target
 * type at runtime, so Gson fills data with the requested class. When a note is given, getNoteJson
 * first narrows the input to that top-level member, and only that member is parsed.
 */
package org.kymjs.kjframe.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

public class GsonResolver implements IResolver {
    private Gson gson;

    public GsonResolver() {
        gson = new Gson();
    }

    /**
     * Parses json as a JSON object and returns its member named note as JSON text. Throws if json
     * or note is empty, or if the parsed element is JSON null.
     */
    public String getNoteJson(String json, String note) {
        if (TextUtils.isEmpty(json))
            throw new RuntimeException("json字符串");
        if (TextUtils.isEmpty(note))
            throw new RuntimeException("note标签不能为空");
        JsonElement element = new JsonParser().parse(json);
        if (element.isJsonNull())
            throw new RuntimeException("得到的jsonElement对象为空");
        // Gson's getAsJsonObject throws when the top-level value is an array or a primitive, so
        // only a JSON object can have a note looked up.
        JsonObject obj = element.getAsJsonObject();
        JsonElement member = obj.get(note);
        if (member == null)
            throw new RuntimeException("json中不存在" + note + "标签");
        // toString writes the member back out as JSON text, so nested objects and arrays reach
        // fromJson in a form it can parse.
        return member.toString();
    }

    @Override
    public <T> JsonResult<List<T>> parserArray(String json, String note, Class<T> clazz) {
        String jsonValue = json;
        if (note != null)
            jsonValue = getNoteJson(json, note);
        Type type;
        // With no class the raw JsonResult type is used, so data is not bound to any caller type
        // and Gson picks its own default representation.
        if (clazz == null)
            type = TypeBuilder.newInstance(JsonResult.class).build();
        else
            type = TypeBuilder
                    .newInstance(JsonResult.class)
                    .beginSubType(List.class)
                    .addTypeParam(clazz)
                    .endSubType()
                    .build();
        JsonResult<List<T>> list = gson.fromJson(jsonValue, type);
        return list;
    }

    @Override
    public <T> JsonResult<T> parserObject(String json, String note,  Class<T> clazz) {
        String jsonValue = json;
        if (note != null)
            jsonValue = getNoteJson(json, note);
        Type type;
        if (clazz == null)
            type = TypeBuilder.newInstance(JsonResult.class).build();
        else
            type = TypeBuilder
                    .newInstance(JsonResult.class)
                    .addTypeParam(clazz)
                    .build();
        JsonResult<T> object = gson.fromJson(jsonValue, type);
        return object;
    }
}
