/*
 * Receives load progress as a percentage and a call when loading completes.
 */
package com.valrotra.soundpool;

public interface ISoundPoolLoaded {

    void onSuccess();

    void update(int p);
}
