/*
 * Base application that records its own instance on construction, so get returns it, and supplies
 * the default small notification icon.
 */
package com.dornevan.mycarbase;

import com.dornevan.eventsqueuer.EQApplication;
import com.zenverio.R;

public abstract class MyCarLibBaseApplication extends EQApplication {
    private static MyCarLibBaseApplication instance;

    public static MyCarLibBaseApplication get(){
        return instance;
    }

    public MyCarLibBaseApplication() {
        super();
        instance = this;
    }

    public int getSmallNotificationIcon(){
        return R.drawable.ic_notification_round;
    }
}
