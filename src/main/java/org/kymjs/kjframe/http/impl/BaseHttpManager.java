/*
 * Contract for an HTTP client that reports outcomes through listener callbacks instead of return
 * values. The methods differ in the request body they send, a params map or a JSON string. They
 * also differ in how the response comes back: raw JSON, a JsonResult typed by a class, an Entity
 * made by a builder, nothing parsed, or an input stream. A multipart-style single image upload is
 * also declared.
 */
package org.kymjs.kjframe.http.impl;

import java.io.File;
import java.util.HashMap;

import org.kymjs.kjframe.data.Entity;

public interface BaseHttpManager {

    /**
     * Cancels the requests whose tag equals tag (OkHttpManager tags requests with their url).
     */
    void cancel(Object tag);

    /**
     * httpMethod is a string passed next to the params, so one method covers several HTTP verbs.
     */
    void resolveJson(String url, String httpMethod, HashMap<String, String> params, HttpPostListener listener);

    /**
     * Methods whose names start with json send a json string as the request body where the others
     * send a params map.
     */
    void jsonResolveJson(String url, String json, HttpPostListener listener);

    /**
     * Same JSON-body form as jsonResolveJson but with an explicit HTTP method instead of a fixed
     * one.
     */
    void jsonResolveJsonEntity(String url, String httpMethod, String json, HttpPostListener listener);

    <T> void resolveResult(String url, String httpMethod, HashMap<String, String> params,
                           Class<T> clazz, int type, HttpPostAdapterListener listener);

    <T> void jsonResolveResult(String url, String json, Class<T> clazz, int type,
                               HttpPostAdapterListener listener);

    <T> void jsonResolvePut(String url, String json, Class<T> clazz, HttpPostAdapterListener listener);

    <T extends Entity> void resolveEntity(String url, String httpMethod, HashMap<String, String> params,
                                          Entity.Builder<T> builder, HttpPostListener listener);

    <T extends Entity> void jsonResolveEntity(String url, String json, Entity.Builder<T> builder,
                                              HttpPostListener listener);

    void resolveVoid(String url, String httpMethod, HashMap<String, String> params, HttpPostListener listener);

    /**
     * Hands the response to an HttpInputStreamListener, so the caller reads the stream itself
     * instead of receiving parsed text.
     */
    void resolveInputSteam(String url, String httpMethod, HashMap<String, String> params, HttpInputStreamListener listener);

    <T extends Entity> void postUploadSingleImage(String url, File file, String key, String fileName,
                                                     Entity.Builder<T> builder, HttpPostListener listener);
}
