// Stand-in for the AWS SDK's DynamoDB ReturnValue enum: the return values of an update.
package com.amazonaws.services.dynamodbv2.model;

public enum ReturnValue {
    NONE, ALL_OLD, UPDATED_OLD, ALL_NEW, UPDATED_NEW
}
