// Stand-in for the AWS SDK's DynamoDB AttributeDefinition: taken, not kept (the local tables do not type their attributes).
package com.amazonaws.services.dynamodbv2.model;

public class AttributeDefinition {
    public AttributeDefinition withAttributeName(String attributeName) {
        return this;
    }

    public AttributeDefinition withAttributeType(ScalarAttributeType attributeType) {
        return this;
    }
}
