// Stand-in for the AWS SDK's DynamoDB KeyType enum: the key type of a key schema element.
package com.amazonaws.services.dynamodbv2.model;

public enum KeyType {
    HASH, RANGE
}
