/*
 * Wraps one bucket object key and its remote size, decides whether the key names a media item to
 * download, maps it to a local path and compares that file with the remote size. The calls must
 * run in order: construct, check isValidKey, then parseKeyToLocalFile, then needsUpdate, because
 * needsUpdate reads the local path that parseKeyToLocalFile stores.
 */
package com.valrotra.aws;

import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.valrotra.sensoryboxservers.MediaConstants;

import java.io.File;

class IrisResource {

    private static final String ARCHIVE_FOLDER_AWS = "archive/";
    private static final String AWS_FOLDER_SEPARATOR = "|";
    private static final String AWS_FOLDER_SUFFIX = "/";
    private static final String REG_EX_FOLDER_SEPARATOR_AWS = "\\" + AWS_FOLDER_SEPARATOR;

    private boolean valid;
    private String key;
    private final long objectSize;
    private String localFileName;
    private File localFile;
    private String[] resourceIds;

    IrisResource(S3ObjectSummary s3Object) {
        setKey(s3Object.getKey());
        this.objectSize = s3Object.getSize();
    }

    IrisResource(S3Object s3Object) {
        setKey(s3Object.getKey());
        this.objectSize = s3Object.getObjectMetadata().getContentLength();
    }

    IrisResource(String bucketObjectKey, long objectSize) {
        setKey(bucketObjectKey);
        this.objectSize = objectSize;
    }

    boolean isValidKey() {
        return valid;
    }

    private void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * A key is valid only if it is outside "archive/", has no slash and contains at least one "|".
     * For example "Music|Rock|song.mp3" is valid and "archive/Music|a|b" is not.
     */
    public void setKey(String key) {
        this.key = key;
        setValid(!key.startsWith(ARCHIVE_FOLDER_AWS) && !isFolder() && key.contains(AWS_FOLDER_SEPARATOR));
    }

    /**
     * Any key that contains "/" counts as a folder, because indexOf returns an index below the
     * length whenever the slash is found.
     */
    private boolean isFolder() {
        return key.contains(AWS_FOLDER_SUFFIX) && key.indexOf(AWS_FOLDER_SUFFIX) != key.length();
    }


    /**
     * Splits on a literal "|", matches the first part without regard to case and requires an exact
     * part count. For example "Music|Rock|song.mp3" gives MUSIC_PATH + "rock/song.mp3", and a
     * Games key needs four parts but skips the second. The parts are kept in resourceIds, and an
     * unmatched key gives null.
     */
    public String resolveLocalFile() {
        resourceIds = key.split(REG_EX_FOLDER_SEPARATOR_AWS);
        String type = resourceIds[0].toLowerCase();
        if (type.equals("Music".toLowerCase()) && resourceIds.length == 3) {
            return MediaConstants.MUSIC_PATH +
                    resourceIds[1].toLowerCase() + "/" +
                    resourceIds[2];
        } else if (type.equals("Video".toLowerCase()) && resourceIds.length == 3) {
            return MediaConstants.VIDEO_PATH +
                    resourceIds[1].toLowerCase() + "/" +
                    resourceIds[2];
        } else if (type.equals("SFX".toLowerCase()) && resourceIds.length == 2) {
            return MediaConstants.SFX_PATH +
                    resourceIds[1];
        } else if (type.equals("Games".toLowerCase()) && resourceIds.length == 4) {
            return MediaConstants.EmotionGame_VIDEO_PATH +
                    resourceIds[2] + "/" +
                    resourceIds[3];
        }
        return null;
    }

    Boolean parseKeyToLocalFile() {
        localFileName = resolveLocalFile();
        if (localFileName != null) {
            return true;
        }
        return false;
    }

    /**
     * Creates the parent directories as a side effect, then reports true when the file is missing
     * or its length differs from the remote size.
     */
    boolean needsUpdate() {
        localFile = new File(localFileName);
        (new File(localFile.getParent())).mkdirs();
        return !localFile.exists() ? true : localFile.length() != getSize();
    }

    public long getSize() {
        return objectSize;
    }

    public String getKey() {
        return key;
    }

    String getLocalFileName() {
        return localFileName;
    }

    public File getLocalFile() {
        return localFile;
    }

    public String[] getResourceIds() {
        return resourceIds;
    }
}
