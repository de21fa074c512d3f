/*
 * Contract for running text-line commands, taking an expansion file and releasing resources with
 * an activity.
 */
package com.valrotra.sensorybox.concepts.learn;

import android.app.Activity;

import com.valrotra.expansion.Expansion;

public interface ILearnConceptController {
    String runMethod(String[] lines);

    void setExpansionFile(Expansion expansion);

    void release(Activity baseActivity);
}
