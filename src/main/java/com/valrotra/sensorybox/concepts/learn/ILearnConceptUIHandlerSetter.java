/*
 * Callback that receives the UI handler once the controller creates it.
 */
package com.valrotra.sensorybox.concepts.learn;

public interface ILearnConceptUIHandlerSetter {
    void setLearnConceptUIHandler(ILearnConceptUIHandler learnConceptUIHandler);
}
