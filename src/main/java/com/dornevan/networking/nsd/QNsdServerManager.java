/*
 * Runs a TCP server that is advertised through Android network service discovery and answers
 * line-based commands on each connection. start binds a server socket on a free port and hands
 * that port to the QNsdServer before registering the service. It then launches an acceptance
 * thread and a Wi-Fi broadcast receiver, and stop undoes these steps. The acceptance thread passes
 * each accepted socket to a shared thread pool, where processSocketResponses reads one command
 * code per line and runs the matching BaseSocCommand until a command returns false or the peer
 * goes away. A change of Wi-Fi network restarts the server, and status and error codes are
 * published through mErrorCodeLive.
 */
package com.dornevan.networking.nsd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.nsd.NsdManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.base.Charsets;
import com.dornevan.callback.OnDone;
import com.dornevan.networking.socket.commands.BaseSocCommand;
import com.dornevan.security.AESManager;
import com.dornevan.utils.QObjects;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ServerSocketFactory;

/**
 * Receives the results of both service registration and unregistration from QNsdServer and posts
 * them as error codes.
 */
public class QNsdServerManager implements QNsdServer.OnRegisterListener, QNsdServer.OnUnregisterListener {
    public final static String TAG = "QNsdServerManager";
    private final QNsdServer mQNsdServer;
    private ServerSocket mServerSocket;
    private SocAcceptanceThread mSocAcceptanceThread;
    private final MutableLiveData<String> mErrorCodeLive;
    /**
     * True from a successful start until the next stop; the acceptance loop and restart both check
     * it, and start does nothing while it is set.
     */
    private boolean mShouldBeRunning;
    private Executor mExecutor;
    /**
     * BSSID followed by the integer IP of the last qualifying Wi-Fi connection; null until the
     * first one is seen, so that first broadcast only records the value and does not restart.
     */
    private String mLastConnectedNetwork;

    /**
     * Keyed by command code, the exact line a client sends; a later command with the same code
     * replaces the earlier one.
     */
    private final Map<String, BaseSocCommand> mKnownSocCommandsMap;
    private final Context mContext;
    private WifiStateChangedReceiver mWifiReceiver;

    /**
     * Static registry keyed by service name; registering a second manager under the same name
     * replaces the first in the map.
     */
    private final static Map<String, QNsdServerManager> INSTANCES = new HashMap<>();

    public static QNsdServerManager register(Context context, @NonNull String serviceName, @NonNull String serviceType,
                                             Set<BaseSocCommand> supportedSocCommands) {
        return register(context, serviceName, serviceType, supportedSocCommands, null);
    }

    public static QNsdServerManager register(Context context, @NonNull String serviceName, @NonNull String serviceType,
                                             Set<BaseSocCommand> supportedSocCommands, @Nullable Map<String, String> attributes) {
        QNsdServerManager manager = new QNsdServerManager(context, serviceName, serviceType, supportedSocCommands, attributes);
        register(manager);
        return manager;
    }

    public static void register(@NonNull QNsdServerManager manager) {
        INSTANCES.put(manager.mQNsdServer.getServiceName(), manager);
    }

    public static QNsdServerManager getManager(@NonNull String serviceName) {
        return INSTANCES.get(serviceName);
    }

    public static QNsdServerManager unregister(@NonNull QNsdServerManager manager) {
        // Returns whatever was mapped to this manager's service name, which can be another
        // instance or null.
        return INSTANCES.remove(manager.mQNsdServer.getServiceName());
    }

    public QNsdServerManager(Context context, @NonNull String serviceName, @NonNull String serviceType,
                             Set<BaseSocCommand> supportedSocCommands, @Nullable Map<String, String> attributes) {
        // The application context outlives any activity passed in; it is the one used to register
        // the Wi-Fi receiver and to look up the Wi-Fi service.
        mContext = context.getApplicationContext();
        mErrorCodeLive = new MutableLiveData<>();
        mLastConnectedNetwork = null;

        mKnownSocCommandsMap = new HashMap<>();
        for (BaseSocCommand baseSocCommand : supportedSocCommands)
            mKnownSocCommandsMap.put(baseSocCommand.getCode(), baseSocCommand);

        // A fixed pool of 50 threads serves connections, so at most 50 are handled at once and
        // later ones wait in the pool's queue.
        mExecutor = Executors.newFixedThreadPool(50);
        NsdManager nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        if (nsdManager != null) {
            mQNsdServer = new QNsdServer(nsdManager, serviceName, serviceType, attributes);
            mWifiReceiver = new WifiStateChangedReceiver(() -> this.onWifiChange());
        } else {
            // Without NSD the manager cannot serve: start only posts NSD_SERVICE_NONE, and no
            // Wi-Fi receiver is created.
            mQNsdServer = null;
            mErrorCodeLive.postValue("NSD_SERVICE_NONE");
        }

        mShouldBeRunning = false;

    }

