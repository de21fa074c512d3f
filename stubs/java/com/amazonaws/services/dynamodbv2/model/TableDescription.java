// Stand-in for the AWS SDK's DynamoDB TableDescription: name, status and key schema of a stored table.
package com.amazonaws.services.dynamodbv2.model;

import java.util.List;

public class TableDescription {
    private final String tableName;
    private final String tableStatus;
    private final List<KeySchemaElement> keySchema;

    public TableDescription(String tableName, String tableStatus, List<KeySchemaElement> keySchema) {
        this.tableName = tableName;
        this.tableStatus = tableStatus;
        this.keySchema = keySchema;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableStatus() {
        return tableStatus;
    }

    public List<KeySchemaElement> getKeySchema() {
        return keySchema;
    }
}
