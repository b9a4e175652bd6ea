/*
 * Lists three point operations: add, remove and mark.
 */
package com.ixberex.quatenus.components.mapareaeditor.dataobjects;

public enum PointOperationType {
    ADD,
    REMOVE,
    MARK
}
