/*
 * Lets an implementer supply the base HttpUrl that requests are built against.
 */
package com.belromex.compontlib.http;

import okhttp3.HttpUrl;

public interface BaseUrl {
   HttpUrl url();
}
