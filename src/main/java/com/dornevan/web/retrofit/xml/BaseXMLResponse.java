/*
 * Declares a response that exposes its parsed entries as a collection.
 */
package com.dornevan.web.retrofit.xml;

import java.util.Collection;

public interface BaseXMLResponse<ITEMS>
{
    public Collection<ITEMS> getItems();
}
