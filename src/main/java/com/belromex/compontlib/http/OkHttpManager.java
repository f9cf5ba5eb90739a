/*
 * Wraps an OkHttpClient so that callers can send form, query-string, JSON-body and multipart
 * requests, and can download files, with the results delivered to listener callbacks on the
 * Android main thread. Each public resolve, jsonResolve or upload method pairs a builder
 * (buildRequest, buildRequestJson, buildRequestPut or a multipart builder) with one of three
 * doRequest overloads. Each overload picks how the response is parsed: raw JSONObject,
 * Entity.Builder, DataResolverManager class mapping, or raw bytes. The overloads enqueue
 * asynchronously and hand results to callBack* helpers, which post through the shared main-looper
 * handler. Failures are reported with negative codes: -2 for parse or internal errors, -3 for
 * network errors and -10 for server-declared errors.
 */
package com.belromex.compontlib.http;

import android.os.Handler;
import android.os.Looper;

import com.belromex.compontlib.utils.ContextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.kymjs.kjframe.data.DataResolverManager;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.JsonResult;
import org.kymjs.kjframe.http.impl.BaseHttpManager;
import org.kymjs.kjframe.http.impl.HttpInputStreamListener;
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.StringUtil;
import org.kymjs.kjframe.utils.LoggerUtil;

@Singleton
public class OkHttpManager implements BaseHttpManager {
    /**
     * Method names are compared with equals, case-sensitively, so callers must pass these exact
     * lowercase strings; "GET" would match none of them.
     */
    private static final String POST_METHOD = "post";
    private static final String PATCH_METHOD = "patch";
    private static final String PUT_METHOD = "put";
    private static final String GET_METHOD = "get";
    private static final String DELETE_METHOD = "delete";
    /**
     * Charset for URLEncoder when query parameters are appended in buildURL.
     */
    private static final String CONTENT_CHARSET = "UTF-8";
    /**
     * Public so the injector can assign it directly; whatever client is set last is used by every
     * later newCall and by cancel.
     */
    @Inject
    public OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so every callBack* helper runs listener code on the UI thread even
     * though OkHttp calls back on its own threads.
     */
    private Handler handler;

    /**
     * Selector for the class-mapping doRequest: IS_DEFAULT parses a single object; any other value
     * parses an array.
     */
    public final static int IS_DEFAULT = 0;
    public final static int IS_LIST = 1;

    /**
     * Content type for the JSON string bodies built by buildRequestJson and buildRequestPut.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Inject
    public OkHttpManager() {
        // The handler must exist before any request is sent, because every callback path except a
        // few direct ones posts through it.
        handler = new Handler(Looper.getMainLooper());
        // Builds a default client from the application context, so getInstance works without
        // injection; an injector replaces this client afterwards.
        mOkHttpClient = OkHttpHelper.getOkHttpClient(ContextUtil.getApplicationContext());
    }

    /**
     * 生成 内容
     *
     * @param keyAttr 上传的参数
     * @return 请求表单data
     */
    private RequestBody buildFormData(Map<String, String> keyAttr) {

        // A null map yields an empty form body, and entries with null values are left out, so
        // {a:"1", b:null} encodes as just a=1.
        FormBody.Builder builder = new FormBody.Builder();
        if (keyAttr != null) {
            for (Map.Entry<String, String> entry : keyAttr.entrySet()) {
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    /**
     * 通过是否携带文件 生成 MultipartBody
     */
    private Request buildMultipartFormRequest(String url, File[] files, String[] fileKeys, Param[] params) {
        // A null params array becomes an empty one, so the loop below can run without a null
        // check.
        params = validateParam(params);

        MultipartBody.Builder mbody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Param param : params) {
            // Each text param becomes its own part named by param.name, with the value as the part
            // body and no media type.
            mbody.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + param.name + "\""),
                    RequestBody.create(null, param.value));
        }

        if (files != null) {// 判断是否有携带文件
            File file = null;
            String key = null;
            // fileKeys is read at the same index as files, so it needs at least files.length
            // entries; files[i] is sent under the part name fileKeys[i].
            for (int i = 0; i < files.length; i++) {
                file = files[i];
                String fileName = file.getName();
                // The part's content type is guessed from the file name's extension, with
                // octet-stream as the fallback (see guessMimeType).
                RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
                key = fileKeys[i];
                //添加文件
                mbody.addPart(Headers.of("Content-Disposition",
                        "form-data; name=\"" + key + "\"; filename=\"" + fileName + "\""), fileBody);
            }
        }
        MultipartBody body = mbody.build();
        // No tag is set here, unlike in buildRequest, so cancel(url) cannot match these upload
        // requests.
        return new Request.Builder().url(url).post(body).build();
    }

