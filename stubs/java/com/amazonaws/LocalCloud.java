// Stand-in helper for the AWS cloud: the local folder (system property aws.cloud.dir) that holds the S3 buckets and DynamoDB tables.
package com.amazonaws;

import java.io.File;

public final class LocalCloud {
    public static final String PROPERTY = "aws.cloud.dir";

    private LocalCloud() {
    }

    /** The cloud folder; an AmazonClientException when it is missing (the cloud cannot be reached). */
    public static File root() {
        File root = new File(System.getProperty(PROPERTY, "target/aws-cloud"));
        if (!root.isDirectory()) {
            throw new AmazonClientException("Unable to reach the cloud: no folder " + root.getAbsolutePath());
        }
        return root;
    }

    /** s3/BUCKET under the cloud folder. */
    public static File bucket(String bucketName) {
        return new File(new File(root(), "s3"), bucketName);
    }

    /** dynamodb/TABLE under the cloud folder. */
    public static File table(String tableName) {
        return new File(new File(root(), "dynamodb"), tableName);
    }
}
