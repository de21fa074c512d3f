/*
 * Supplies the sound resource ids to load and is invoked once loading succeeds.
 */
package com.valrotra.soundpool;

import java.util.List;

public interface IOnLoadSuccessfulHandler {

    List<Integer> getSounds();

    void invoke();
}
