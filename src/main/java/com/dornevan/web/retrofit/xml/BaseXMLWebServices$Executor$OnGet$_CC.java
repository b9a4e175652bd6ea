package com.dornevan.web.retrofit.xml;

// Companion holding the default get(Object) of OnGet
public final class BaseXMLWebServices$Executor$OnGet$_CC
{
	/**
	 * Casts the argument to String and forwards it to get(String), so a non-String argument throws
	 * ClassCastException.
	 */
	public static Object $default$get(BaseXMLWebServices.Executor.OnGet _this, Object object)
	{
		return _this.get((String)object);
	}
}
