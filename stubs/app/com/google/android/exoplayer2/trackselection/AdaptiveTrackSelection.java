/*
 * Stand-in for com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection of ExoPlayer 2's
 * old API, which no served ExoPlayer version has. Only its Factory is used, to build a
 * DefaultTrackSelector (see TrackSelector).
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory {

        /**
         * The meter is ignored here.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
