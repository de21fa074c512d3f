// Stand-in for the AWS SDK's DynamoDB client: tables are folders of the local cloud folder (dynamodb/TABLE), items are stored one file each.
package com.amazonaws.services.dynamodbv2;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.LocalCloud;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.dynamodbv2.model.CreateTableRequest;
import com.amazonaws.services.dynamodbv2.model.DeleteTableRequest;
import com.amazonaws.services.dynamodbv2.model.DescribeTableRequest;
import com.amazonaws.services.dynamodbv2.model.DescribeTableResult;
import com.amazonaws.services.dynamodbv2.model.KeySchemaElement;
import com.amazonaws.services.dynamodbv2.model.KeyType;
import com.amazonaws.services.dynamodbv2.model.ResourceNotFoundException;
import com.amazonaws.services.dynamodbv2.model.TableDescription;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Item values are String, BigDecimal (numbers) or Boolean; a table file "table.properties" keeps the
 * key schema and status, and each item is "items/HASH[,RANGE].properties" with typed values (S:, N:, BOOL:).
 */
public class AmazonDynamoDBClient {
    private static final String TABLE_FILE = "table.properties";
    private static final String ITEMS = "items";

    /**
     * The credentials provider is ignored; no request is signed or sent anywhere.
     */
    public AmazonDynamoDBClient(CognitoCachingCredentialsProvider credentialsProvider) {
    }

    public synchronized void createTable(CreateTableRequest request) {
        File folder = LocalCloud.table(request.getTableName());
        if (new File(folder, TABLE_FILE).isFile()) {
            AmazonServiceException e = new AmazonServiceException("Table already exists: " + request.getTableName());
            e.setErrorCode("ResourceInUseException");
            throw e;
        }
        Properties table = new Properties();
        for (KeySchemaElement element : request.getKeySchema()) {
            table.setProperty(KeyType.HASH.toString().equals(element.getKeyType()) ? "hashKey" : "rangeKey",
                    element.getAttributeName());
        }
        // A new table is ACTIVE at once, where DynamoDB reports CREATING until the table is ready.
        table.setProperty("status", "ACTIVE");
        new File(folder, ITEMS).mkdirs();
        write(new File(folder, TABLE_FILE), table);
    }

    public synchronized DescribeTableResult describeTable(DescribeTableRequest request) {
        return new DescribeTableResult(describe(request.getTableName()));
    }

    public synchronized void deleteTable(DeleteTableRequest request) {
        describe(request.getTableName());
        // The table's folder is removed at once, where DynamoDB first reports the table as
        // DELETING.
        deleteAll(LocalCloud.table(request.getTableName()));
    }

    /** Stores the item, replacing the one with the same key. */
    public synchronized void putItem(String tableName, Map<String, Object> item) {
        Properties stored = new Properties();
        for (Map.Entry<String, Object> e : item.entrySet()) {
            if (e.getValue() != null) {
                stored.setProperty(e.getKey(), encode(e.getValue()));
            }
        }
        write(itemFile(tableName, item), stored);
    }

    /** The stored item with this key, or null. */
    public synchronized Map<String, Object> getItem(String tableName, Map<String, Object> key) {
        File file = itemFile(tableName, key);
        return file.isFile() ? decode(read(file)) : null;
    }

    public synchronized void deleteItem(String tableName, Map<String, Object> key) {
        itemFile(tableName, key).delete();
    }

    /**
     * All items come back in one list, ordered by file name, where DynamoDB returns a scan a page
     * at a time and the caller follows LastEvaluatedKey.
     */
    public synchronized List<Map<String, Object>> scan(String tableName) {
        describe(tableName);
        List<Map<String, Object>> items = new ArrayList<>();
        File[] files = new File(LocalCloud.table(tableName), ITEMS).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                items.add(decode(read(file)));
            }
        }
        return items;
    }

    private TableDescription describe(String tableName) {
        File file = new File(LocalCloud.table(tableName), TABLE_FILE);
        if (!file.isFile()) {
            throw new ResourceNotFoundException("Requested resource not found: Table: " + tableName + " not found");
        }
        Properties table = read(file);
        List<KeySchemaElement> schema = new ArrayList<>();
        schema.add(new KeySchemaElement().withAttributeName(table.getProperty("hashKey")).withKeyType(KeyType.HASH));
        if (table.getProperty("rangeKey") != null) {
            schema.add(new KeySchemaElement().withAttributeName(table.getProperty("rangeKey")).withKeyType(KeyType.RANGE));
        }
        return new TableDescription(tableName, table.getProperty("status"), schema);
    }

    private File itemFile(String tableName, Map<String, Object> item) {
        StringBuilder name = new StringBuilder();
        for (KeySchemaElement element : describe(tableName).getKeySchema()) {
            Object value = item.get(element.getAttributeName());
            if (value == null) {
                AmazonServiceException e = new AmazonServiceException(
                        "One of the required keys was not given a value: " + element.getAttributeName());
                e.setErrorCode("ValidationException");
                throw e;
            }
            if (name.length() > 0) {
                name.append(',');
            }
            try {
                name.append(URLEncoder.encode(encode(value), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                throw new AmazonClientException("UTF-8", ex);
            }
        }
        return new File(new File(LocalCloud.table(tableName), ITEMS), name + ".properties");
    }

    private static String encode(Object value) {
        if (value instanceof Boolean) {
            return "BOOL:" + value;
        }
        if (value instanceof Number) {
            return "N:" + new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
        }
        return "S:" + value;
    }

    private static Map<String, Object> decode(Properties stored) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String name : stored.stringPropertyNames()) {
            String value = stored.getProperty(name);
            String text = value.substring(value.indexOf(':') + 1);
            if (value.startsWith("BOOL:")) {
                item.put(name, Boolean.valueOf(text));
            } else if (value.startsWith("N:")) {
                item.put(name, new BigDecimal(text));
            } else {
                item.put(name, text);
            }
        }
        return item;
    }

    private static Properties read(File file) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            throw new AmazonClientException("Unable to read " + file, e);
        }
        return properties;
    }

    private static void write(File file, Properties properties) {
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            throw new AmazonClientException("Unable to write " + file, e);
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
