/*
 * Stand-in for com.google.android.exoplayer2.LoadControl (ExoPlayer 2, not served). The stand-in
 * player buffers nothing, so the type has no members.
 */
package com.google.android.exoplayer2;

public interface LoadControl {
}
