package com.dornevan.dal;

/**
 * Holds the id, parent id, name and child count shared by the container tree classes. All four are
 * nullable and can be changed through setters.
 */
public class QuatenusContainerTypeSimple {

	private Integer mContainerId;
	private Integer mParentId;
	private String mName;
	private Integer mChildsSize;




	public  QuatenusContainerTypeSimple(Integer containerId, String name, Integer parentId, Integer childsSize)
	{
		mContainerId = containerId;
		mParentId = parentId;
		mName = name;
		mChildsSize = childsSize;
	}


	public  QuatenusContainerTypeSimple(Integer containerId, String name, Integer parentId)
	{
		this( containerId, name, parentId, null);
	}

	public  QuatenusContainerTypeSimple( Integer containerId, String name)
	{
		// This constructor sets the child count to 0, unlike the three-argument one, which leaves
		// it null.
		this(containerId, name, null, 0);
	}

	public  QuatenusContainerTypeSimple()
	{
		// Produces a node whose ids and child count are null and whose name is empty.
		this(null, "", null);
	}

	public Integer getContainerId() {
		return mContainerId;
	}

	public void setContainerId(Integer containerId) {
		this.mContainerId = containerId;
	}


	public Integer getParentId()
	{
		return mParentId;
	}

	public void setParentId(Integer parentId)
	{
		mParentId = parentId;
	}

	public String getName()
	{
		return mName;
	}

	public void setName( String name)
	{
		this.mName = name;
	}


	public Integer getChildsSize()
	{
		return mChildsSize;
	}

	public void setChildsSize(Integer childrenSize) {
		this.mChildsSize = childrenSize;
	}
}
