/*
 * Builds objects through reflection by calling the target class's public constructor that takes
 * one Context. Any argument list other than exactly one Context gives null. A reflection failure
 * is logged and sent to the server, and it also gives null.
 */
package com.dornevan.servicefactory;

import android.content.Context;

import com.dornevan.utils.LogUtils;

import java.lang.reflect.Constructor;

public class ContextInstantiator<BaseObjectType, ObjectType extends BaseObjectType> extends BaseInstantiator<BaseObjectType, ObjectType> {

	public ContextInstantiator(Class<ObjectType> objectType) {
		super(objectType);
	}

	@Override
	protected BaseObjectType createInstance(Object... args) {
		// For example, no arguments or two arguments skip creation and return null.
		if (args.length == 1) {
			if (!(args[0] instanceof Context)) {
				return null;
			}

			try {
				Constructor<ObjectType> constructor = objectType.getConstructor(Context.class);
				return constructor.newInstance((Context) args[0]);
			} catch (Exception e) {
				LogUtils.printAndSendExceptionToServer(e);
				LogUtils.d(getClass().toString(), e.toString());
				return null;
			}
		}
		return null;
	}
}
