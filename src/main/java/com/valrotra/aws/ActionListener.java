/*
 * Callbacks for removing, pausing, resuming or retrying one download, identified by its integer
 * id.
 */
package com.valrotra.aws;

public interface ActionListener {
    void onRemoveDownload(int downloadId);
    void onPauseDownload(int downloadId);
    void onResumeDownload(int downloadId);
    void onRetryDownload(int downloadId);
}
