/*
 * Background load outcome; InitSoundsAsyncTask sets FAIL when loading throws.
 */
package com.valrotra.soundpool;

enum SoundStatus {
    SUCCESS,
    FAIL
}
