/*
 * Keeps cookies in one in-memory list shared by all hosts. Both methods lock on the instance, so
 * OkHttp can call them from different threads. Saving replaces any stored cookie with the same
 * name, domain and path. Loading returns the cookies that match the request URL and removes
 * expired ones as it goes. Nothing is written to disk, so cookies last only as long as this
 * object.
 */
package com.chinaums.smartcity.commonlib.retrofitnet.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 内存中保存cookie，按域名匹配回传
 */
public class SimpleCookieJar implements CookieJar {
    private final List<Cookie> allCookies = new ArrayList<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Example: saving a cookie named sid twice for the same domain and path leaves only the
        // second one, because the earlier one is removed before the new one is appended.
        for (Cookie cookie : cookies) {
            Iterator<Cookie> it = allCookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            allCookies.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = allCookies.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            // Expired cookies are removed only here, when a request is being prepared. They are
            // not removed when saved.
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
