// Stand-in for the AWS SDK's DynamoDB ProvisionedThroughput: read and write capacity units (stored, not enforced).
package com.amazonaws.services.dynamodbv2.model;

public class ProvisionedThroughput {
    private Long readCapacityUnits;
    private Long writeCapacityUnits;

    public ProvisionedThroughput withReadCapacityUnits(Long readCapacityUnits) {
        this.readCapacityUnits = readCapacityUnits;
        return this;
    }

    public ProvisionedThroughput withWriteCapacityUnits(Long writeCapacityUnits) {
        this.writeCapacityUnits = writeCapacityUnits;
        return this;
    }

    public Long getReadCapacityUnits() {
        return readCapacityUnits;
    }

    public Long getWriteCapacityUnits() {
        return writeCapacityUnits;
    }
}
