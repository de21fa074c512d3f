// Stand-in for ExoPlayer 2's MediaCodecRenderer: only its decoder initialisation error is used.
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {

    /**
     * Unlike ExoPlayer's class, this exception has no diagnosticInfo field.
     */
    public static class DecoderInitializationException extends Exception {
        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;

        public DecoderInitializationException(String mimeType, boolean secureDecoderRequired, String decoderName, Throwable cause) {
            super("Decoder init failed: " + decoderName + ", " + mimeType, cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
