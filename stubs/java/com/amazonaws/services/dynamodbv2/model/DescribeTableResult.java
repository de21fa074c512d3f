// Stand-in for the AWS SDK's DynamoDB DescribeTableResult.
package com.amazonaws.services.dynamodbv2.model;

public class DescribeTableResult {
    private final TableDescription table;

    public DescribeTableResult(TableDescription table) {
        this.table = table;
    }

    public TableDescription getTable() {
        return table;
    }
}
