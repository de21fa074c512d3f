// Stand-in for the AWS SDK's Regions enum (the local cloud has no regions).
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1,
    EU_WEST_1
}
