// Stand-in for ExoPlayer 2's DefaultBandwidthMeter: the type the data-source factories take (nothing is measured).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
