// Stand-in for the AWS SDK's S3 client: buckets are folders of the local cloud folder (s3/BUCKET), objects are their files.
package com.amazonaws.services.s3;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.LocalCloud;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3Object;

import java.io.File;

public class AmazonS3Client {
    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
    }

    /** The local cloud has no regions. */
    public void setRegion(Region region) {
    }

    public ObjectMetadata getObjectMetadata(String bucketName, String key) {
        return new ObjectMetadata(objectFile(bucketName, key).length());
    }

    public S3Object getObject(String bucketName, String key) {
        File file = objectFile(bucketName, key);
        return new S3Object(key, new ObjectMetadata(file.length()), file);
    }

    private static File objectFile(String bucketName, String key) {
        File bucket = LocalCloud.bucket(bucketName);
        if (!bucket.isDirectory()) {
            throw error("The specified bucket does not exist: " + bucketName, "NoSuchBucket");
        }
        File file = new File(bucket, key);
        if (!file.isFile()) {
            throw error("The specified key does not exist: " + key, "NoSuchKey");
        }
        return file;
    }

    /**
     * Errors are plain AmazonServiceException, not the SDK's AmazonS3Exception, so a catch of
     * AmazonS3Exception misses them.
     */
    private static AmazonServiceException error(String message, String code) {
        AmazonServiceException e = new AmazonServiceException(message);
        e.setErrorCode(code);
        return e;
    }
}
