// Stand-in for the AWS SDK's DynamoDBScanExpression: an empty expression scans the whole table.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

public class DynamoDBScanExpression {
}
