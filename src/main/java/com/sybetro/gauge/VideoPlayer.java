/*
 * Wraps the JzvdStd player with its controls, poster and progress bars hidden, and keeps one
 * volume setting in a static field shared by all instances. setVolume stores the value and pushes
 * it to whichever player is current, and onPrepared pushes it again so the setting reaches the
 * player once its media is ready.
 */
package com.sybetro.gauge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class VideoPlayer extends JzvdStd {
    public Context context;

    // 0 mutes playback, any other value plays at full volume
    public static int volume = 1;

    public VideoPlayer(Context context) {
        super(context);
        this.context = context;
    }

    public static void setVolume(int volume) {
        VideoPlayer.volume = volume;
        updateVolume();
    }

    // Applies the stored volume to the player that is currently active
    public static void updateVolume() {
        // CURRENT_JZVD can be any Jzvd, not only this class, and is null when no player is active,
        // in which case the stored value waits for onPrepared.
        Jzvd current = Jzvd.CURRENT_JZVD;
        if (current == null) {
            return;
        }
        if (volume == 0) {
            current.mediaInterface.setVolume(0, 0);
        } else {
            current.mediaInterface.setVolume(1, 1);
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        // These run after the base class sets its visibilities, so the start button and bottom
        // progress bar stay hidden whichever state asked to show them.
        startButton.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        posterImageView.setVisibility(GONE);
        dissmissControlView();
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        topContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
        batteryTimeLayout.setVisibility(View.GONE);
        clarity.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.GONE);
        posterImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        bottomProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        updateVolume();
    }
}
