/*
 * Callback AreaButtonBar invokes once per click, naming the pressed action.
 */
package com.ixberex.quatenus.components.mapareaeditor.usercontrols;

import com.ixberex.quatenus.components.mapareaeditor.dataobjects.AreaButtonBarAction;

public interface IActionButtonClicked {
	void buttonWithActionClicked(AreaButtonBarAction action); 
}
