/*
 * Three fixed choices: Drop, Use and Optional.
 */
package com.valrotra.sensorybox.concepts.learn;

public enum WordUse {
    Drop,
    Use,
    Optional
}
