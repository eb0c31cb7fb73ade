package ua.gardarix.bravivan.audiocontent;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * Utility class for creating a new proxy,
 * that will stream audio over the network and simultaneously cache it locally.
 * The proxy must be used as a singleton or as a singleton equally shared object.
 */

public class ProxyFactory {

    private static HttpProxyCacheServer sharedProxy;

    private ProxyFactory() {
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        return sharedProxy == null ? (sharedProxy = newProxy(context)) : sharedProxy;
    }

    private static HttpProxyCacheServer newProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context.getApplicationContext())
                .maxCacheSize(256 * 1024 * 1024)
                .build();
    }
}
