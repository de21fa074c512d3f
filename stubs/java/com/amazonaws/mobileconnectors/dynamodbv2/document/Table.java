// Stand-in for the AWS SDK's document-API Table: Documents stored through the stand-in DynamoDB client.
package com.amazonaws.mobileconnectors.dynamodbv2.document;

import com.amazonaws.mobileconnectors.dynamodbv2.document.datatype.Document;
import com.amazonaws.mobileconnectors.dynamodbv2.document.datatype.DynamoDBEntry;
import com.amazonaws.mobileconnectors.dynamodbv2.document.datatype.Primitive;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.DescribeTableRequest;
import com.amazonaws.services.dynamodbv2.model.KeySchemaElement;
import com.amazonaws.services.dynamodbv2.model.KeyType;
import com.amazonaws.services.dynamodbv2.model.ReturnValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Table {
    private final AmazonDynamoDBClient client;
    private final String tableName;
    private String hashKeyName;
    private String rangeKeyName;

    private Table(AmazonDynamoDBClient client, String tableName) {
        this.client = client;
        this.tableName = tableName;
    }

    /** Reads the table's key schema; ResourceNotFoundException when there is no such table. */
    public static Table loadTable(AmazonDynamoDBClient client, String tableName) {
        Table table = new Table(client, tableName);
        for (KeySchemaElement element : client.describeTable(new DescribeTableRequest().withTableName(tableName))
                .getTable().getKeySchema()) {
            if (KeyType.HASH.toString().equals(element.getKeyType())) {
                table.hashKeyName = element.getAttributeName();
            } else {
                table.rangeKeyName = element.getAttributeName();
            }
        }
        return table;
    }

    public void putItem(Document document) {
        client.putItem(tableName, toItem(document));
    }

    /** Merges the document's attributes into the stored item; returns the new item for ALL_NEW, else null. */
    public Document updateItem(Document document, UpdateItemOperationConfig config) {
        Map<String, Object> update = toItem(document);
        Map<String, Object> item = client.getItem(tableName, update);
        if (item == null) {
            item = new LinkedHashMap<>();
        }
        item.putAll(update);
        client.putItem(tableName, item);
        return config.getReturnValue() == ReturnValue.ALL_NEW ? toDocument(item) : null;
    }

    public void deleteItem(Primitive hashKey, Primitive rangeKey) {
        client.deleteItem(tableName, key(hashKey, rangeKey));
    }

    /** The stored document with this key, or null. */
    public Document getItem(Primitive hashKey, Primitive rangeKey) {
        Map<String, Object> item = client.getItem(tableName, key(hashKey, rangeKey));
        return item == null ? null : toDocument(item);
    }

    /**
     * The expression is ignored and every stored item is returned, unlike the SDK, whose scan
     * applies the expression's filter.
     */
    public Search scan(Expression expression) {
        List<Document> documents = new ArrayList<>();
        for (Map<String, Object> item : client.scan(tableName)) {
            documents.add(toDocument(item));
        }
        return new Search(documents);
    }

    private Map<String, Object> key(Primitive hashKey, Primitive rangeKey) {
        Map<String, Object> key = new LinkedHashMap<>();
        key.put(hashKeyName, hashKey.getValue());
        if (rangeKeyName != null) {
            key.put(rangeKeyName, rangeKey.getValue());
        }
        return key;
    }

    private static Map<String, Object> toItem(Document document) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String name : document.keySet()) {
            DynamoDBEntry entry = document.get(name);
            item.put(name, entry == null ? null : entry.asPrimitive().getValue());
        }
        return item;
    }

    private static Document toDocument(Map<String, Object> item) {
        Document document = new Document();
        for (Map.Entry<String, Object> e : item.entrySet()) {
            Object value = e.getValue();
            if (value instanceof Boolean) {
                document.put(e.getKey(), (boolean) (Boolean) value);
            } else if (value instanceof BigDecimal) {
                document.put(e.getKey(), (BigDecimal) value);
            } else {
                document.put(e.getKey(), (String) value);
            }
        }
        return document;
    }
}
