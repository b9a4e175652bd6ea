/*
 * Always returns the object given to its constructor and ignores arguments; setCacheable has no
 * effect.
 */
package com.dornevan.servicefactory;

public class SingletonInstantiator<BaseObjectType, ObjectType extends BaseObjectType> implements IInstantiator {

	protected ObjectType object;

	public SingletonInstantiator(ObjectType object) {
		this.object = object;
	}

	@Override
	public BaseObjectType getInstance(Object... args) {
		return object;
	}

	@Override
	public void setCacheable(boolean isCacheable) {

	}

}
