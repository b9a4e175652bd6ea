package com.mineren.dal;

import com.dornevan.utils.StringUtils;

/**
 * Groups cameras under a parent container and a country. Instances are listed for selection, so
 * toString supplies the display text.
 */
public class QuatenusContainer
{
	// inner properties
	private int countryId;
	private int containerId;
	private int parentContainerId;
	private String containerCode;
	private String containerDescription;
	

	/**
	 * Constructor
	 *  
	 * @param containerId
	 * @param parentContainerId
	 * @param containerCode
	 * @param containerDescription
	 * @param countryId
	 */
	public QuatenusContainer(int containerId, int parentContainerId, String containerCode, String containerDescription,
							int countryId)
	{
		super();
		
		// Goes through the setter, unlike the other fields; any logic added to setCountryId will
		// also run here.
		this.setCountryId(countryId);
		this.containerId = containerId;
		this.parentContainerId = parentContainerId;
		this.containerCode = containerCode;
		this.containerDescription = containerDescription;
	}
	
	/**
	 * Default constructor
	 */
	public QuatenusContainer()
	{
	}
	
	/**
	 * @return the containerId
	 */
	public int getContainerId()
	{
		return containerId;
	}

	/**
	 * @param containerId the containerId to set
	 */
	public void setContainerId(int containerId)
	{
		this.containerId = containerId;
	}

	/**
	 * @return the containerCode
	 */
	public String getContainerCode()
	{
		return containerCode;
	}

	/**
	 * @param containerCode the containerCode to set
	 */
	public void setContainerCode(String containerCode)
	{
		this.containerCode = containerCode;
	}

	/**
	 * @return the containerDescription
	 */
	public String getContainerDescription()
	{
		return containerDescription;
	}

	/**
	 * @param containerDescription the containerDescription to set
	 */
	public void setContainerDescription(String containerDescription)
	{
		this.containerDescription = containerDescription;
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
	 * Shows the description in camel case rather than the code or id, so two containers with the
	 * same description look the same on screen.
	 */
	@Override
	public String toString()
	{
		return (StringUtils.toCamelCase(getContainerDescription()));
	}
}
