/*
 * Declares an empty public class with no fields or methods.
 */
package com.bravaren.modules;

public class QuatenusModuleParent {

}
