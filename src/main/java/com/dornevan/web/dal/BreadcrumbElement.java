package com.dornevan.web.dal;

/**
 * Breadcrumb element
 */
public class BreadcrumbElement {

	private BreadcrumbElement mParent;
	private String mValue;
	
	/**
	 * Parent may be null; getParentOrEmpty then returns a placeholder.
	 */
	public BreadcrumbElement(String value, BreadcrumbElement parent) {
		super();
		this.mParent = parent;
		this.mValue = value;
	}

	/**
	 * This method returns the parent specified in the constructor
	 * 
	 * @return BreadcrumbElement
	 */
	public BreadcrumbElement getParent() {
		return mParent;
	}
	
	/**
	 * This method returns the parent of type {@link BreadcrumbElement} or an empty BreadcrumbElement object
	 * 
	 * @return BreadcrumbElement
	 */
	public BreadcrumbElement getParentOrEmpty() {
		BreadcrumbElement parent = getParent();
		return parent==null ? getEmpty() : parent;
	}

	/**
	 * This method returns the value of {@link BreadcrumbElement} specified in the constructor
	 * 
	 * @return String
	 */
	public String getValue() {
		return mValue;
	}
	
	/**
	 * This method returns an empty {@link BreadcrumbElement} object
	 * whose parent is itself
	 * 
	 * @return BreadcrumbElement
	 */
	public final static BreadcrumbElement getEmpty() {
		// A new placeholder is built on every call, and its parent points to itself, so walking up
		// the parents never reaches null.
		BreadcrumbElement aReturnPlaceholder = new BreadcrumbElement("", null);
		aReturnPlaceholder.mParent = aReturnPlaceholder;
		return aReturnPlaceholder;
	}
	
}
