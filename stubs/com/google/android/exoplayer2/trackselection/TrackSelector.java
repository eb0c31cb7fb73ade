/*
 * Stand-in for com.google.android.exoplayer2.trackselection.TrackSelector (ExoPlayer 2, not
 * served). The stand-in player selects no tracks, so the type has no members.
 */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
