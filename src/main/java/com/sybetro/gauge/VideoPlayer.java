package com.sybetro.gauge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * Player whose volume setting is kept in one static field shared by all instances. Some of its
 * inherited views are hidden or restyled.
 */
public class VideoPlayer extends JzvdStd {
    public Context context;

    // 0 mutes playback, any other value plays at full volume
    public static int volume = 1;

    public VideoPlayer(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Stores the value and applies it at once, but only to the player that is active right now.
     * Other players pick it up when they run updateVolume.
     */
    public static void setVolume(int volume) {
        VideoPlayer.volume = volume;
        updateVolume();
    }

    // Applies the stored volume to the player that is currently active
    public static void updateVolume() {
        Jzvd current = Jzvd.CURRENT_JZVD;
        // With no active player the value is only stored, to be applied on a later call.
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
        // The hiding runs after super, so these views stay hidden each time the controls are
        // refreshed.
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        ζぴ〥〥ぴζ.setVisibility(GONE);
        ζ〥〥ぴ〥ぴぴ.setVisibility(GONE);
    }

    @Override
    public void ζ〥〥ぴ〥ぴぴ() {
        super.ζ〥〥ぴ〥ぴぴ();
        ζぴζ〥.setVisibility(GONE);
        〥〥〥ぴぴぴ();
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        ぴ〥ぴζ.setVisibility(View.GONE);
        ぴζぴぴぴ〥〥.setVisibility(View.GONE);
        ぴζぴζ.setVisibility(View.GONE);
        ぴぴ〥ζ〥ζζぴζ.setVisibility(View.GONE);
        ζ〥ぴζ〥ζζ〥.setVisibility(View.GONE);
        〥ぴζζ.setVisibility(View.GONE);
        ζぴ〥〥ぴζ.setVisibility(View.GONE);
        〥ぴζ〥.setVisibility(View.GONE);
        ζぴζ〥.setScaleType(ImageView.ScaleType.FIT_XY);
        ζ〥〥ぴ〥ぴぴ.setVisibility(View.GONE);
    }

    @Override
    public void 〥〥〥〥〥〥() {
        super.〥〥〥〥〥〥();
        // Applies the stored volume again once the superclass step has run.
        updateVolume();
    }
}
