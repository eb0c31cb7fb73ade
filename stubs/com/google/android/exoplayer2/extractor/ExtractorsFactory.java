/*
 * Stand-in for com.google.android.exoplayer2.extractor.ExtractorsFactory (ExoPlayer 2, not
 * served). The stand-in player extracts nothing, so the type has no members.
 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
