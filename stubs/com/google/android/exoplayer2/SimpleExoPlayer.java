/*
 * Stand-in for com.google.android.exoplayer2.SimpleExoPlayer (ExoPlayer 2, not served). It decodes
 * and plays no sound: it keeps the state and the position a player would have. prepare reads the
 * source's duration from its metadata on a background thread (none known: C.TIME_UNSET) and then
 * reports STATE_READY on the main thread; while ready and set to play, the position runs with the
 * clock, up to the duration, where the state becomes STATE_ENDED.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int state = STATE_IDLE;
    private volatile boolean playWhenReady;
    private volatile long durationMs = C.TIME_UNSET;
    /** The position when the clock last started or stopped counting. */
    private volatile long basePositionMs;
    /** elapsedRealtime when the position started running, or -1 while it stands. */
    private volatile long runningSinceMs = -1;
    /** Counts prepare, stop and release, so a late metadata read for an old source is dropped. */
    private int generation;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        final int thisGeneration = ++generation;
        basePositionMs = 0;
        durationMs = C.TIME_UNSET;
        setState(STATE_BUFFERING);
        final Uri uri = mediaSource instanceof ExtractorMediaSource
                ? ((ExtractorMediaSource) mediaSource).getUri() : null;
        new Thread(() -> {
            long duration = readDuration(uri);
            mainHandler.post(() -> {
                if (thisGeneration == generation && state == STATE_BUFFERING) {
                    durationMs = duration;
                    setState(STATE_READY);
                }
            });
        }, "SimpleExoPlayer-prepare").start();
    }

    private long readDuration(Uri uri) {
        if (uri == null) return C.TIME_UNSET;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if ("file".equals(uri.getScheme())) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(uri.toString(), new HashMap<>());
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? C.TIME_UNSET : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return C.TIME_UNSET;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    @Override
    public int getPlaybackState() {
        updateEnded();
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        basePositionMs = getCurrentPosition();
        this.playWhenReady = playWhenReady;
        updateClock();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        basePositionMs = Math.max(0, positionMs);
        if (durationMs != C.TIME_UNSET) basePositionMs = Math.min(basePositionMs, durationMs);
        if (state == STATE_ENDED && basePositionMs < durationMs) {
            setState(STATE_READY);
        }
        updateClock();
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        long position = basePositionMs;
        if (runningSinceMs >= 0) {
            position += SystemClock.elapsedRealtime() - runningSinceMs;
        }
        if (durationMs != C.TIME_UNSET) position = Math.min(position, durationMs);
        return position;
    }

    @Override
    public void stop() {
        generation++;
        basePositionMs = getCurrentPosition();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        generation++;
        listeners.clear();
        state = STATE_IDLE;
        runningSinceMs = -1;
    }

    private void updateEnded() {
        if (state == STATE_READY && durationMs != C.TIME_UNSET && getCurrentPosition() >= durationMs) {
            basePositionMs = durationMs;
            setState(STATE_ENDED);
        }
    }

    /** Callers first fix basePositionMs at the current position. */
    private void updateClock() {
        boolean running = playWhenReady && state == STATE_READY;
        runningSinceMs = running ? SystemClock.elapsedRealtime() : -1;
    }

    private void setState(int newState) {
        basePositionMs = getCurrentPosition();
        state = newState;
        runningSinceMs = -1;
        updateClock();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
