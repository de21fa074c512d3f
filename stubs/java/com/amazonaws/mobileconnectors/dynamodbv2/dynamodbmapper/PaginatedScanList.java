// Stand-in for the AWS SDK's PaginatedScanList: the mapped items of a scan (all pages loaded at once).
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import java.util.AbstractList;
import java.util.List;

public class PaginatedScanList<T> extends AbstractList<T> {
    private final List<T> items;

    PaginatedScanList(List<T> items) {
        this.items = items;
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
