/*
 * The contract for handing out service instances; the caller's variable decides the returned type,
 * unchecked.
 */
package com.dornevan.servicefactory;

public interface IInstantiator {


    <BaseObjectType> BaseObjectType getInstance(Object... args);

	void setCacheable(boolean isCacheable);

}
