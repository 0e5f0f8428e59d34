// Stand-in for OkGo's cache modes: this app asks for none.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
