/*
 * Receives gestures EventTranslator derives from touch events; a listener can mark EventArgs
 * consumed or stop the chain to skip later listeners.
 */
package com.ixberex.quatenus.components.mapareaeditor.translator.interfaces;

import com.ixberex.quatenus.components.mapareaeditor.dataobjects.EventArgs;

public interface IEventTranslatorListener  {
	
	void onDragStart(EventArgs eventArgs);
	void onDragMove(EventArgs eventArgs);
	void onDrop(EventArgs eventArgs);
	void onTap(EventArgs eventArgs);
	void onLongTap(EventArgs eventArgs);
	void onScroll(EventArgs eventArgs);
	
}
