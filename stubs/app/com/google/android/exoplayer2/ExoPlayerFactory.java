/*
 * Stand-in for com.google.android.exoplayer2.ExoPlayerFactory of ExoPlayer 2's old API, which no
 * served ExoPlayer version has: creates the stand-in SimpleExoPlayer.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        // The track selector is ignored here; the real factory uses it.
        return new SimpleExoPlayer(context);
    }
}
