package com.dornevan.myfleet;

import com.dornevan.mycarbase.login.MainLoginActivity2019;

/**
 * The application's login screen (MyFleetQuatenusObserver.getLoginClass()); all of its behaviour
 * is MainLoginActivity2019's.
 */
public class MyFleetMainLoginActivity2019 extends MainLoginActivity2019 {

}
