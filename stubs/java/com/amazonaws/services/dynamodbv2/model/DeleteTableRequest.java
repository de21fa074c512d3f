// Stand-in for the AWS SDK's DynamoDB DeleteTableRequest: names the table.
package com.amazonaws.services.dynamodbv2.model;

public class DeleteTableRequest {
    private String tableName;

    public DeleteTableRequest withTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public String getTableName() {
        return tableName;
    }
}
