/*
 * Stand-in for com.google.android.exoplayer2.C (ExoPlayer 2, not served): the constant the
 * program and the stand-in player use.
 */
package com.google.android.exoplayer2;

public final class C {
    /** A time or duration that is not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
