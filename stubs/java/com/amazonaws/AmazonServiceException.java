// Stand-in for the AWS SDK's AmazonServiceException: an error answered by the (local) service, with its error code.
package com.amazonaws;

public class AmazonServiceException extends AmazonClientException {
    private String errorCode;

    public AmazonServiceException(String message) {
        super(message);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
