/*
 * Stand-in for com.google.android.exoplayer2.trackselection.DefaultTrackSelector of ExoPlayer 2's
 * old API, which no served ExoPlayer version has (see TrackSelector).
 */
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector extends TrackSelector {

    /**
     * The factory is ignored here.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
