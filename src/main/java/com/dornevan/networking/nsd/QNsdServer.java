/*
 * Registers and unregisters one DNS-SD service with NsdManager, either asynchronously or by
 * blocking until the platform answers. The server is its own RegistrationListener. Each callback
 * notifies and then clears a one-shot set of listeners, updates the recorded registration, and
 * counts down the latch a blocking call may be waiting on. A non-null mServiceInfoRegistered means
 * registered, and the blocking methods derive their boolean result from it.
 */
package com.dornevan.networking.nsd;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class QNsdServer implements NsdManager.RegistrationListener {
    public static final String TAG = "QNsdServer";
    private final NsdManager mNsdManager;
    private final NsdServiceInfo mServiceInfo;
    /**
     * One-shot listeners: each callback notifies every listener added since the last callback,
     * then clears the set.
     */
    private Set<OnRegisterListener> mOnRegisterListeners = new HashSet<>();
    private Set<OnUnregisterListener> mOnUnregisterListeners = new HashSet<>();
    /**
     * Start at count 0, so a callback that counts down with no blocking call waiting changes
     * nothing. register and unregister replace them with count-1 latches.
     */
    private CountDownLatch mRegisterLatch = new CountDownLatch(0);
    private CountDownLatch mUnregisterLatch = new CountDownLatch(0);
    /**
     * Set by onServiceRegistered and cleared by onServiceUnregistered; failure callbacks leave it
     * unchanged.
     */
    private NsdServiceInfo mServiceInfoRegistered;

    /**
     * Builds the advertised info once; every registration of this server uses it. Each map entry
     * becomes a TXT attribute, and a null or empty map adds none.
     */
    public QNsdServer(NsdManager nsdManager, String serviceName, String serviceType, int port, Map<String, String> attributes) {
        mNsdManager = nsdManager;

        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        serviceInfo.setServiceName(serviceName);
        serviceInfo.setServiceType(serviceType);
        serviceInfo.setPort(port);

        if (attributes != null && !attributes.isEmpty()) {
            for (String key : attributes.keySet()) {
                serviceInfo.setAttribute(key, attributes.get(key));
            }
        }

        mServiceInfo = serviceInfo;
    }

    public QNsdServer(NsdManager nsdManager, String serviceName, String serviceType, Map<String, String> attributes) {
        // Port 0 is kept until setLocalPort supplies a port.
        this(nsdManager, serviceName, serviceType, 0, attributes); // assign a default port
    }

    public QNsdServer(NsdManager nsdManager, String serviceName, String serviceType, int port) {
        this(nsdManager, serviceName, serviceType, port, null);
    }

    public QNsdServer(NsdManager nsdManager, String serviceName, String serviceType) {
        this(nsdManager, serviceName, serviceType, 0, null); // assign a default port
    }

    public String getServiceName() {
        return mServiceInfo.getServiceName();
    }

    public void setLocalPort(int localPort) {
        // Changes the shared info, so it must happen before a registration to be advertised.
        mServiceInfo.setPort(localPort);
    }

    /**
     * Returns at once; the outcome reaches only the given listener, and blocking calls are not
     * involved.
     */
    public void registerAsync(OnRegisterListener onRegisterListener) {
        if (onRegisterListener != null) {
            mOnRegisterListeners.add(onRegisterListener);
        }
        mNsdManager.registerService(
                mServiceInfo, NsdManager.PROTOCOL_DNS_SD, this);
    }

    public boolean register() {
        return register(null);
    }

    /**
     * Waits with no timeout until NsdManager delivers a registration callback; a fresh latch is
     * made on each call.
     */
    public boolean register(OnRegisterListener onRegisterListener) {
        if (onRegisterListener != null) {
            mOnRegisterListeners.add(onRegisterListener);
        }
        mRegisterLatch = new CountDownLatch(1);
        mNsdManager.registerService(
                mServiceInfo, NsdManager.PROTOCOL_DNS_SD, this);
        try {
            mRegisterLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // True when a successful registration has been recorded, so a failure returns false.
        return mServiceInfoRegistered != null;
    }

    @Override
    public void onServiceRegistered(NsdServiceInfo serviceInfo) {
        Log.d(TAG, "onServiceRegistered: " + serviceInfo.toString());
        // A null error code tells listeners that registration succeeded.
        for (OnRegisterListener listener : mOnRegisterListeners) {
            listener.onRegister(this, null);
        }
        mOnRegisterListeners.clear();
        mServiceInfoRegistered = serviceInfo;
        mRegisterLatch.countDown();
    }

    @Override
    public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        Log.d(TAG, "onRegistrationFailed: " + serviceInfo.toString() + ", errorCode: " + errorCode);

        // Codes other than the three known ones keep the generic NSD_REGISTRATION value.
        String errorMessage = QNsdConstants.ErrorCode.NSD_REGISTRATION;
        switch (errorCode) {
            case NsdManager.FAILURE_INTERNAL_ERROR: {
                errorMessage = QNsdConstants.ErrorCode.NSD_REGISTRATION_FAILURE_INTERNAL_ERROR;
                break;
            }
            case NsdManager.FAILURE_ALREADY_ACTIVE: {
                errorMessage = QNsdConstants.ErrorCode.NSD_REGISTRATION_FAILURE_ALREADY_ACTIVE;
                break;
            }
            case NsdManager.FAILURE_MAX_LIMIT: {
                errorMessage = QNsdConstants.ErrorCode.NSD_REGISTRATION_FAILURE_MAX_LIMIT;
                break;
            }
            default:
                break;
        }
        for (OnRegisterListener listener : mOnRegisterListeners) {
            listener.onRegister(this, errorMessage);
        }
        mOnRegisterListeners.clear();
        mRegisterLatch.countDown();
    }

    public void unregisterAsync(OnUnregisterListener onUnregisterListener) {
        if (onUnregisterListener != null) {
            mOnUnregisterListeners.add(onUnregisterListener);
        }
        // Passes this, the same listener used to register, which NsdManager uses to identify the
        // registration.
        mNsdManager.unregisterService(this);
    }

    public boolean unregister() {
        return unregister(null);
    }

    /**
     * Same blocking pattern as register, again with no timeout.
     */
    public boolean unregister(OnUnregisterListener onUnregisterListener) {
        if (onUnregisterListener != null) {
            mOnUnregisterListeners.add(onUnregisterListener);
        }
        mUnregisterLatch = new CountDownLatch(1);
        mNsdManager.unregisterService(this);
        try {
            mUnregisterLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // True once onServiceUnregistered has cleared the recorded info.
        return mServiceInfoRegistered == null;
    }

    @Override
    public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        Log.d(TAG, "onUnregistrationFailed: " + serviceInfo.toString() + ", errorCode: " + errorCode);

        // Codes other than the three known ones keep the generic NSD_UNREGISTRATION value.
        String errorMessage = QNsdConstants.ErrorCode.NSD_UNREGISTRATION;
        switch (errorCode) {
            case NsdManager.FAILURE_INTERNAL_ERROR: {
                errorMessage = QNsdConstants.ErrorCode.NSD_UNREGISTRATION_FAILURE_INTERNAL_ERROR;
                break;
            }
            case NsdManager.FAILURE_ALREADY_ACTIVE: {
                errorMessage = QNsdConstants.ErrorCode.NSD_UNREGISTRATION_FAILURE_ALREADY_ACTIVE;
                break;
            }
            case NsdManager.FAILURE_MAX_LIMIT: {
                errorMessage = QNsdConstants.ErrorCode.NSD_UNREGISTRATION_FAILURE_MAX_LIMIT;
                break;
            }
            default:
                break;
        }
        for (OnUnregisterListener listener : mOnUnregisterListeners) {
            listener.onUnregister(this, errorMessage);
        }
        mOnUnregisterListeners.clear();
        mUnregisterLatch.countDown();
    }

    @Override
    public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
        Log.d(TAG, "onServiceUnregistered: " + serviceInfo.toString());
        for (OnUnregisterListener listener : mOnUnregisterListeners) {
            listener.onUnregister(this, null);
        }
        mOnUnregisterListeners.clear();
        // Cleared before the latch is released, so the waiting unregister call sees it and returns
        // true.
        mServiceInfoRegistered = null;
        mUnregisterLatch.countDown();
    }

    /**
     * errorCode is null on success, otherwise one of the QNsdConstants.ErrorCode registration
     * strings.
     */
    public interface OnRegisterListener {
        void onRegister(QNsdServer qNsdServer, String errorCode);
    }

    /**
     * errorCode is null on success, otherwise one of the QNsdConstants.ErrorCode unregistration
     * strings.
     */
    public interface OnUnregisterListener {
        void onUnregister(QNsdServer qNsdServer, String errorCode);
    }


}
