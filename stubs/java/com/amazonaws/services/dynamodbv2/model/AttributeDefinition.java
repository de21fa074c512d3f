// Stand-in for the AWS SDK's DynamoDB AttributeDefinition: attribute name and scalar type.
package com.amazonaws.services.dynamodbv2.model;

public class AttributeDefinition {
    private String attributeName;
    private String attributeType;

    public AttributeDefinition withAttributeName(String attributeName) {
        this.attributeName = attributeName;
        return this;
    }

    public AttributeDefinition withAttributeType(ScalarAttributeType attributeType) {
        this.attributeType = attributeType.toString();
        return this;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeType() {
        return attributeType;
    }
}
