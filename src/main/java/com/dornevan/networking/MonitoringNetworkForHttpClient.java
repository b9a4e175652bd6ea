/*
 * Keeps one process-wide receiver registered for connectivity-change broadcasts. It logs whether a
 * mobile or Wi-Fi network connected or disconnected, but only when DBG is on. The receiver is
 * registered on the context passed to the first getInstance call and reads the no-connectivity
 * flag and network info from each broadcast.
 */
package com.dornevan.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class MonitoringNetworkForHttpClient {
    private static final String LOG_TAG = "MonitoringNetworkForHttp";
    /**
     * With DBG false, log() prints nothing, so every message in this class is silent.
     */
    private static final boolean DBG = false;

    private ConnectionMonitor mConnectionReceiver=new ConnectionMonitor();
    private Context mContext;
    private static MonitoringNetworkForHttpClient instance;

    /**
     * Double-checked creation: only the first call builds the instance and registers the receiver,
     * and the context given to later calls is ignored.
     */
    public static MonitoringNetworkForHttpClient getInstance(Context context) {
        if(instance == null) {
            synchronized(MonitoringNetworkForHttpClient.class) {
                if(instance == null) {
                    instance = new MonitoringNetworkForHttpClient(context);

                }
            }
        }

        return instance;
    }


    private MonitoringNetworkForHttpClient(Context context) {
        this.mContext =context;
        startMonitoringConnection();
        log("Created");
    }

    private synchronized void startMonitoringConnection(){
        IntentFilter intentFilter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mConnectionReceiver,intentFilter);
        log("Monitoring");
    }

    private synchronized void stopMonitoringConnection() {
        mContext.unregisterReceiver(mConnectionReceiver);
        log("Unmonitoring");
    }

    private static void log(String msg) {
        if (DBG) {
            Log.i(LOG_TAG, msg);
        }
    }


    private class ConnectionMonitor extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns early for any action other than CONNECTIVITY_ACTION, the only action in the
            // registered filter.
            if(!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
                return;
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Broadcasts without network info are dropped, and network types other than mobile and
            // Wi-Fi log nothing.
            if(netInfo!=null){
                if (!noConnectivity) {
                    if(netInfo.getType() == ConnectivityManager.TYPE_MOBILE || netInfo.getType()== ConnectivityManager.TYPE_WIFI){
                        log("Connected");
                            }
                } else {
                    if(netInfo.getType() == ConnectivityManager.TYPE_MOBILE || netInfo.getType()== ConnectivityManager.TYPE_WIFI){
                        log("Disconnected");
                            }
                }
            }
        }
    }
}
