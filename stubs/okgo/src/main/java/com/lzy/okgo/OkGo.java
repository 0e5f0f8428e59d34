// Stand-in for the OkGo HTTP library (com.lzy.okgo, 2.x), which no registry serves. It holds only
// what this app calls and hands the HTTP work on to okhttp3.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {
    private static final OkGo Instance = new OkGo();
    private Application context;
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private final HttpParams commonParams = new HttpParams();
    private int retryCount = 0;

    public static OkGo getInstance() {
        return Instance;
    }

    public static void init(Application app) {
        Instance.context = app;
    }

    public Application getContext() {
        return context;
    }

    public static <T> PostRequest post(String url) {
        return new PostRequest(url);
    }

    private OkGo() {
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                if (debugTag != null)
                    Logger.getLogger(debugTag).log(debugLevel, request.method() + " " + request.url() + " -> " + response.code());
                return response;
            }
        });
    }

    private volatile String debugTag = null;
    private volatile Level debugLevel = Level.INFO;

    /** From now on each call's method, URL and status are logged under the tag, at the level given. */
    public OkGo debug(String tag, Level level, boolean isPrintException) {
        debugLevel = level;
        debugTag = tag;
        return this;
    }

    public OkGo setConnectTimeout(long millis) {
        builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        return changed();
    }

    public OkGo setReadTimeOut(long millis) {
        builder.readTimeout(millis, TimeUnit.MILLISECONDS);
        return changed();
    }

    public OkGo setWriteTimeOut(long millis) {
        builder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        return changed();
    }

    /** NO_CACHE is the only mode: every call goes to the server. */
    public OkGo setCacheMode(CacheMode mode) {
        return this;
    }

    /** Nothing is cached, so there is no time to keep it. */
    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    /** A call that fails to reach the server is tried again this many times. */
    public OkGo setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public OkGo setCookieStore(PersistentCookieStore store) {
        builder.cookieJar(store);
        return changed();
    }

    public OkGo addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        return changed();
    }

    /** These go with every request after this call. */
    public OkGo addCommonParams(HttpParams params) {
        commonParams.put(params);
        return this;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = builder.build();
        return client;
    }

    private synchronized OkGo changed() {
        client = null;
        return this;
    }
}
