// Stand-in for the AWS SDK's DynamoDB DescribeTableRequest: names the table.
package com.amazonaws.services.dynamodbv2.model;

public class DescribeTableRequest {
    private String tableName;

    public DescribeTableRequest withTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public String getTableName() {
        return tableName;
    }
}
