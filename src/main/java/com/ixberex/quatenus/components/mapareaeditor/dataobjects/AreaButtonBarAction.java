/*
 * Lists five button-bar actions: close, save, clean, mark and undo.
 */
package com.ixberex.quatenus.components.mapareaeditor.dataobjects;

public enum AreaButtonBarAction {
    CLOSE,
    SAVE,
    CLEAN,
    MARK,
    UNDO
}
