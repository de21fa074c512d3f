// Stand-in for the AWS SDK's document-API Primitive: a string, number or boolean value.
package com.amazonaws.mobileconnectors.dynamodbv2.document.datatype;

import java.math.BigDecimal;

public class Primitive extends DynamoDBEntry {
    private final Object value;

    public Primitive(String value) {
        this.value = value;
    }

    public Primitive(Number value) {
        this.value = new BigDecimal(value.toString());
    }

    public Primitive(Boolean value) {
        this.value = value;
    }

    /** The value as the stand-in client stores it: String, BigDecimal or Boolean. */
    public Object getValue() {
        return value;
    }

    @Override
    public String asString() {
        return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : String.valueOf(value);
    }

    @Override
    public Boolean asBoolean() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).signum() != 0;
        }
        return Boolean.valueOf((String) value);
    }

    @Override
    public Primitive asPrimitive() {
        return this;
    }

    @Override
    public String toString() {
        return asString();
    }
}
