/*
 * Declares a public class QuatenusUserStateSyncronizator with no fields or methods.
 */
package com.dornevan.userstate.web;

public class QuatenusUserStateSyncronizator {

}
