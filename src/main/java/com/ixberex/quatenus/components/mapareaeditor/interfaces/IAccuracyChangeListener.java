/*
 * Callback that receives a new accuracy value as a float.
 */
package com.ixberex.quatenus.components.mapareaeditor.interfaces;

public interface IAccuracyChangeListener {
    void accuracyChanged(float accuracy);
}
