/*
 * Stand-in for com.google.android.exoplayer2.upstream.DataSource (ExoPlayer 2, not served): only
 * the factory type that a media source is given. The stand-in player reads no media data.
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
