/*
 * Builds a tree of container nodes in memory and serializes it recursively as nested QTreeViewNode
 * elements. Each node owns a list of children. addChild and gremoveChild change that list and copy
 * its new size into the superclass count.
 */
package com.dornevan.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusContainerType extends QuatenusContainerTypeSimple {


	/**
	 * Created by init in every constructor, so it is never null; getChilds hands out this same
	 * list.
	 */
	private ArrayList<QuatenusContainerType> childs;

	public  QuatenusContainerType( int containerId, String name, int parentId)
	{
		super( containerId, name, parentId);
		init();
	}

	public  QuatenusContainerType( int containerId, String name)
	{
		super( containerId, name);
		init();
	}

	public  QuatenusContainerType()
	{
		init();
	}

	private void init()
	{
			childs= new ArrayList<QuatenusContainerType>();
	}

	public void addChild(QuatenusContainerType childQng)
	{
		childs.add(childQng);
		super.setChildsSize( getChildsSize());
	}

	/**
	 * Reads the list rather than the superclass field, so the count stays right even when the list
	 * is changed through getChilds.
	 */
	@Override
	public Integer getChildsSize()
	{
		return childs.size();
	}


	public QuatenusContainerType getChild( int index)
	{
		// An index at or past the end returns null. A negative index still throws
		// IndexOutOfBoundsException from ArrayList.
		if( childs.size() <= index) return null;
		return childs.get(index);
	}

	public void gremoveChild(QuatenusContainerType container)
	{
		// Removes only the first matching entry; a node that is not in the list leaves it
		// unchanged.
		childs.remove( container);
		super.setChildsSize( getChildsSize());
	}

	public int getNodeId()
	{
		// Unboxes the Integer id, so this throws NullPointerException while the id is null, as it
		// is after the no-argument constructor.
		return getContainerId();
	}

	public void setNodeId( Integer nodeId)
	{
		setContainerId( nodeId);
	}

	public void getXml(XmlSerializer oSerializer)
	{
		try
		{
			oSerializer.startTag("","QTreeViewNode");

			// Children are written first, inside ChildNodes, followed by this node's NodeId and
			// NodeText; a leaf gets no ChildNodes element.
			if( childs.size()>0)
			{
				oSerializer.startTag("","ChildNodes");

				QuatenusContainerType childKit;
				Iterator<QuatenusContainerType> itChildKits = childs.iterator();
				while(itChildKits.hasNext())
				{
					childKit = itChildKits.next();
					// Each child catches and logs its own failure, so one bad child does not stop
					// its siblings from being written.
					childKit.getXml( oSerializer);
				}

				oSerializer.endTag("","ChildNodes");
			}

			XMLUtils.addXMLTag(oSerializer, "NodeId", getNodeId());
			XMLUtils.addXMLTag(oSerializer, "NodeText", getName());

			oSerializer.endTag("","QTreeViewNode");
		}
		catch ( Exception excep )
		{
			Logger.Log("Quatenus Error", "QuatenusContainerType::getXml", excep.toString(), excep, Logger.LogType.ERROR);
		}
	}

	public ArrayList<QuatenusContainerType> getChilds() {
		return childs;
	}
}
