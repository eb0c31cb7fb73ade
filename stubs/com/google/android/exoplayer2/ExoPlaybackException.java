/*
 * Stand-in for com.google.android.exoplayer2.ExoPlaybackException (ExoPlayer 2, not served): the
 * error a player reports to its listeners.
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
