/*
 * Stand-in for com.google.android.exoplayer2.extractor.DefaultExtractorsFactory of ExoPlayer 2's
 * old API, which no served ExoPlayer version has. The stand-in player leaves container parsing to
 * android.media.MediaPlayer, so this factory holds nothing.
 */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {

    public DefaultExtractorsFactory() {
    }
}
