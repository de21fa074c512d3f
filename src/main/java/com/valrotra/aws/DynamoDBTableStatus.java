/*
 * Holds the DynamoDB status string a table reports once it is ready for use.
 */
package com.valrotra.aws;

public class DynamoDBTableStatus {
    public static final String ACTIVE = "ACTIVE";
}
