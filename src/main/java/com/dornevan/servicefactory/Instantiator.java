/*
 * Creates objects of a given class by reflection for BaseInstantiator, reporting and logging any
 * failure instead of throwing it.
 */
package com.dornevan.servicefactory;

import com.dornevan.utils.LogUtils;

public class Instantiator<BaseObjectType, ObjectType extends BaseObjectType> extends BaseInstantiator<BaseObjectType, ObjectType> {

	public Instantiator(Class<ObjectType> objectType) {
		super(objectType);
	}

	@Override
	protected BaseObjectType createInstance(Object... args) {
		// Builds the object through its public no-argument constructor; the arguments are not
		// used. A failure gives null.
		try {
			return objectType.getConstructor().newInstance();
		} catch (Exception e) {
			// The exception is sent to the server before the local debug log is written, and the
			// caller then receives null.
			LogUtils.printAndSendExceptionToServer(e);
			LogUtils.d(getClass().toString(), e.toString());
			return null;
		}
	}
}
