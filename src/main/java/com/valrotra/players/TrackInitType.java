/*
 * Marks when a track is initialised; every TrackData constant uses OnStart.
 */
package com.valrotra.players;

public enum TrackInitType
{
    OnStart,
    OnPlay;
}
