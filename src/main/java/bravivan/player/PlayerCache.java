/*
 * Holds one HttpProxyCacheServer shared by every caller, created on the first getCache call with
 * the application context and capped at 256 MiB of cached audio.
 */
package bravivan.player;

import com.danikula.videocache.HttpProxyCacheServer;

import android.content.Context;

public abstract class PlayerCache {

    private static HttpProxyCacheServer cache;

    public static HttpProxyCacheServer getCache(Context context) {
        if (cache == null) {
            cache = createCache(context);
        }
        return cache;
    }

    private static HttpProxyCacheServer createCache(Context context) {
        return new HttpProxyCacheServer.Builder(context.getApplicationContext()).maxCacheSize(256 * 1024 * 1024L).build();
    }

}
