/*
 * Keeps a process-wide registry that maps a service class to the instantiator that produces it.
 * getInstance builds the single factory lazily under a class lock and fills it through
 * ServiceFactoryPopulator before publishing it. getService looks up the exact class key and passes
 * the caller's arguments to that instantiator.
 */
package com.dornevan.servicefactory;

import android.util.Log;

import java.util.HashMap;
import java.util.NoSuchElementException;

public class ServiceFactory {


    private static ServiceFactory instance;
    private HashMap<Class, IInstantiator> services;

    private ServiceFactory() {

    }

    public static ServiceFactory getInstance() {

        if (instance == null) {
            synchronized (ServiceFactory.class) {
                if (instance == null) {
                    // populate before publishing so no caller sees an empty factory
                    ServiceFactory factory = new ServiceFactory();
                    ServiceFactoryPopulator.populate(factory);
                    instance = factory;
                }

            }

        }
        return instance;
    }

    private HashMap<Class, IInstantiator> getServices() {

        if (services == null) {
            services = new HashMap<>();
        }

        return services;

    }

	/**
	 * Adding the same class again replaces the earlier instantiator.
	 */
	public <BaseObjectType> void addService(Class<BaseObjectType> serviceClass, IInstantiator instantiator) {
		getServices().put(serviceClass, instantiator);
	}

	/**
	 * Throws for an unregistered class. An instantiator exception is logged and becomes null,
	 * which callers cannot tell from an instantiator that returned null.
	 */
	public <BaseObjectType> BaseObjectType getService(Class<BaseObjectType> serviceClass, Object... args) throws NoSuchElementException {

		if (!getServices().containsKey(serviceClass)) {
			throw new NoSuchElementException("Unknown service interface!");
		} else {
			try {
				return getServices().get(serviceClass).getInstance(args);
			} catch (Exception e) {
                Log.e(" ", e.getMessage());
				return null;
			}

		}

	}

}
