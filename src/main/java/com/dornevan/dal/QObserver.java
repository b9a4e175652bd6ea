/*
 * Callback interface: onChanged receives the new value of type T.
 */
package com.dornevan.dal;

public interface QObserver <T>
{
    void onChanged(T t);
}
