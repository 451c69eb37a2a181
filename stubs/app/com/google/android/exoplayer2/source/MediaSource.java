/*
 * Stand-in for com.google.android.exoplayer2.source.MediaSource of ExoPlayer 2's old API, which no
 * served ExoPlayer version has: the media a player is prepared with.
 */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
