package com.mineren.dal;

import com.dornevan.utils.StringUtils;

/**
 * Top-level grouping that QuatenusContainer refers to through parentContainerId. It carries only
 * an id, a description and a country.
 */
public class QuatenusParentContainer
{
	// inner properties
	private int countryId;
	private int parentContainerId;
	private String parentContainerDescription;
	

	public QuatenusParentContainer(int parentContainerId, 
			String parentContainerDescription, 
			int countryId)
	{
		// Unlike QuatenusContainer, every field is assigned directly here without going through
		// setters.
		super();
		
		this.countryId = countryId;
		this.parentContainerId = parentContainerId;
		this.parentContainerDescription = parentContainerDescription;
	}
	
	/**
	 * Default constructor
	 */
	public QuatenusParentContainer()
	{
	}
	
	/**
	 * @return the parentContainerDescription
	 */
	public String getParentContainerDescription()
	{
		return parentContainerDescription;
	}

	/**
	 * @param parentContainerDescription the parentContainerDescription to set
	 */
	public void setParentContainerDescription(String parentContainerDescription)
	{
		this.parentContainerDescription = parentContainerDescription;
	}

	/**
	 * @return the parentContainerId
	 */
	public int getParentContainerId()
	{
		return parentContainerId;
	}

	/**
	 * @param parentContainerId the parentContainerId to set
	 */
	public void setParentContainerId(int parentContainerId)
	{
		this.parentContainerId = parentContainerId;
	}
	
	/**
	 * @return the countryId
	 */
	public int getCountryId()
	{
		return countryId;
	}

	/**
	 * @param countryId the countryId to set
	 */
	public void setCountryId(int countryId)
	{
		this.countryId = countryId;
	}

	/**
	 * Displays the description in camel case, the same way QuatenusContainer does, so lists of
	 * either type look alike.
	 */
	@Override
	public String toString()
	{
		return (StringUtils.toCamelCase(getParentContainerDescription()));
	}
	
}
