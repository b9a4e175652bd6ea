/*
 * Single-method test deciding whether a value of type T matches.
 */
package com.dornevan.predicate;

public
interface Predicate<T>
{
	boolean apply(T t);
}
