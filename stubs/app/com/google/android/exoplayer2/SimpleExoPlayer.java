/*
 * Stand-in for com.google.android.exoplayer2.SimpleExoPlayer of ExoPlayer 2's old API, which no
 * served ExoPlayer version has (exoplayer-core 2.19 dropped ExoPlayerFactory, ExtractorMediaSource
 * and SimpleExoPlayerView). A media engine is not rebuilt here: this player hands the source's URI
 * to android.media.MediaPlayer, prepares it in the background and starts it when ready if
 * playWhenReady is set.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleExoPlayer {

    private static final String TAG = "SimpleExoPlayer";

    private final Context context;
    private final List<Runnable> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Replaces any earlier source. Errors are logged, as the real player reports them to its
     * listeners instead of throwing.
     */
    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        // Any other source leaves this player empty and silent, where the real player would play
        // it.
        if (!(mediaSource instanceof ExtractorMediaSource)) {
            return;
        }
        ExtractorMediaSource source = (ExtractorMediaSource) mediaSource;
        Uri uri = source.getUri();
        Map<String, String> headers = new HashMap<>();
        if (source.getDataSourceFactory() != null && source.getDataSourceFactory().getUserAgent() != null) {
            headers.put("User-Agent", source.getDataSourceFactory().getUserAgent());
        }
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
            notifyListeners();
        });
        player.setOnCompletionListener(mp -> {
            // Like the real player at the end of the media: it stops and stays at the end until
            // played again, which starts from the beginning.
            playWhenReady = false;
            mp.seekTo(0);
            notifyListeners();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "Playback error " + what + "/" + extra + " for " + uri);
            prepared = false;
            playWhenReady = false;
            notifyListeners();
            // Returning true tells MediaPlayer the error is handled, so it does not also call the
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(context, uri, headers);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "Cannot play " + uri, e);
            releaseMediaPlayer();
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        // Before preparation only the flag is kept; the prepared listener starts playback once
        // ready.
        if (mediaPlayer != null && prepared) {
            if (playWhenReady && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            } else if (!playWhenReady && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        notifyListeners();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Called by the stand-in SimpleExoPlayerView to refresh its play/pause button whenever the
     * state changes (the real player takes a Player.EventListener).
     */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void release() {
        releaseMediaPlayer();
        playWhenReady = false;
        listeners.clear();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void notifyListeners() {
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }
}
