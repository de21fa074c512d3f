// Stand-in for the AWS SDK's document-API Document: an item as named attribute values.
package com.amazonaws.mobileconnectors.dynamodbv2.document.datatype;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Document {
    private final Map<String, DynamoDBEntry> attributes = new LinkedHashMap<>();

    public boolean containsKey(String key) {
        return attributes.containsKey(key);
    }

    public DynamoDBEntry get(String key) {
        return attributes.get(key);
    }

    public DynamoDBEntry put(String key, DynamoDBEntry value) {
        return attributes.put(key, value);
    }

    public DynamoDBEntry put(String key, String value) {
        return put(key, new Primitive(value));
    }

    public DynamoDBEntry put(String key, Number value) {
        return put(key, new Primitive(value));
    }

    public DynamoDBEntry put(String key, boolean value) {
        return put(key, new Primitive(value));
    }

    public Set<String> keySet() {
        return attributes.keySet();
    }

    @Override
    public String toString() {
        return attributes.toString();
    }
}
