/*
 * Stand-in for com.google.android.exoplayer2.upstream.DefaultBandwidthMeter of ExoPlayer 2's old
 * API, which no served ExoPlayer version has. Measures nothing (see BandwidthMeter).
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
