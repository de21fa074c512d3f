// Stand-in for the AWS SDK's document-API UpdateItemOperationConfig: which values an update returns.
package com.amazonaws.mobileconnectors.dynamodbv2.document;

import com.amazonaws.services.dynamodbv2.model.ReturnValue;

public class UpdateItemOperationConfig {
    private ReturnValue returnValue = ReturnValue.NONE;

    public UpdateItemOperationConfig withReturnValues(ReturnValue returnValue) {
        this.returnValue = returnValue;
        return this;
    }

    public ReturnValue getReturnValue() {
        return returnValue;
    }
}
