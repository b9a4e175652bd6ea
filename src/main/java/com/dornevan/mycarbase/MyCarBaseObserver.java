/*
 * Static registry for one IMyCarObserver: registerInstance stores or replaces it, and getInstance
 * throws until a non-null observer is registered.
 */
package com.dornevan.mycarbase;

public abstract class MyCarBaseObserver {

    protected static IMyCarObserver instance=null;

    public static IMyCarObserver getInstance() throws MyCarBaseObserverNotRegisteredException {
        if(instance==null){
            throw new MyCarBaseObserverNotRegisteredException();
        }
        return instance;
    }

    public static void registerInstance(IMyCarObserver observerInstance){
        instance=observerInstance;
    }
}
