// Stand-in for the AWS SDK's Region: a plain value (the local cloud has no regions).
package com.amazonaws.regions;

public class Region {
    private Region() {
    }

    public static Region getRegion(Regions regions) {
        return new Region();
    }
}
