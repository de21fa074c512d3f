// Stand-in for the AWS SDK's document-API Expression: an empty expression matches every item.
package com.amazonaws.mobileconnectors.dynamodbv2.document;

public class Expression {
}
