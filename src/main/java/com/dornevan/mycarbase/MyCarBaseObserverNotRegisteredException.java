/*
 * Checked exception thrown by getInstance while no observer is registered.
 */
package com.dornevan.mycarbase;

public class MyCarBaseObserverNotRegisteredException extends Exception
{
    private static final long serialVersionUID = 1L;

}
