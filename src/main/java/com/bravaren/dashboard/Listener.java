package com.bravaren.dashboard;

/**
 * Generic one-method callback that receives a single value of type T.
 */
public interface Listener<T> {
    void invoke(T obj);
}
