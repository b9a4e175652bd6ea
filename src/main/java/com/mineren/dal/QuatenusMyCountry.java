/*
 * Data holder for a country with cameras: an id and a name, with plain getters and setters.
 */
package com.mineren.dal;

/**
 * A country that has cameras: its id and name. Id 0 stands for all countries.
 */
public class QuatenusMyCountry
{
	// inner properties
	private int countryId;
	private String countryName;

	/**
	 * The name is stored as given and may be null.
	 */
	public QuatenusMyCountry(int countryId, String countryName)
	{
		super();

		this.countryId = countryId;
		this.countryName = countryName;
	}

	/**
	 * Default constructor
	 */
	public QuatenusMyCountry()
	{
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
	 * @return the countryName
	 */
	public String getCountryName()
	{
		return countryName;
	}

	/**
	 * @param countryName the countryName to set
	 */
	public void setCountryName(String countryName)
	{
		this.countryName = countryName;
	}
}
