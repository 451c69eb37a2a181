/*
 * Stand-in for com.google.android.exoplayer2.ui.SimpleExoPlayerView of ExoPlayer 2's old API, which
 * no served ExoPlayer version has: for the stand-in SimpleExoPlayer it shows a single play/pause
 * button that toggles playWhenReady.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    private final ImageButton playPauseButton;
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No video surface is added, so video frames are not shown, unlike the real view.
     */
    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playPauseButton = new ImageButton(context);
        playPauseButton.setContentDescription("Play");
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        playPauseButton.setEnabled(false);
        playPauseButton.setOnClickListener(v -> {
            if (player != null) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
            }
        });
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        if (player != null) {
            player.addListener(() -> post(this::updateButton));
        }
        updateButton();
    }

    private void updateButton() {
        boolean playing = player != null && player.getPlayWhenReady();
        playPauseButton.setEnabled(player != null);
        playPauseButton.setImageResource(playing
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        playPauseButton.setContentDescription(playing ? "Pause" : "Play");
    }
}
