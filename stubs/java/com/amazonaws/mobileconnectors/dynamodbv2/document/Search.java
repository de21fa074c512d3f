// Stand-in for the AWS SDK's document-API Search: the documents a scan found.
package com.amazonaws.mobileconnectors.dynamodbv2.document;

import com.amazonaws.mobileconnectors.dynamodbv2.document.datatype.Document;

import java.util.List;

public class Search {
    private final List<Document> results;

    Search(List<Document> results) {
        this.results = results;
    }

    public List<Document> getAllResults() {
        return results;
    }
}
