package com.valrotra.aws;

/**
 * Called after a download list was refreshed, to finish the screen once every download is done.
 */
public interface IPostRunDelegate {
    void checkDone();
}
