/*
 * Passes every decision to ACCEPT_ALL, so it accepts every cookie.
 */
package com.belromex.compontlib.utils;

import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;

public class BlacklistCookiePolicy implements CookiePolicy {

    @Override
    public boolean shouldAccept(URI uri, HttpCookie cookie) {
        return ACCEPT_ALL.shouldAccept(uri, cookie);
    }
}
