// Stand-in for ExoPlayer 2's PlayerView: a plain view that holds the player it shows.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private Player player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Does nothing here; ExoPlayer's PlayerView shows or hides its playback controls.
     */
    public void setUseController(boolean useController) {
    }

    public void setRepeatToggleModes(int repeatToggleModes) {
    }
}
