/*
 * Fixed set of types a display item can be tagged with.
 */
package com.valrotra.sensorybox.concepts.learn;

public enum LearnResourceType {
    Zoo,
    Letter,
    Fruit,
    Word,
    Letter_Sound,
    Number,
    Instrument,
    SourndAroundUS,
    Emotions,
    Countries
}
