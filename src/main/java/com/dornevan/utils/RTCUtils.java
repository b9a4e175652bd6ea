package com.dornevan.utils;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class RTCUtils {
    public static final String TIME_SERVER = "time-a.nist.gov";
    private final RTCUtilsListener listener;
    private final Runnable runnable;

    public interface RTCUtilsListener{
        /**
         *
         * @param timeMillis transmit time stamp of the time server, in milliseconds
         */
        void onRTCReaded(long timeMillis);
    }

    public RTCUtils(final RTCUtilsListener l){
        listener = l;

        /**
         * Queries the time server and reports the result to the listener
         */
        runnable = new Runnable() {
            @Override
            public void run() {
                NTPUDPClient timeClient = new NTPUDPClient();
                InetAddress inetAddress;
                try {
                    inetAddress = InetAddress.getByName(TIME_SERVER);
                    TimeInfo timeInfo = timeClient.getTime(inetAddress);
                    // The transmit time stamp is the moment the server sent its reply; network
                    // delay is not subtracted, so the reported time trails real time by the return
                    // trip.
                    long returnTime =   timeInfo.getMessage().getTransmitTimeStamp().getTime();   //server time
                    if(listener!=null){
                        listener.onRTCReaded(returnTime);
                    }
                } catch (IOException e) {}
            }
        };
    }


    /**
     * Reads the time server time on a new thread.
     */
    public void read(){
        // Each call starts its own thread, and the listener runs on that thread, not the caller's.
        new Thread(runnable).start();
    }

}
