/*
 * Declares two control calls, cancel and stop, taking no arguments.
 */
package com.valrotra.sensorybox.concepts.numbers;

interface IQueueRunnable {
    void cancel();

    void stop();
}
