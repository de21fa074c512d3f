// Stand-in for the AWS SDK's DynamoDB ScalarAttributeType enum: the scalar attribute type.
package com.amazonaws.services.dynamodbv2.model;

public enum ScalarAttributeType {
    S, N, B
}
