// Stand-in for the AWS SDK's S3Object: key, metadata and content of one object of the local cloud folder.
package com.amazonaws.services.s3.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class S3Object {
    private final String key;
    private final ObjectMetadata metadata;
    private final File file;

    public S3Object(String key, ObjectMetadata metadata, File file) {
        this.key = key;
        this.metadata = metadata;
        this.file = file;
    }

    public String getKey() {
        return key;
    }

    public ObjectMetadata getObjectMetadata() {
        return metadata;
    }

    public InputStream getObjectContent() throws IOException {
        return new FileInputStream(file);
    }
}
