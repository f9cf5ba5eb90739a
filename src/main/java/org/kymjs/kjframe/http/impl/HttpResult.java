package org.kymjs.kjframe.http.impl;

import org.json.JSONObject;
import org.kymjs.kjframe.data.JsonResult;

import java.util.List;

/**
 * What a request hands to its listener: the built entity (data), the raw reply (jsonData), the
 * Gson-parsed envelope (jsonResult), and a message for the user (msg; message keeps the server's
 * own text).
 */
public class HttpResult<T> {
    private T data;
    private JSONObject jsonData;
    private String msg;
    private String message;
    private JsonResult<T> jsonResult;
    private JsonResult<List<T>> jsonListResult;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public JSONObject getJsonData() {
        return jsonData;
    }

    public void setJsonData(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JsonResult<T> getJsonResult() {
        return jsonResult;
    }

    public void setJsonResult(JsonResult<T> jsonResult) {
        this.jsonResult = jsonResult;
    }

    public void setJsonListResult(JsonResult<List<T>> jsonListResult) {
        this.jsonListResult = jsonListResult;
    }
}
