// Stand-in for the AWS SDK's DynamoDB CreateTableRequest.
package com.amazonaws.services.dynamodbv2.model;

import java.util.Arrays;
import java.util.List;

public class CreateTableRequest {
    private String tableName;
    private List<KeySchemaElement> keySchema;

    public CreateTableRequest withTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public CreateTableRequest withKeySchema(KeySchemaElement... keySchema) {
        this.keySchema = Arrays.asList(keySchema);
        return this;
    }

    /**
     * Dropped here, so nothing checks them against the key schema, as DynamoDB would.
     */
    public CreateTableRequest withAttributeDefinitions(AttributeDefinition... attributeDefinitions) {
        return this;
    }

    public CreateTableRequest withProvisionedThroughput(ProvisionedThroughput provisionedThroughput) {
        return this;
    }

    public String getTableName() {
        return tableName;
    }

    public List<KeySchemaElement> getKeySchema() {
        return keySchema;
    }
}