    // 单图上传
    private Request buildMultipartFormRequestA(String url, File file, String key, String fileName) {
        // Always labels the upload image/jpeg, whatever the file holds, and sends the caller's
        // fileName instead of file.getName().
        MediaType FILE_TYPE = MediaType.parse("image/jpeg");
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(key, fileName, RequestBody.create(FILE_TYPE, file))
                .build();
        return new Request.Builder().url(url).post(body).build();
    }


    /**
     * 生成 Request
     *
     * @param url        接口
     * @param httpParams 请求的参数
     * @param httpMethod 请求方法
     * @return 请求内容
     */
    private Request buildRequest(String url, Map<String, String> httpParams, String httpMethod) {
        // Maps the lowercase method string to an OkHttp method. get and delete carry params in the
        // URL, while patch, post and put carry them as a form body; an unmatched string leaves the
        // builder's default GET.
        Request.Builder builder = new Request.Builder();

        // 添加URL 包括组装 RestFull 参数
        builder.url(buildURL(url, httpParams, httpMethod));
        // 添加 请求主体内容
        // 判断请求方法的 合法性
        if (httpMethod.equals(GET_METHOD)) {
            builder.get();
        } else if (httpMethod.equals(PATCH_METHOD)) {
            builder.patch(buildFormData(httpParams));
        } else if (httpMethod.equals(POST_METHOD)) {
            builder.post(buildFormData(httpParams));
        } else if (httpMethod.equals(DELETE_METHOD)) {
            builder.delete();
        } else if (httpMethod.equals(PUT_METHOD)) {
            builder.put(buildFormData(httpParams));
        }
        //增加Tag方便取消接口
        builder.tag(url);
        return builder.build();
    }

    /**
     * 生成json数据 Request
     *
     * @param url        接口
     * @param httpParams json参数
     * @param httpMethod 请求方法
     * @return 请求内容
     */
    private Request buildRequestJson(String url, String httpParams, String httpMethod) {
        // The request is always sent as POST; httpMethod reaches only buildURL, which with null
        // params returns url unchanged, so jsonResolveJsonEntity's method argument does not change
        // the verb.
        Request.Builder builder = new Request.Builder();
        builder.url(buildURL(url, null, httpMethod));
        RequestBody body = RequestBody.create(JSON, httpParams);
        LoggerUtil.i("RequestParams" + httpParams);
        builder.post(body);
        //增加Tag方便取消接口
        builder.tag(url);
        return builder.build();
    }

    /**
     * 生成json数据 Request
     *
     * @param url        接口
     * @param httpParams json参数
     * @return 请求内容
     */
    private Request buildRequestPut(String url, String httpParams) {
        // Same as buildRequestJson but sends the JSON string with PUT.
        Request.Builder builder = new Request.Builder();
        builder.url(buildURL(url, null, PUT_METHOD));
        RequestBody body = RequestBody.create(JSON, httpParams);
        LoggerUtil.i("RequestParams" + httpParams);
        builder.put(body);
        //增加Tag方便取消接口
        builder.tag(url);
        return builder.build();
    }

