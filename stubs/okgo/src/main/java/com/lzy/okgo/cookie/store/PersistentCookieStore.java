// Stand-in for OkGo's PersistentCookieStore: an okhttp3 CookieJar that keeps the cookies in the
// app's SharedPreferences, so that they outlive the process.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieJar {
    private final SharedPreferences prefs =
            OkGo.getInstance().getContext().getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.putString(url.scheme() + "://" + cookie.domain() + cookie.path() + "|" + cookie.name(), cookie.toString());
        }
        editor.apply();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        SharedPreferences.Editor expired = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            Cookie cookie = Cookie.parse(HttpUrl.get(key.substring(0, key.lastIndexOf('|'))), (String) entry.getValue());
            if (cookie == null || cookie.expiresAt() < System.currentTimeMillis()) expired.remove(key);
            else if (cookie.matches(url)) cookies.add(cookie);
        }
        expired.apply();
        return cookies;
    }
}
