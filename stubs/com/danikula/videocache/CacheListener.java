/*
 * Stand-in for com.danikula.videocache.CacheListener (AndroidVideoCache, not served): told, on the
 * main thread, how much of a url's file is in the cache.
 */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
