package org.kymjs.kjframe.http;

/**
 * Settings of the http layer.
 */
public class HttpConfig {
    /** Folder of the http cache; the application sets it at start. */
    public static String CACHEPATH;
}