    /**
     * 生成 接口地址
     *
     * @param url        接口
     * @param httpParams 参数
     * @param httpMethod 请求方法
     * @return 接口地址
     */
    private String buildURL(String url, Map<String, String> httpParams, String httpMethod) {

        // post, patch and put send their params in the body, so only get, delete or an unmatched
        // method reaches the query-building code below; null or empty params also leave url
        // untouched.
        if (httpParams == null || httpParams.isEmpty() || POST_METHOD.equals(httpMethod) || PATCH_METHOD.equals(httpMethod) || PUT_METHOD.equals(httpMethod)) {
            return url;// 注意判断比较顺序（可能会NULL）
        }

        // Example: get with url "base/items" and params {page:"2", q:"a b"} yields
        // "base/items?page=2&q=a+b", with pairs in the map's iteration order.
        StringBuilder buffer = new StringBuilder(256);
        // For an unmatched method string the pairs are appended with no leading '?'.
        if (GET_METHOD.equals(httpMethod) || DELETE_METHOD.equals(httpMethod)) {
            buffer.append('?');
        }
        int index = 0;
        for (Map.Entry<String, String> entry : httpParams.entrySet()) {
            if (index != 0) {
                buffer.append("&");
            }

            String k = entry.getKey();
            String v = entry.getValue();
            try {
                // Keys and values are form-URL-encoded, so spaces become '+' and reserved
                // characters become percent escapes.
                buffer.append(URLEncoder.encode(k, CONTENT_CHARSET)).append("=").append(URLEncoder.encode(v, CONTENT_CHARSET));
            } catch (Exception e) {
                e.printStackTrace();
            }
            index++;
        }
        return url + buffer;
    }

    /**
     * Fills the user-facing msg from the code: -2 and -3 have fixed texts, and every other code,
     * including HTTP statuses and -10, is mapped by ExceptionHandle.handleException.
     */
    private void setErrorMsg(int code, HttpResult result) {
        if (code == -2) {
            result.setMsg("Json格式错误，或App内部错误");
        } else if (code == -3) {
            result.setMsg("网络错误，或请求超时");
        } else {
            result.setMsg(ExceptionHandle.handleException(code));
        }
    }

