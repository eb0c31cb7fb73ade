/*
 * Stand-in for com.google.android.exoplayer2.upstream.DefaultBandwidthMeter (ExoPlayer 2, not
 * served).
 */
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements TransferListener {
    public DefaultBandwidthMeter() {
    }
}
