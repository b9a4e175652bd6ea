/*
 * Holds one device's alarm settings: an enabled flag, SMS and email delivery flags with their
 * recipient lists, and a stop-after-first-event flag.
 */
package com.quarotor.dal;

import android.content.Context;

import java.util.List;

public class ActivityAlarm {
    private Context context;
    private int deviceId;
    private boolean isEnabled;
    private boolean sendSMS;
    private boolean sendEmail;
    private List<String> smsList;
    private List<String> emailList;
    private boolean stopFirstEvent;

    /**
     * Sets only context and device id, so the flags start false and both lists start null.
     */
    public ActivityAlarm(Context context, int deviceId) {
        this.context = context;
        this.deviceId = deviceId;
    }
}
