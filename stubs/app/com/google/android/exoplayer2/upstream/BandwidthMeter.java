/*
 * Stand-in for com.google.android.exoplayer2.upstream.BandwidthMeter of ExoPlayer 2's old API,
 * which no served ExoPlayer version has: the bandwidth estimate an adaptive track selection reads.
 * The stand-in player plays one stream, so nothing is measured.
 */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
