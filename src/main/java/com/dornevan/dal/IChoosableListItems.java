/*
 * Declares a selectable list item: name, id, parent id, chosen flag and an integer collection.
 */
package com.dornevan.dal;

import java.util.List;

public interface IChoosableListItems
{
	String getName();	
	int getId();	
	int getParentId();
	boolean isChoosed();
	boolean showUppercaseAsHeaders();
	void setChoosed(boolean isChoosed);
	boolean isCollection();
	List<Integer> getCollection();
}
