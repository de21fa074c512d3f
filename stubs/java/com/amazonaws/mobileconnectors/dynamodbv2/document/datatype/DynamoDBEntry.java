// Stand-in for the AWS SDK's document-API DynamoDBEntry: one attribute value of a Document.
package com.amazonaws.mobileconnectors.dynamodbv2.document.datatype;

public abstract class DynamoDBEntry {
    public abstract String asString();

    public abstract Boolean asBoolean();

    public abstract Primitive asPrimitive();
}
