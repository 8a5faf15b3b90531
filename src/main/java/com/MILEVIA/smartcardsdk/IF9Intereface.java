/*
 * Callback interface with one method taking an int status argument.
 */
package com.MILEVIA.smartcardsdk;

public interface IF9Intereface {
    void connectedCallback(int status);
}
