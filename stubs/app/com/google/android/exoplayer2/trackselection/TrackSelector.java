/*
 * Stand-in for com.google.android.exoplayer2.trackselection.TrackSelector of ExoPlayer 2's old API,
 * which no served ExoPlayer version has. The stand-in player plays the stream's default track, so
 * a selector chooses nothing.
 */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
