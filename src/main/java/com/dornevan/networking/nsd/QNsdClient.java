/*
 * Wraps Android's NsdManager to offer blocking DNS-SD discovery and resolution with timeouts,
 * alongside the platform's asynchronous calls. One discovery listener object forwards every
 * platform callback into this client, which passes each found service to the per-call collectors
 * held in a shared set. discover adds a filtered collector, starts discovery, waits on a latch
 * until enough results arrive or the timeout passes, then stops discovery and removes the
 * collector. resolve likewise turns an asynchronous resolve into a wait on a latch, then checks
 * the resolved TXT attributes against expected byte values. The isDiscovering flag is kept by the
 * start and stop callbacks and read only when a stop fails.
 */
package com.dornevan.networking.nsd;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import com.dornevan.callback.OnDoubleItemListener;
import com.dornevan.callback.OnItemListener;
import com.dornevan.utils.QObjects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class QNsdClient {
    public static final String TAG = "QNsdClient";
    private final NsdManager mNsdManager;
    /**
     * The same listener instance is passed to every discoverServices and stopServiceDiscovery
     * call, because NsdManager identifies a running discovery by its listener object.
     */
    private final NsdDiscoveryListenerWrapper mDiscoveryListener;
    /**
     * Set by onDiscoveryStarted and cleared by onDiscoveryStopped.
     */
    private boolean isDiscovering = false;
    /**
     * Holds only the collectors of discover calls currently waiting; each is added just before
     * discovery starts and removed after it stops.
     */
    private final Set<OnItemListener<NsdServiceInfo>> mOnServiceFoundListeners = new HashSet<>();

    public QNsdClient(NsdManager nsdManager) {
        mNsdManager = nsdManager;
        mDiscoveryListener = new NsdDiscoveryListenerWrapper(this);
    }

    public NsdServiceInfo discoverFirst(final String serviceType, final long timeoutInMillis, Set<String> excludedServices) {
        // With no name filter, the first service of the type that is not excluded is returned, or
        // null if none arrives before the timeout.
        return discoverFirst(serviceType, null, timeoutInMillis,excludedServices);
    }

    public NsdServiceInfo discoverFirst(final String serviceType, String filterServiceName, final long timeoutInMillis, Set<String> excludedServices) {
        // A limit of 1 releases the latch on the first accepted service; an empty list, meaning
        // the timeout elapsed, becomes null.
        List<NsdServiceInfo> discoveredList = discover(serviceType, filterServiceName,timeoutInMillis,1, excludedServices);
        return discoveredList.isEmpty() ? null : discoveredList.get(0);
    }

    public List<NsdServiceInfo> discover(final String serviceType, String filterServiceName, final long timeoutInMillis, Set<String> excludedServices) {
        // With a limit of 0 no result ever counts the latch down, so this always waits the full
        // timeout and returns everything collected in that window.
        return discover(serviceType, filterServiceName, timeoutInMillis, 0, excludedServices); // no limit
    }

    /**
     * Builds a chain of listeners: the innermost collector appends to the list, a name filter
     * wraps it, and an exclusion filter wraps that, so exclusion is checked first. Example: with
     * excluded {"A"}, filter "B" and limit 1, a found "A" is dropped by the outer layer, a found
     * "C" passes exclusion but fails the name check, and a found "B" is appended, making the size
     * 1 and releasing the latch.
     */
    private List<NsdServiceInfo> discover(final String serviceType, String filterServiceName, final long timeoutInMillis, final int limitResult, Set<String> excludedServices) {
        CountDownLatch latch = new CountDownLatch(1);
        final List<NsdServiceInfo> discoveredList = new ArrayList<>();
        //noinspection Convert2Lambda
        OnItemListener<NsdServiceInfo> onServiceFoundListener = discoveredList::add;

        // Only a positive limit replaces the plain collector with one that counts the latch down
        // once the list size reaches the limit. Results arriving after that but before the
        // collector is removed are still appended, so the list can hold more than limitResult
        // entries.
        if (limitResult > 0) {
            //noinspection Convert2Lambda
            onServiceFoundListener = info -> {
                Log.d(TAG, "onServiceFound: discover+ " + info.toString());
                discoveredList.add(info);
                if (discoveredList.size() >= limitResult) {
                    latch.countDown();
                }
            };
        }

        if (filterServiceName != null) {
            // The previous layer is captured in a final local so the anonymous class can delegate
            // to it.
            final OnItemListener<NsdServiceInfo> finalOnServiceFoundListener = onServiceFoundListener;
            //noinspection Convert2Lambda
            onServiceFoundListener = new OnItemListener<NsdServiceInfo>() {
                @Override
                public void onItem(NsdServiceInfo item) {
                    // Only an item whose service name matches filterServiceName by QObjects.equals
                    // is passed inward.
                    if (QObjects.equals(filterServiceName, item.getServiceName())) {
                        finalOnServiceFoundListener.onItem(item);
                    }
                }
            };
        }

        // A null or empty set adds no exclusion layer.
        if (excludedServices != null && !excludedServices.isEmpty()) {
            final OnItemListener<NsdServiceInfo> finalOnServiceFoundListener = onServiceFoundListener;
            //noinspection Convert2Lambda
            onServiceFoundListener = new OnItemListener<NsdServiceInfo>() {
                @Override
                public void onItem(NsdServiceInfo item) {
                    if (!excludedServices.contains(item.getServiceName())) {
                        finalOnServiceFoundListener.onItem(item);
                    }
                }
            };
        }

        // The collector is registered before discovery starts so no early onServiceFound callback
        // is missed.
        mOnServiceFoundListeners.add(onServiceFoundListener);
        // Found callbacks arrive from NsdManager on another thread while this thread waits on the
        // latch.
        startServiceDiscovery(serviceType);
        try {
            // The boolean result of await is ignored: on timeout, or on an interrupt that ends the
            // wait early, whatever was collected so far is returned.
            latch.await(timeoutInMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
        // Discovery is stopped before the collector is removed. A stop on a listener that is not
        // registered is absorbed by stopServiceDiscovery.
        stopServiceDiscovery(mDiscoveryListener);
        // Removing the collector keeps later discovery callbacks from writing into this call's
        // list.
        mOnServiceFoundListeners.remove(onServiceFoundListener);

        return discoveredList;
    }

    /**
     * The caller's listener receives the platform callbacks directly; nothing here waits or
     * filters.
     */
    public void resolveAsync(NsdServiceInfo serviceInfo, NsdManager.ResolveListener resolveListener) {
        startResolveService(serviceInfo, resolveListener);
    }

    /**
     * Blocks for up to timeoutInMillis and returns the resolved info. It returns null when the
     * resolve fails, times out, or does not advertise every expected attribute with an identical
     * value.
     */
    public NsdServiceInfo resolve(NsdServiceInfo serviceInfo, final long timeoutInMillis, final Map<String, byte[]> attributes) {
        CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the callback lambda store the result in a local it cannot
        // reassign.
        final NsdServiceInfo[] resolvedServiceInfo = {null};
        AnonymousResolveListenerWrapper anonymousResolveListener = new AnonymousResolveListenerWrapper(resolvedInfo -> {
            resolvedServiceInfo[0] = resolvedInfo;
            latch.countDown();
        }, null);

        //noinspection Convert2Lambda
        anonymousResolveListener.setOnResolveFailedListener((info, errorCode) -> {
            switch (errorCode) {
                case NsdManager.FAILURE_INTERNAL_ERROR: {
                    Log.e(TAG, "FAILURE_INTERNAL_ERROR");
                    latch.countDown();
                    break;
                }
                case NsdManager.FAILURE_ALREADY_ACTIVE: {
                    Log.e(TAG, "FAILURE_ALREADY_ACTIVE");
                    latch.countDown();
                    break;
                }
                case NsdManager.FAILURE_MAX_LIMIT: {
                    Log.e(TAG, "FAILURE_MAX_LIMIT");
                    latch.countDown();
                    break;
                }
                default:
                    break;
            }
        });

        resolveAsync(serviceInfo, anonymousResolveListener);

        try {
            latch.await(timeoutInMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
        // A null here means the resolve failed or timed out; attribute checks apply only to a
        // successful result.
        if (resolvedServiceInfo[0] != null) {
            Log.d(TAG, "onServiceResolved: " + resolvedServiceInfo[0].toString());

            // A null or empty expected map skips the check, so any resolved service is accepted.
            if (attributes != null && !attributes.isEmpty()) {
                Map<String, byte[]> responseAttributes = resolvedServiceInfo[0].getAttributes();
                // If attributes are expected but the service advertises none, it is rejected.
                if (responseAttributes == null || responseAttributes.isEmpty()) {
                    resolvedServiceInfo[0] = null;
                } else {
                    boolean allAttributesValid = true;
                    // Each expected key must map to a byte-identical value. A key missing from the
                    // response yields null, which Arrays.equals reports as unequal to any non-null
                    // array. Example: expecting {"v": [49]} accepts a response {"v": [49], "x":
                    // [...]} but rejects {"v": [50]} or {"x": [...]}.
                    for (String key : attributes.keySet()) {
                        byte[] expectedValue = attributes.get(key);
                        boolean isEqual = Arrays.equals(expectedValue, responseAttributes.get(key));
                        allAttributesValid &= isEqual;
                        // Stops at the first mismatch, since one is enough to reject.
                        if (!allAttributesValid) {
                            break;
                        }
                    }
                    if (!allAttributesValid) {
                        resolvedServiceInfo[0] = null;
                    }
                }
            }
        }

        return resolvedServiceInfo[0];
    }

    public void stopServiceDiscovery(NsdManager.DiscoveryListener discoveryListener) {
        // NsdManager throws IllegalArgumentException when the listener has no active discovery.
        // Catching it makes repeated or early stops only log.
        try {
            mNsdManager.stopServiceDiscovery(discoveryListener);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "stopServiceDiscovery: listener not registered");
        }
    }

    public void startServiceDiscovery(String serviceType) {
        // Always DNS-SD, and always the shared wrapper listener, so every discovery this client
        // starts is stopped through the same object.
        mNsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, mDiscoveryListener);
    }

    private void startResolveService(NsdServiceInfo serviceInfo, NsdManager.ResolveListener resolveListener) {
        mNsdManager.resolveService(serviceInfo, resolveListener);
    }

    /**
     * Forwards each DiscoveryListener callback unchanged to the matching public method of the
     * client it was built with.
     */
    private class NsdDiscoveryListenerWrapper implements NsdManager.DiscoveryListener {
        private QNsdClient mQNsdClient;

        private NsdDiscoveryListenerWrapper(QNsdClient qNsdClient) {
            mQNsdClient = qNsdClient;
        }

        @Override
        public void onStartDiscoveryFailed(String serviceType, int errorCode) {
            mQNsdClient.onStartDiscoveryFailed(serviceType, errorCode);
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            mQNsdClient.onStopDiscoveryFailed(serviceType, errorCode);
        }

        @Override
        public void onDiscoveryStarted(String serviceType) {
            mQNsdClient.onDiscoveryStarted(serviceType);
        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
            mQNsdClient.onDiscoveryStopped(serviceType);
        }

        @Override
        public void onServiceFound(NsdServiceInfo serviceInfo) {
            mQNsdClient.onServiceFound(serviceInfo);
        }

        @Override
        public void onServiceLost(NsdServiceInfo serviceInfo) {
            mQNsdClient.onServiceLost(serviceInfo);
        }
    }

    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        Log.d(TAG, "onStartDiscoveryFailed: " + serviceType + ": errorCode " + errorCode);
        // Stopping after a failed start releases the shared listener so a later start can reuse
        // it.
        stopServiceDiscovery(mDiscoveryListener);
    }

    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        Log.d(TAG, "onStopDiscoveryFailed: " + serviceType + ": errorCode " + errorCode);
        // A stop is retried only while the started callback has been seen and no stopped callback
        // has followed.
        if (isDiscovering) {
            stopServiceDiscovery(mDiscoveryListener);
        }
    }

    public void onDiscoveryStarted(String serviceType) {
        Log.d(TAG, "onDiscoveryStarted: " + serviceType);
        isDiscovering = true;
    }

    public void onDiscoveryStopped(String serviceType) {
        Log.d(TAG, "onDiscoveryStopped: " + serviceType);
        isDiscovering = false;
    }

    public void onServiceFound(NsdServiceInfo serviceInfo) {
        Log.d(TAG, "onServiceFound: " + serviceInfo.toString());
        // Each found service goes to every collector currently registered, and each collector
        // applies its own filters.
        for (OnItemListener<NsdServiceInfo> listener : mOnServiceFoundListeners) {
            listener.onItem(serviceInfo);
        }
    }

    public void onServiceLost(NsdServiceInfo serviceInfo) {
        // A lost service is only logged; entries already collected by a running discover stay in
        // its list.
        Log.d(TAG, "onServiceLost: " + serviceInfo.toString());
    }


    /**
     * Adapts one success callback and one failure callback to ResolveListener; either may be null,
     * and a null callback is skipped.
     */
    private class AnonymousResolveListenerWrapper implements NsdManager.ResolveListener {
        private final OnItemListener<NsdServiceInfo> onServiceResolvedListener;
        /**
         * Not final, so the failure callback can be attached after construction, as resolve does.
         */
        private OnDoubleItemListener<NsdServiceInfo, Integer> onResolveFailedListener;

        private AnonymousResolveListenerWrapper(OnItemListener<NsdServiceInfo> onServiceResolvedListener, OnDoubleItemListener<NsdServiceInfo, Integer> onResolveFailedListener) {
            this.onServiceResolvedListener = onServiceResolvedListener;
            this.onResolveFailedListener = onResolveFailedListener;
        }

        public void setOnResolveFailedListener(OnDoubleItemListener<NsdServiceInfo, Integer> onResolveFailedListener) {
            this.onResolveFailedListener = onResolveFailedListener;
        }

        @Override
        public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
            if (onResolveFailedListener != null) {
                onResolveFailedListener.onItem(serviceInfo, errorCode);
            }
        }

        @Override
        public void onServiceResolved(NsdServiceInfo nsdServiceInfo) {
            if (onServiceResolvedListener != null) {
                onServiceResolvedListener.onItem(nsdServiceInfo);
            }
        }
    }
}
