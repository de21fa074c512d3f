// Stand-in for ExoPlayer 2's MappingTrackSelector: maps tracks to renderers (the stand-in renderer maps none).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class MappingTrackSelector extends TrackSelector {

    /** The stand-in renderer has no per-track renderers, so there is never a mapping to report. */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return null;
    }

    public static final class MappedTrackInfo {
        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;

        private MappedTrackInfo() {
        }

        public int getRendererCount() {
            return 0;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return TrackGroupArray.EMPTY;
        }

        public int getTypeSupport(int trackType) {
            return RENDERER_SUPPORT_NO_TRACKS;
        }
    }
}
