package com.dornevan.myfleet;

/**
 * Exists only so data binding generates classes for this module.
 */
public class DataBindingTriggerClass {
  //Intentionally empty
}
