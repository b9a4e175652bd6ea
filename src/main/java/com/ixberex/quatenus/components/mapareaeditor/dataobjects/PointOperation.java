/*
 * Holds one PointOperationType, set in the constructor and readable but never changed afterwards.
 */
package com.ixberex.quatenus.components.mapareaeditor.dataobjects;

/**
 * A change made to the points of an area, as reported to an IPointReceiver.
 */
public class PointOperation {

    private PointOperationType type;

    public PointOperation(PointOperationType type) {
        this.type = type;
    }

    public PointOperationType getType() {
        return type;
    }
}
