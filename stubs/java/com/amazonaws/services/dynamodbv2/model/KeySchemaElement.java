// Stand-in for the AWS SDK's DynamoDB KeySchemaElement: attribute name and key type.
package com.amazonaws.services.dynamodbv2.model;

public class KeySchemaElement {
    private String attributeName;
    private String keyType;

    public KeySchemaElement withAttributeName(String attributeName) {
        this.attributeName = attributeName;
        return this;
    }

    public KeySchemaElement withKeyType(KeyType keyType) {
        this.keyType = keyType.toString();
        return this;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getKeyType() {
        return keyType;
    }
}
