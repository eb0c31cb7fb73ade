/*
 * Stand-in for com.danikula.videocache.HttpProxyCacheServer (AndroidVideoCache, not served). It
 * runs no local proxy: a url whose file is in the cache folder (the app's cache dir, "video-cache")
 * is answered with that file's URI, any other url with itself. Registering a listener for a url
 * that is not cached yet downloads its file into the cache in the background, as the proxy does
 * while the player reads; the listeners hear the progress on the main thread. A finished file is
 * kept, the oldest files going once the folder holds more than the maximum size.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final long maxCacheSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final Set<String> downloading = new HashSet<>();

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.maxCacheSize = builder.maxCacheSize;
    }

    public String getProxyUrl(String url) {
        return isCached(url) ? Uri.fromFile(getCacheFile(url)).toString() : url;
    }

    public boolean isCached(String url) {
        return url != null && getCacheFile(url).exists();
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        List<CacheListener> urlListeners = listeners.get(url);
        if (urlListeners == null) {
            urlListeners = new CopyOnWriteArrayList<>();
            listeners.put(url, urlListeners);
        }
        urlListeners.add(cacheListener);
        if (isCached(url)) {
            notifyListeners(url, getCacheFile(url), 100);
        } else {
            startDownload(url);
        }
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        for (List<CacheListener> urlListeners : listeners.values()) {
            urlListeners.remove(cacheListener);
        }
    }

    private synchronized void startDownload(final String url) {
        if (!downloading.add(url)) return;
        new Thread(() -> {
            try {
                download(url);
            } catch (IOException e) {
                // Not cached; a later listener for the url tries again.
            } finally {
                synchronized (HttpProxyCacheServer.this) {
                    downloading.remove(url);
                }
            }
        }, "HttpProxyCacheServer-download").start();
    }

    private void download(String url) throws IOException {
        File file = getCacheFile(url);
        File partial = new File(file.getPath() + ".download");
        cacheRoot.mkdirs();
        URLConnection connection = new URL(url).openConnection();
        long length = connection.getContentLengthLong();
        try (InputStream in = connection.getInputStream();
             OutputStream out = new FileOutputStream(partial)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                int percent = length > 0 ? (int) (done * 100 / length) : 0;
                if (percent != lastPercent && percent < 100) {
                    lastPercent = percent;
                    notifyListeners(url, partial, percent);
                }
            }
        } catch (IOException e) {
            partial.delete();
            throw e;
        }
        if (!partial.renameTo(file)) {
            partial.delete();
            throw new IOException("Cannot move " + partial + " to " + file);
        }
        trimCache(file);
        notifyListeners(url, file, 100);
    }

    /** Deletes the least recently written files, never the one just cached, down to the maximum. */
    private void trimCache(File keep) {
        File[] files = cacheRoot.listFiles();
        if (files == null) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) total += f.length();
        for (File f : files) {
            if (total <= maxCacheSize) break;
            if (!f.equals(keep) && !f.getName().endsWith(".download")) {
                total -= f.length();
                f.delete();
            }
        }
    }

    private void notifyListeners(final String url, final File file, final int percent) {
        mainHandler.post(() -> {
            List<CacheListener> urlListeners = listeners.get(url);
            if (urlListeners != null) {
                for (CacheListener listener : urlListeners) {
                    listener.onCacheAvailable(file, url, percent);
                }
            }
        });
    }

    /** The url's MD5 as the name, with the extension of the url's path. */
    private File getCacheFile(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            name = Integer.toHexString(url.hashCode());
        }
        String path = Uri.parse(url).getPath();
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
                name += path.substring(dot);
            }
        }
        return new File(cacheRoot, name);
    }

    public static final class Builder {
        private final File cacheRoot;
        private long maxCacheSize = 512 * 1024 * 1024L;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
