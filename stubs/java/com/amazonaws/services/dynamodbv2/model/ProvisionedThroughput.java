// Stand-in for the AWS SDK's DynamoDB ProvisionedThroughput: read and write capacity units (taken, not kept).
package com.amazonaws.services.dynamodbv2.model;

public class ProvisionedThroughput {
    public ProvisionedThroughput withReadCapacityUnits(Long readCapacityUnits) {
        return this;
    }

    public ProvisionedThroughput withWriteCapacityUnits(Long writeCapacityUnits) {
        return this;
    }
}