    //执行回调
    private void callBackSuccess(final HttpPostListener listener, final int code, final HttpResult result) {
        // Posts to the main thread so that listener.onResult never runs on an OkHttp worker
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code, result);
            }
        });
    }

    //执行错误回调
    private void callBackError(final HttpPostListener listener, final int code, final HttpResult result) {
        // 调出错误回调
        setErrorMsg(code, result);
        // setErrorMsg runs first, so any msg set by the caller is replaced; for -10 the server's
        // text stays only in result's message field.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code, result);
            }
        });
    }

    //执行其他错误回调
    private void callBackOther(final HttpPostAdapterListener listener, final HttpResult result) {
        // Used when the HTTP call succeeded but the parsed envelope's success flag is not "TRUE".
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onOtherResult(result);
            }
        });
    }

    //回调错误
    private void callBackFail(final HttpPostAdapterListener listener, final int code, final HttpResult result) {
        // The adapter-listener counterpart of callBackError: it sets msg from the code and then
        // posts onFailResult.
        setErrorMsg(code, result);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailResult(code, result);
            }
        });
    }

    /**
     * Reads the whole body as a string, then either hands back the raw JSONObject (builder null)
     * or builds an Entity through builder. Each outcome ends in exactly one callBackSuccess or
     * callBackError, posted to the main thread.
     */
    private <T extends Entity> void doRequest(final Request request, final Entity.Builder<T> builder, final HttpPostListener listener) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HttpResult result = new HttpResult();
                callBackError(listener, -3, result);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so the body cannot be
                // read again below.
                String data = response.body().string();
                LoggerUtil.json(data);
                // Raw JSON path: body text that is not a JSON object reports -2 at once, even for
                // an HTTP error status; otherwise the HTTP code decides between success and error.
                if (builder == null) {
                    HttpResult result = new HttpResult();
                    try {
                        JSONObject jsonData = new JSONObject(data);
                        result.setJsonData(jsonData);
                    } catch (Exception jsonException) {
                        callBackError(listener, -2, result);
                        jsonException.printStackTrace();
                        return;
                    }
                    if (response.isSuccessful()) {
                        callBackSuccess(listener, response.code(), result);
                    } else {
                        callBackError(listener, response.code(), result);
                    }
                } else {
                    HttpResult result = new HttpResult();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // On 2xx, a "succeed" field gates entity creation when present; when it is
                        // absent, the whole object is passed to builder.create.
                        if (response.isSuccessful()) {
                            if (jsonObject.has("succeed")) {
                                boolean success = jsonObject.getBoolean("succeed");
                                if (success) {
                                    // 以下是对json数据的解析
                                    T entity = builder.create(jsonObject);
                                    result.setData(entity);
                                    callBackSuccess(listener, response.code(), result);
                                } else {
                                    // getString throws if "message" is absent; the catch below
                                    // then reports -2 instead of -10.
                                    String errorMsg = jsonObject.getString("message");
                                    result.setMessage(errorMsg);
                                    result.setMsg(errorMsg);
                                    callBackError(listener, -10, result);
                                }
                            } else {
                                //直接返回对象
                                T entity = builder.create(jsonObject);
                                result.setData(entity);
                                callBackSuccess(listener, response.code(), result);
                            }
                        } else {
                            // For a non-2xx status the body must still be a JSON object with a
                            // "message" field; otherwise the catch reports -2.
                            String errorMsg = jsonObject.getString("message");
                            result.setMessage(errorMsg);
                            result.setMsg(errorMsg);
                            callBackError(listener, -10, result);
                        }
                    } catch (Exception jsonException) {
                        // Catches both JSON errors and any exception from builder.create, so a
                        // failing entity constructor is reported as -2.
                        callBackError(listener, -2, result);
                        jsonException.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Delivers the raw response bytes instead of parsed data; on a non-2xx status the listener
     * gets the status code with null bytes.
     */
    private void doRequest(final Request request, final HttpInputStreamListener listener) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reports -2 with null, and this call is made directly rather
                // than through handler.
                listener.onResult(-2, null);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the OkHttp thread before posting, so the main-thread
                // runnable only receives the finished byte array.
                final byte[] bytes = response.body().bytes();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            listener.onResult(response.code(), bytes);
                        } else {
                            listener.onResult(response.code(), null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Parses the body through DataResolverManager into a JsonResult for clz, single or list
     * according to type, and routes the result: success, other (envelope not successful) or fail.
     */
    private <T> void doRequest(Request request, final Class<T> clz, final int type, final HttpPostAdapterListener listener) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HttpResult result = new HttpResult();
                callBackFail(listener, -3, result);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                HttpResult result = new HttpResult();
                String data = response.body().string();
                LoggerUtil.json(data);
                try {
                    // Any type other than IS_DEFAULT, not only IS_LIST, takes the array path.
                    // jsonResult is whichever envelope was parsed; success and message are read from it.
                    JsonResult<?> jsonResult;
                    // Example: type IS_DEFAULT parses one object and stores it with setJsonResult;
                    // type IS_LIST or any other value parses an array and stores it with
                    // setJsonListResult.
                    if (type == IS_DEFAULT) {
                        jsonResult = DataResolverManager.getInstance().parserObject(data, clz);
                        result.setJsonResult(jsonResult);
                    } else {
                        jsonResult = DataResolverManager.getInstance().parserArray(data, clz);
                        result.setJsonListResult(jsonResult);
                    }

                    // On 2xx only an envelope whose success field is exactly "TRUE" counts as
                    // success; "true" or a missing value goes to callBackOther with the server
                    // message as msg.
                    if (response.isSuccessful()) {
                        //成功的回调
                        //默认list请求用T
                        if ("TRUE".equals(jsonResult.success)) {
                            callBackSuccess(listener, response.code(), result);
                        } else {
                            if (jsonResult != null) {
                                result.setMsg(StringUtil.CS(jsonResult.message));
                            }
                            callBackOther(listener, result);
                        }

                    } else {
                        // An HTTP error status is reported as a failure even when the body parsed.
                        callBackFail(listener, response.code(), result);
                    }
                } catch (Exception jsonException) {
                    jsonException.printStackTrace();
                    // Also reached when the parser returns null, because reading
                    // jsonResult.success then throws.
                    callBackFail(listener, -2, result);
                }

            }
        });
    }

    /**
     * Null is ignored, so the current client is kept.
     */
    public void setOkHttpClient(OkHttpClient client) {
        if (client != null) {
            this.mOkHttpClient = client;
        }
    }

    /**
     * Scans both the queued and the running calls of the client's dispatcher. Requests built by
     * buildRequest, buildRequestJson and buildRequestPut carry their url as tag, so cancel(url)
     * stops every pending call to that exact url.
     */
    @Override
    public void cancel(Object tag) {
        //取消指定tag的请求
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 键值对参数 get post
     */
    @Override
    public <T extends Entity> void resolveEntity(String url, String httpMethod,
                                                 HashMap<String, String> keyAttr,
                                                 Entity.Builder<T> builder, HttpPostListener listener) {
        // Builds the form or query request and parses the response into an Entity through builder.
        doRequest(buildRequest(url, keyAttr, httpMethod), builder, listener);
    }

    /**
     * 键值对参数 get post
     */
    @Override
    public void resolveJson(String url, String httpMethod,
                            HashMap<String, String> keyAttr, HttpPostListener listener) {
        // With a null builder the listener receives the raw JSONObject in result.
        doRequest(buildRequest(url, keyAttr, httpMethod), null, listener);
    }

    @Override
    public <T> void resolveResult(String url, String httpMethod, HashMap<String, String> keyAttr, Class<T> clz, int type, HttpPostAdapterListener listener) {
        doRequest(buildRequest(url, keyAttr, httpMethod), clz, type, listener);
    }

    @Override
    public void resolveInputSteam(String url, String httpMethod, HashMap<String, String> keyAttr, HttpInputStreamListener listener) {
        // The listener receives raw bytes; see the byte-array doRequest.
        doRequest(buildRequest(url, keyAttr, httpMethod), listener);
    }

    /**
     * 不需要返回信息的请求
     */
    @Override
    public void resolveVoid(String url, String httpMethod, HashMap<String, String> keyAttr, HttpPostListener listener) {
        // Takes the same path as resolveJson, so the body must still be JSON or the listener gets
        // -2.
        doRequest(buildRequest(url, keyAttr, httpMethod), null, listener);
    }

    /**
     * json 数据请求 post
     *
     * @param url       地址
     * @param keyAttr   请求参数
     * @param listener  请求结果回调
     */
    @Override
    public <T extends Entity> void jsonResolveEntity(String url, String keyAttr, Entity.Builder<T> builder, HttpPostListener listener) {
        // Sends keyAttr as a JSON string body with POST and parses the reply through builder.
        doRequest(buildRequestJson(url, keyAttr, POST_METHOD), builder, listener);
    }

    /**
     * json 数据请求返回json
     */
    @Override
    public void jsonResolveJson(String url, String keyAttr, HttpPostListener listener) {
        // Sends keyAttr as a JSON POST body and returns the raw reply JSONObject.
        doRequest(buildRequestJson(url, keyAttr, POST_METHOD), null, listener);
    }

    /**
     * json 数据请求
     */
    @Override
    public void jsonResolveJsonEntity(String url, String httpMethod, String keyAttr, HttpPostListener listener) {
        // httpMethod does not change the verb; buildRequestJson always sends POST.
        doRequest(buildRequestJson(url, keyAttr, httpMethod), null, listener);
    }

    /**
     * json 数据请求，返回调传入的类
     */
    @Override
    public <T> void jsonResolveResult(String url, String keyAttr, Class<T> clz, int type, HttpPostAdapterListener listener) {
        // Sends a JSON POST body and maps the reply onto clz, as an object or a list according to
        // type.
        doRequest(buildRequestJson(url, keyAttr, POST_METHOD), clz, type, listener);
    }

    /**
     * json 数据请求，返回调传入的类
     */
    @Override
    public <T> void jsonResolvePut(String url, String keyAttr, Class<T> clz, HttpPostAdapterListener listener) {
        // Sends a JSON PUT body; the reply is always parsed as a single object.
        doRequest(buildRequestPut(url, keyAttr), clz, IS_DEFAULT, listener);
    }

    @Override
    public <T extends Entity> void postUploadSingleImage(String url, File file, String key, String fileName, Entity.Builder<T> builder, HttpPostListener listener) {
        // An IOException from postAsyn is only printed, and the listener is then never called.
        try {
            postAsyn(url, listener, file, key, fileName, builder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public <T extends Entity> void postUploadMoreImages(String url, HttpPostListener listener,
                                                        File[] files, String[] keys,
                                                        Entity.Builder<T> builder,
                                                        Map<String, String> params) {
        // A null map becomes no text parts; every map entry becomes one form-data part next to the
        // files.
        Param[] param = fromMapToParams(params);
        try {
            postAsyn(url, listener, files, keys, builder, param);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads url with GET into destFileDir, naming the file after the url's last path segment,
     * and reports the absolute path as result data.
     */
    public void asynDownloadFile(final String url, final String destFileDir, final HttpPostListener listener) {
        Request request = buildRequest(url, null, GET_METHOD);

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reports -2 with a null result, called directly rather than
                // through handler.
                listener.onResult(-2, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // An error status closes the body and reports the HTTP code, so no partial
                    // file is created.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        callBackError(listener, response.code(), new HttpResult());
                        return;
                    }
                    response.body().contentLength();
                    is = response.body().byteStream();
                    // An existing file with the same name is overwritten, since FileOutputStream
                    // truncates it.
                    File file = new File(destFileDir, getFileName(url));
                    fos = new FileOutputStream(file);
                    // Copies in 2048-byte chunks until read returns -1 at end of stream.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();

                    String path = file.getAbsolutePath();
                    HttpResult result = new HttpResult();
                    result.setData(path);
                    // result.getData holds the saved file's absolute path as a String.
                    callBackSuccess(listener, response.code(), result);
                } catch (IOException e) {
                    callBackError(listener, -2, new HttpResult());
                } finally {
                    // Both streams are closed whatever the outcome; errors while closing are
                    // ignored.
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }

            }
        });
    }

    /**
     * Returns the text after the last '/', or the whole string if there is none;
     * "base/files/report.pdf?v=2" gives "report.pdf?v=2", query included.
     */
    private String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1, path.length());
    }

    /**
     * Holder idiom: the instance is built on the first call, and class loading makes that
     * thread-safe; it is separate from any injected instance.
     */
    public static OkHttpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final OkHttpManager INSTANCE = new OkHttpManager();
    }

    /**
     * 异步发送请求
     */
    private <T extends Entity> void postAsyn(String url, final HttpPostListener listener, File file, String key,
                                             String fileName, Entity.Builder<T> builder) throws IOException {
        // Single-file multipart upload whose parts are labelled image/jpeg; parsing follows the
        // Entity doRequest.
        Request request = buildMultipartFormRequestA(url, file, key, fileName);
        doRequest(request, builder, listener);
    }

    /**
     * 异步发送请求
     */
    private <T extends Entity> void postAsyn(String url, final HttpPostListener listener, File[] files,
                                             String[] fileKeys, Entity.Builder<T> builder,
                                             Param... params) throws IOException {
        // Multi-file upload; files and fileKeys are matched by index.
        Request request = buildMultipartFormRequest(url, files, fileKeys, params);
        doRequest(request, builder, listener);
    }

    private <T extends Entity> void postAsyn(String url, final HttpPostListener listener, File file, String key,
                                             Entity.Builder<T> builder, Param... params) throws IOException {
        // Wraps the single file and key in one-element arrays, so the multi-file builder sends one
        // file plus the text params.
        Request request = buildMultipartFormRequest(url, new File[]{file}, new String[]{key}, params);
        doRequest(request, builder, listener);
    }

    private <T extends Entity> void postAsyn(String url, final HttpPostListener listener, File file, String key,
                                             Entity.Builder<T> builder) {
        // Passes null params, which validateParam turns into an empty array.
        Request request = buildMultipartFormRequest(url, new File[]{file}, new String[]{key}, null);
        doRequest(request, builder, listener);
    }

    /**
     * Maps null to an empty array so that callers can loop over the result without a null check.
     */
    private Param[] validateParam(Param[] params) {
        if (params == null)
            return new Param[0];
        else return params;
    }

    private Param[] fromMapToParams(Map<String, String> params) {
        if (params == null)
            return new Param[0];
        else {
            // The array is sized from size() and filled in entry-set order, so every slot is set.
            Param[] ps = new Param[params.size()];
            Set<Map.Entry<String, String>> set = params.entrySet();

            int index = 0;
            for (Map.Entry<String, String> entry : set) {
                ps[index] = new Param(entry.getKey(), entry.getValue());
                index++;
            }
            return ps;
        }
    }

    /**
     * Looks the extension up in the JDK file-name map; unknown or missing extensions fall back to
     * application/octet-stream.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    //内部实体类
    private static class Param {
        /**
         * Becomes the form-data part name; the value becomes the part body.
         */
        String name;
        String value;

        Param(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
