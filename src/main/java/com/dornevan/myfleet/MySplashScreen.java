/*
 * Reuses SplashScreen unchanged, adding or overriding nothing.
 */
package com.dornevan.myfleet;

import com.dornevan.SplashScreen;

public class MySplashScreen extends SplashScreen {

}
