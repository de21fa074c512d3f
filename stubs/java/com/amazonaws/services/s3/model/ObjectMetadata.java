// Stand-in for the AWS SDK's S3 ObjectMetadata: the object's content length.
package com.amazonaws.services.s3.model;

public class ObjectMetadata {
    private final long contentLength;

    public ObjectMetadata(long contentLength) {
        this.contentLength = contentLength;
    }

    public long getContentLength() {
        return contentLength;
    }
}
