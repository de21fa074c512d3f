/*
 * Occupancy of an SFX player slot: Playing while an id is held, NotUsed when free.
 */
package com.valrotra.players;

enum SFXExoPlayerState {

    Playing, NotUsed
}
