/*
 * Sends a list of socket commands once to a reachable instance of a DNS-SD service found by name
 * and type. The constructor converts string attributes to UTF-8 bytes for TXT matching and obtains
 * the NsdManager; errors go out as string codes through a LiveData. sendOneTime loops: it
 * discovers one instance not yet tried, resolves it with the attribute check, opens a TCP socket
 * and runs each command over it. Connect and timeout errors exclude that instance's name and loop
 * again; a missing server or other I/O errors end the loop.
 */
package com.dornevan.networking.nsd;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.base.Charsets;
import com.dornevan.networking.socket.commands.BaseSocCommand;
import com.dornevan.security.AESManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Set;

import javax.net.SocketFactory;

public class QNsdClientManager {
    public static final String TAG = "QNsdClientManager";

    private final String mServiceName;
    private final String mServiceType;
    private QNsdClient mQNsdClient;
    private final Map<String, byte[]> mServiceAttributes;
    private final MutableLiveData<String> mErrorCodeLive;
    /**
     * Last discovered, unresolved service info; overwritten on every loop pass, and null when
     * discovery found nothing.
     */
    private NsdServiceInfo mNsdServiceInfoDiscovered;

    public QNsdClientManager(Context context, String serviceName, String serviceType, Map<String, String> attributes) {
        mServiceName = serviceName;
        mServiceType = serviceType;
        mServiceAttributes = new HashMap<>();
        if (attributes != null && !attributes.isEmpty()) {
            for (String key : attributes.keySet()) {
                String value = attributes.get(key);
                // Null values are skipped, so their keys take no part in the attribute match.
                if (value != null) {
                    mServiceAttributes.put(key, value.getBytes(Charsets.UTF_8));
                }
            }
        }
        mErrorCodeLive = new MutableLiveData<>();

        // getSystemService may return null. Then mQNsdClient stays null, and every sendOneTime
        // call reports NSD_SERVICE_NONE and returns false.
        NsdManager nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        if (nsdManager != null) {
            mQNsdClient = new QNsdClient(nsdManager);
        } else {
            // postValue is used so the error can be set from any thread.
            mErrorCodeLive.postValue(QNsdConstants.ErrorCode.NSD_SERVICE_NONE);
        }
    }

    public LiveData<String> getErrorCodeLive() {
        return mErrorCodeLive;
    }

    /**
     * Blocks through discovery, resolve and socket I/O, each bounded by the timeouts in
     * QNsdConstants. It returns true only if the final attempt completed and every command's
     * processRequest returned true.
     */
    public boolean sendOneTime(List<BaseSocCommand> socCommands) {
        boolean success = false;
        if (mQNsdClient != null) {
            boolean loop = true;
            // Grows by one service name per attempt, so the next discovery skips every name
            // already tried.
            Set<String> excludedServices = new HashSet<>();
            while (loop) {
                mNsdServiceInfoDiscovered = mQNsdClient.discoverFirst(mServiceType, mServiceName, QNsdConstants.DEFAULT_NSD_DISCOVERY_TIMEOUT_CLIENT, excludedServices);
                // A null discovery passes through resolve as null. A resolve failure, timeout or
                // attribute mismatch also gives null, and all of these end the loop with
                // NSD_SERVER_NOT_FOUND.
                NsdServiceInfo serviceInfo = resolve(mNsdServiceInfoDiscovered);
                if (serviceInfo == null) {
                    mErrorCodeLive.postValue(QNsdConstants.ErrorCode.NSD_SERVER_NOT_FOUND);
                    loop = false;
                } else {
                    Log.d(TAG, String.format(Locale.US, "%s: processSocket sending to [%s]", serviceInfo.getServiceName(), serviceInfo));
                    try {
                        SocketFactory socketFactory = SocketFactory.getDefault();
                        // try-with-resources closes the socket on success and on every exception
                        // path.
                        try (Socket socket = socketFactory.createSocket()) {
                            // The same value bounds each blocking read and the connect below, both
                            // in milliseconds.
                            socket.setSoTimeout(QNsdConstants.DEFAULT_SOCKET_TIMEOUT_CLIENT);
                            InetSocketAddress inetSocketAddress = new InetSocketAddress(serviceInfo.getHost(), serviceInfo.getPort());
                            socket.connect(inetSocketAddress, QNsdConstants.DEFAULT_SOCKET_TIMEOUT_CLIENT);
                            OutputStream output = socket.getOutputStream();
                            InputStream input = socket.getInputStream();

                            // Auto-flush is on, so each println reaches the server before
                            // processRequest starts reading the reply.
                            PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8), true);
                            Scanner sc = new Scanner(input, "UTF-8");
                            Bundle bundle = new Bundle();
                            boolean allSucceeded = true;
                            for (BaseSocCommand socCommand : socCommands) {
                                Log.d(TAG, String.format(Locale.US, "%s: processSocket sending cmd[%s]", serviceInfo.getServiceName(), socCommand.getCode()));
                                // Each command's code goes out as one line, then processRequest
                                // carries out the rest of that exchange on the shared streams,
                                // scanner, writer and bundle.
                                writer.println(preProcessCode(socCommand.getCode()));
                                success = socCommand.processRequest(bundle, input, output, sc, writer);
                                Log.d(TAG, String.format(Locale.US, "%s: processSocket cmd[%s] %b", serviceInfo.getServiceName(), socCommand.getCode(), success));
                                // Later commands still run after one fails; the overall result is
                                // the AND of all of them.
                                allSucceeded &= success;
                            }

                            success = allSucceeded;
                            loop = false;
                        }
                    } catch (SocketTimeoutException | ConnectException | NoRouteToHostException e) {
                        // try sending via next server instance
                        success = false;
                        loop = true;
                    } catch (NoSuchElementException | IOException e) {
                        // these are fatal errors; no retry
                        success = false;
                        loop = false;
                        e.printStackTrace();
                    }

                    // The name is excluded after every attempt, including a successful one, which
                    // has already set loop to false.
                    excludedServices.add(serviceInfo.getServiceName());
                }
            }
        } else {
            mErrorCodeLive.postValue(QNsdConstants.ErrorCode.NSD_SERVICE_NONE);
        }
        return success;
    }

    /**
     * Returns the encrypted form when AESManager succeeds; if it throws, the plain code is sent.
     */
    private String preProcessCode(String code) {
        try {
            code = AESManager.encryptBase64WithHeader(code, 8, 8);
        } catch (Exception e) {
            // don't encrypt
        }
        return code;
    }

    /**
     * Resolves with the expected attribute bytes; a null input skips resolution and returns null.
     */
    private NsdServiceInfo resolve(NsdServiceInfo discoveredServiceInfo) {
        NsdServiceInfo serviceInfo = null;
        if (discoveredServiceInfo != null) {
            serviceInfo = mQNsdClient.resolve(discoveredServiceInfo, QNsdConstants.DEFAULT_NSD_RESOLVE_TIMEOUT_CLIENT, mServiceAttributes);
        }

        return serviceInfo;
    }
}
