/*
 * Stand-in for com.google.android.exoplayer2.upstream.TransferListener (ExoPlayer 2, not served).
 * Nothing is transferred by the stand-in player, so the type has no members.
 */
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
