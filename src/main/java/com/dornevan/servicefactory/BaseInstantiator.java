/*
 * Adds an optional one-slot cache in front of object creation. When caching is on and an object is
 * held, getInstance returns it. Otherwise it calls the subclass's createInstance and keeps the
 * result if caching is on.
 */
package com.dornevan.servicefactory;

public abstract class BaseInstantiator<BaseObjectType, ObjectType extends BaseObjectType> implements IInstantiator {

	protected Class<ObjectType> objectType;
	protected boolean isCacheable = true;
	protected BaseObjectType cache;

	public BaseInstantiator(Class<ObjectType> objectType) {
		this.objectType = objectType;
	}

	@Override
	public void setCacheable(boolean isCacheable) {
		this.isCacheable = isCacheable;
	}

	@Override
	public final BaseObjectType getInstance(Object... args) {

		if (isCacheable && cache != null) {
			return cache;
		}

		BaseObjectType object = createInstance(args);

		// A null result is stored as null, so the next call tries to create the object again.
		if (isCacheable) {
			cache = object;
		}

		return object;
	}

	protected abstract BaseObjectType createInstance(Object... args);
}
