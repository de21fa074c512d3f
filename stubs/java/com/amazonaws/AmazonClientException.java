// Stand-in for the AWS SDK's AmazonClientException: a failure on the client side (here: the local cloud folder).
package com.amazonaws;

public class AmazonClientException extends RuntimeException {
    public AmazonClientException(String message) {
        super(message);
    }

    public AmazonClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
