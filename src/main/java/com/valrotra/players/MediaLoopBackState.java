/*
 * Two playback modes, each pairing a looping flag with the ExoPlayer repeat mode to apply: Once
 * plays with no repeat and Loop repeats the single item. Default_Loopback_State is a mutable
 * static that starts as Loop.
 */
package com.valrotra.players;

import com.google.android.exoplayer2.Player;

public enum MediaLoopBackState {
    Once(false, Player.REPEAT_MODE_OFF), Loop(true, Player.REPEAT_MODE_ONE);

    public static MediaLoopBackState Default_Loopback_State = Loop;

    private final boolean loopBack;
    private final int repeatMode;

    MediaLoopBackState(boolean loopBack, int repeatMode) {
        this.loopBack = loopBack;
        this.repeatMode = repeatMode;
    }

    public boolean isLooping() {
        return loopBack;
    }

    public int getRepeatMode() {
        return repeatMode;
    }
}
