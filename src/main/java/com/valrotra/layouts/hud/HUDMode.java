/*
 * Chooses whether a GameHUD loads and saves its hit and miss counters.
 */
package com.valrotra.layouts.hud;

public enum HUDMode { None, Counters}
