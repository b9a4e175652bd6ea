/*
 * Drag phases that EventTranslator stores as its last recorded action.
 */
package com.ixberex.quatenus.components.mapareaeditor.translator;

public enum DragAction {
	DRAG_START,
	DRAG_MOVE,
	DROP;
}
