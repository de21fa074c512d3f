// Stand-in for the AWS SDK's DynamoDB ResourceNotFoundException: the named table does not exist.
package com.amazonaws.services.dynamodbv2.model;

import com.amazonaws.AmazonServiceException;

public class ResourceNotFoundException extends AmazonServiceException {
    public ResourceNotFoundException(String message) {
        super(message);
        setErrorCode("ResourceNotFoundException");
    }
}