    /**
     * Only a connected network (id not -1) with a non-zero IP and a known BSSID counts. Example:
     * BSSID B with IP 10 and then BSSID B with IP 20 give the keys "B10" and "B20", so the second
     * broadcast restarts the server, while the very first key is only stored.
     */
    private void onWifiChange() {
        WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo.getNetworkId() != -1) {
                int ipAddress = wifiInfo.getIpAddress();
                if (ipAddress != 0) {
                    String bssid = wifiInfo.getBSSID();
                    if (bssid != null) {
                        Log.d(TAG, "onWifiChange: " + ipAddress);
                        Log.d(TAG, "onWifiChange: " + bssid);
                        Log.d(TAG, "onWifiChange: " + Formatter.formatIpAddress(ipAddress));
                        String network = bssid + ipAddress;
                        if (!QObjects.equals(network, mLastConnectedNetwork)) {
                            if (mLastConnectedNetwork != null) {
                                Log.d(TAG, "onWifiChange: restarting");
                                // restart does nothing unless the server should be running, but
                                // the new key is recorded either way.
                                restart();
                            }
                            mLastConnectedNetwork = network;
                        }
                    }
                }
            }
        } else {
            mErrorCodeLive.postValue("WIFI_SERVICE_NONE");
        }
    }

    public QNsdServerManager(Context context, @NonNull String serviceName, @NonNull String serviceType,
                             Set<BaseSocCommand> supportedSocCommands) {
        this(context, serviceName, serviceType, supportedSocCommands, null);
    }

    public Context getContext() {
        return mContext;
    }

    public LiveData<String> getErrorCodeLive() {
        return mErrorCodeLive;
    }

    public boolean isShouldBeRunning() {
        return mShouldBeRunning;
    }

    private void startListeningNetwork() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        getContext().registerReceiver(mWifiReceiver, intentFilter);
    }

    private void stopListeningNetwork() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // ignoring it lets stop run even when the receiver was never registered.
            getContext().unregisterReceiver(mWifiReceiver);
        } catch (IllegalArgumentException ignore) {
        }
    }

    /**
     * Stopping and then starting gives the server a fresh socket and port, and registers the
     * service again with that port.
     */
    private void restart() {
        if (isShouldBeRunning()) {
            stop();
            start();
        }
    }

    public void start() {
        start(false);
    }

    private void start(boolean async) {
        if (mQNsdServer != null) {
            // Posting an empty string clears any earlier error for observers.
            mErrorCodeLive.postValue("");
            if (!mShouldBeRunning) {
                // If binding fails this is null, nothing else happens and mShouldBeRunning stays
                // false.
                mServerSocket = newSocketServer();
                if (mServerSocket != null) {
                    // The port must be set before registering so that the advertised service
                    // points at this socket.
                    mQNsdServer.setLocalPort(mServerSocket.getLocalPort());
                    mShouldBeRunning = true;
                    if (async)
                        mQNsdServer.registerAsync(this);
                    else
                        mQNsdServer.register(this);

                    // Any previous acceptance thread is interrupted before a new one starts; a
                    // previous loop also ends once its own socket has been closed.
                    stopSocAcceptanceThread();
                    startSocAcceptanceThread();
                    startListeningNetwork();
                }
            }
        } else {
            mErrorCodeLive.postValue("NSD_SERVICE_NONE");
        }
    }

    private void startSocAcceptanceThread() {
        mSocAcceptanceThread = new SocAcceptanceThread(this);
        mSocAcceptanceThread.start();
    }

    private void stopSocAcceptanceThread() {
        if (mSocAcceptanceThread != null && !mSocAcceptanceThread.isInterrupted()) {
            mSocAcceptanceThread.interrupt();
        }
    }

    public void stop() {
        stop(false);
    }

    /**
     * The flag is cleared first and the socket closed next, which together end the acceptance
     * loop: a blocked accept throws once the socket closes, and the loop condition then fails.
     */
    private void stop(boolean async) {
        if (mShouldBeRunning) {
            mShouldBeRunning = false;
            stopListeningNetwork();
            stopSocAcceptanceThread();
            close(mServerSocket);
            if (async)
                mQNsdServer.unregisterAsync(this);
            else
                mQNsdServer.unregister(this);
        }
    }

    @Nullable
    private ServerSocket newSocketServer() {
        ServerSocket serverSocket = null;
        try {
            // Port 0 asks the system for any free port, which is read back later with
            // getLocalPort.
            serverSocket = ServerSocketFactory.getDefault().createServerSocket(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return serverSocket;
    }

    private void close(@Nullable ServerSocket serverSocket) {
        if (serverSocket != null && !serverSocket.isClosed()) {
            try {
                serverSocket.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Unregisters asynchronously and then drops the manager from the registry; returns true only
     * if the registry held this very instance under its service name.
     */
    public boolean completeRelease() {
        stop(true);
        return QNsdServerManager.unregister(this) == this;
    }

    @Override
    public void onRegister(QNsdServer qNsdServer, String errorCode) {
        mErrorCodeLive.postValue(errorCode);
    }

    @Override
    public void onUnregister(QNsdServer qNsdServer, String errorCode) {
        mErrorCodeLive.postValue(errorCode);
    }

    /**
     * acceptedCount counts loop passes, failed accepts included, and is used only in log lines.
     */
    public void socAcceptanceRun(SocAcceptanceThread socAcceptanceThread) {
        int acceptedCount = 0;
        while (isShouldBeRunning() && !socAcceptanceThread.isInterrupted() && !mServerSocket.isClosed()) {
            try {
                Log.d(TAG, String.format(Locale.US, "%s: serverSocket[%d] accepting", mQNsdServer.getServiceName(),
                        acceptedCount));
                // An IOException here, including the one raised when stop closes the socket, is
                // ignored, and the loop condition then decides whether to go on.
                Socket acceptedSocket = mServerSocket.accept();
                Log.d(TAG, String.format(Locale.US, "%s: serverSocket[%d] accepted", mQNsdServer.getServiceName(),
                        acceptedCount));
                if (acceptedSocket != null) {
                    // Each connection is handled on the pool, so a slow client does not hold up
                    // further accepts.
                    mExecutor.execute(() -> processSocketResponses(acceptedSocket));
                }
            } catch (NoSuchElementException | IOException ignore) {

            }
            acceptedCount++;
        }
    }

    private void processSocketResponses(Socket socket) {
        if (socket != null) {
            try {
                // A 10 s read timeout: Scanner treats the resulting IOException as end of input,
                // so nextLine throws NoSuchElementException and the connection is closed.
                socket.setSoTimeout(10000);
                OutputStream out = socket.getOutputStream();
                InputStream in = socket.getInputStream();

                PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, Charsets.UTF_8), true);
                Scanner scanner = new Scanner(in, "UTF-8");
                boolean processing = true;
                // One Bundle per connection lets a command pass data to later commands on the same
                // connection.
                Bundle bundle = new Bundle();
                while (socket.isConnected() && !socket.isClosed() && processing) {
                    // Each command starts with one line holding its code.
                    String socCmd = scanner.nextLine();
                    BaseSocCommand cmd = mKnownSocCommandsMap.get(socCmd);
                    // A code not found as sent is looked up again after decryption; if decryption
                    // fails the text is unchanged and the lookup misses again.
                    if (cmd == null) {
                        socCmd = preProcessCode(socCmd);
                        cmd = mKnownSocCommandsMap.get(socCmd);
                    }
                    Log.d(TAG, String.format(Locale.US, "%s: processSocket cmd[%s]", mQNsdServer.getServiceName(), socCmd));
                    // An unknown code ends the loop and closes the connection.
                    processing = cmd != null;
                    if (processing) {
                        Log.d(TAG, String.format(Locale.US, "%s: processSocket got cmd[%s]", mQNsdServer.getServiceName(),
                                cmd.getCode()));
                        // The command runs its own exchange on the same streams, and false ends
                        // the connection.
                        processing = cmd.processResponse(bundle, in, out, scanner, writer);
                    }
                    Log.d(TAG, String.format(Locale.US, "%s: processSocket cmd[%s] %b", mQNsdServer.getServiceName(),
                            socCmd, processing));
                }
            } catch (NoSuchElementException e) {
                //there are really nothing to do here
                // the connection on the other end must have been closed
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    socket.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Any exception from decryption is taken to mean the line was plain text, so it is returned as
     * received.
     */
    private String preProcessCode(String codeWithMaybeHeader) {
        String code = codeWithMaybeHeader;
        try {
            code = AESManager.decryptBase64WithHeader(codeWithMaybeHeader, 8, 8);
        } catch (Exception ignore) {
            //nothing was decrypted
        }
        return code;
    }

    /**
     * Runs its manager's acceptance loop; passing itself lets the loop check this thread's
     * interrupt flag.
     */
    private class SocAcceptanceThread extends Thread {
        private final QNsdServerManager qNsdServerManager;

        private SocAcceptanceThread(QNsdServerManager qNsdServerManager) {
            this.qNsdServerManager = qNsdServerManager;
        }

        @Override
        public void run() {
            this.qNsdServerManager.socAcceptanceRun(this);
        }
    }

    /**
     * Forwards Wi-Fi network state broadcasts to the callback given at construction, which is
     * onWifiChange.
     */
    private class WifiStateChangedReceiver extends BroadcastReceiver {
        private OnDone onDone;

        private WifiStateChangedReceiver(@NonNull OnDone onDone) {
            this.onDone = onDone;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only broadcasts about a Wi-Fi type network trigger the callback.
                if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                    onDone.onDone();
                }
            }
        }
    }
}
