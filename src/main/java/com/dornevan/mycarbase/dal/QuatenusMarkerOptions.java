/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.dornevan.mycarbase.dal;

public class QuatenusMarkerOptions {
}
