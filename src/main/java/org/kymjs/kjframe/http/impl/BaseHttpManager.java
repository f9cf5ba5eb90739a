package org.kymjs.kjframe.http.impl;

import java.io.File;
import java.util.HashMap;

import org.kymjs.kjframe.data.Entity;

/**
 * Request operations. Every method returns void, so results reach the caller only through the
 * listener passed in.
 */
public interface BaseHttpManager {

    /**
     * Takes an Object, while the request methods take a String tag.
     */
    void cancel(Object tag);

    void resolveJson(String url, String tag, HashMap<String, String> params, HttpPostListener listener);

    /**
     * Methods whose names start with json take a json string where the others take a url and a
     * params map.
     */
    void jsonResolveJson(String json, String tag, HttpPostListener listener);

    void jsonResolveJsonEntity(String json, String tag, String note, HttpPostListener listener);

    <T> void resolveResult(String url, String tag, HashMap<String, String> params,
                           Class<T> clazz, int code, HttpPostAdapterListener listener);

    <T> void jsonResolveResult(String json, String tag, Class<T> clazz, int code,
                               HttpPostAdapterListener listener);

    <T> void jsonResolvePut(String json, String tag, Class<T> clazz, HttpPostAdapterListener listener);

    <T extends Entity> void resolveEntity(String url, String tag, HashMap<String, String> params,
                                          Entity.Builder<T> builder, HttpPostListener listener);

    <T extends Entity> void jsonResolveEntity(String json, String tag, Entity.Builder<T> builder,
                                              HttpPostListener listener);

    void resolveVoid(String url, String tag, HashMap<String, String> params, HttpPostListener listener);

    void resolveInputSteam(String url, String tag, HashMap<String, String> params, HttpInputStreamListener listener);

    <T extends Entity> void postUploadSingleImage(String url, File file, String fileTag, String tag,
                                                     Entity.Builder<T> builder, HttpPostListener listener);
}
