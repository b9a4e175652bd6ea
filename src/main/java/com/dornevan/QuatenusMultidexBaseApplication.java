/*
 * Adds nothing; subclasses inherit QuatenusBaseApplication unchanged.
 */
package com.dornevan;

public abstract class QuatenusMultidexBaseApplication extends QuatenusBaseApplication {

}
