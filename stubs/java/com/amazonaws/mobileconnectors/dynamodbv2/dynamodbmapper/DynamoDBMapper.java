// Stand-in for the AWS SDK's DynamoDBMapper: maps annotated getters/setters to items of the stand-in DynamoDB client.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DynamoDBMapper {
    private final AmazonDynamoDBClient client;

    public DynamoDBMapper(AmazonDynamoDBClient client) {
        this.client = client;
    }

    public void save(Object object) {
        client.putItem(tableName(object.getClass()), toItem(object, false));
    }

    /** The item with this hash key, or null when there is none. */
    public <T> T load(Class<T> clazz, Object hashKey) {
        Map<String, Object> key = new LinkedHashMap<>();
        key.put(hashKeyName(clazz), hashKey);
        Map<String, Object> item = client.getItem(tableName(clazz), key);
        return item == null ? null : fromItem(clazz, item);
    }

    public void delete(Object object) {
        // Only the hash key is sent as the key, so any range key is left out here, unlike the SDK,
        // which deletes by hash and range key.
        client.deleteItem(tableName(object.getClass()), toItem(object, true));
    }

    /**
     * The scan expression is ignored and the whole table is read at once, whereas the SDK applies
     * its filters and returns a lazily loaded list.
     */
    public <T> PaginatedScanList<T> scan(Class<T> clazz, DynamoDBScanExpression scanExpression) {
        List<T> result = new ArrayList<>();
        for (Map<String, Object> item : client.scan(tableName(clazz))) {
            result.add(fromItem(clazz, item));
        }
        return new PaginatedScanList<>(result);
    }

    private static String tableName(Class<?> clazz) {
        DynamoDBTable table = clazz.getAnnotation(DynamoDBTable.class);
        if (table == null) {
            throw new AmazonClientException("Class " + clazz.getName() + " must be annotated with @DynamoDBTable");
        }
        return table.tableName();
    }

    private static String hashKeyName(Class<?> clazz) {
        for (Method getter : clazz.getMethods()) {
            if (getter.getAnnotation(DynamoDBHashKey.class) != null) {
                return attributeName(getter);
            }
        }
        throw new AmazonClientException("Class " + clazz.getName() + " has no @DynamoDBHashKey getter");
    }

    /** Attribute name of an annotated getter (the property name when the annotation names none), else null. */
    private static String attributeName(Method method) {
        if (!method.getName().startsWith("get") || method.getParameterTypes().length != 0) {
            return null;
        }
        // Only getters with one of these two annotations are mapped here, while the SDK also maps
        // unannotated getters as attributes.
        String name = null;
        if (method.getAnnotation(DynamoDBHashKey.class) != null) {
            name = method.getAnnotation(DynamoDBHashKey.class).attributeName();
        } else if (method.getAnnotation(DynamoDBAttribute.class) != null) {
            name = method.getAnnotation(DynamoDBAttribute.class).attributeName();
        }
        if (name != null && name.isEmpty()) {
            name = Character.toLowerCase(method.getName().charAt(3)) + method.getName().substring(4);
        }
        return name;
    }

    private static Map<String, Object> toItem(Object object, boolean keyOnly) {
        Map<String, Object> item = new LinkedHashMap<>();
        try {
            for (Method getter : object.getClass().getMethods()) {
                String name = attributeName(getter);
                if (name != null && (!keyOnly || getter.getAnnotation(DynamoDBHashKey.class) != null)) {
                    item.put(name, getter.invoke(object));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AmazonClientException("Unable to read " + object.getClass().getName(), e);
        }
        return item;
    }

    private static <T> T fromItem(Class<T> clazz, Map<String, Object> item) {
        try {
            T object = clazz.getDeclaredConstructor().newInstance();
            for (Method getter : clazz.getMethods()) {
                String name = attributeName(getter);
                if (name == null || !item.containsKey(name)) {
                    continue;
                }
                Class<?> type = getter.getReturnType();
                Method setter = clazz.getMethod("set" + getter.getName().substring(3), type);
                setter.invoke(object, convert(item.get(name), type));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new AmazonClientException("Unable to map an item to " + clazz.getName(), e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof BigDecimal) {
            BigDecimal number = (BigDecimal) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            }
            if (type == long.class || type == Long.class) {
                return number.longValue();
            }
            if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
            if (type == String.class) {
                return number.toPlainString();
            }
        }
        return value;
    }
}
