/*
 * Exposes a Context from whatever implements it, through one getter.
 */
package com.valrotra.sensorybox.concepts.learn;

import android.content.Context;

public interface IActivityMethods {
    Context getContext();
}
