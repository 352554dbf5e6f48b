/*
 * Binds the whole process to a network that matches the given capabilities and transports, in
 * practice cellular with internet, and undoes that binding. On API 26 and up, setPreferNetwork
 * files a NetworkRequest with a callback and blocks the caller until the callback reports
 * available or unavailable, or until the timeout passes. If nothing got bound by then, it scans
 * all current networks and binds the first proper cellular one. Two static fields are shared
 * across calls and threads. networkCallback is the one outstanding request, swapped under the
 * class lock. networkBound tells clearPreferNetwork whether there is a binding to undo.
 */
package com.obsavan.vcms.mobile.zeros.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.obsavan.vcms.mobile.zeros.util.logger.SdkLogger;
import com.obsavan.vcms.mobile.zeros.util.logger.SdkLoggerFactory;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkUtil {
    private static SdkLogger logger = SdkLoggerFactory.getLogger(NetworkUtil.class);
    /**
     * Used twice, as the request timeout passed to requestNetwork and as the caller's wait on the
     * lock, so the wait before the fallback scan lasts about one second at most.
     */
    private static int REQUEST_NETWORK_TIMEOUT_MS = 1000;
    /**
     * Read and written only inside the synchronized clearNetworkCallback and
     * requestNetworkCallback, so at most one request callback is registered at a time.
     */
    private static ConnectivityManager.NetworkCallback networkCallback = null;
    /**
     * Atomic because it is set on the ConnectivityManager callback thread and read on the caller's
     * thread.
     */
    private static final AtomicBoolean networkBound = new AtomicBoolean(false);


    private static void bindToNetwork(ConnectivityManager connectivityManager, Network network) {
        // Before Android M only the static setProcessDefaultNetwork exists; from M on, the
        // instance method bindProcessToNetwork is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ConnectivityManager.setProcessDefaultNetwork(network);
            logger.logForNfcEvent("bindToNetwork: setProcessDefaultNetwork done.");
        } else {
            connectivityManager.bindProcessToNetwork(network);
            logger.logForNfcEvent("bindToNetwork: bindProcessToNetwork done");
        }

        // Reached only if the binding call did not throw; an IllegalStateException skips this line
        // and is caught by both callers.
        networkBound.set(true);
    }

    private static synchronized void clearNetworkCallback(ConnectivityManager connectivityManager) {
        // The null check makes repeated calls harmless, since clearPreferNetwork may run several
        // times from different callbacks.
        if (networkCallback == null) {
            return;
        }

        connectivityManager.unregisterNetworkCallback(networkCallback);
        // Nulled after unregistering so that a later clear does not unregister the same callback
        // twice, which ConnectivityManager rejects with an exception.
        networkCallback = null;

        logger.logForNfcEvent("clearNetworkCallback: done");
    }

    /**
     * The requestNetwork overload with an int timeout needs API 26, and setPreferNetwork calls
     * this only on O and up.
     */
    @TargetApi(26)
    private static synchronized void requestNetworkCallback(ConnectivityManager connectivityManager,
                                                            NetworkRequest request,
                                                            ConnectivityManager.NetworkCallback callback) {
        // Dropping the previous callback first keeps a stale request from later clearing or
        // rebinding the process network.
        clearNetworkCallback(connectivityManager);

        networkCallback = callback;
        // If no matching network appears within the timeout, the system calls onUnavailable on
        // this callback.
        connectivityManager.requestNetwork(request, networkCallback, REQUEST_NETWORK_TIMEOUT_MS);
    }

    public static void clearPreferNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The callback is unregistered even when nothing is bound, so clearing also cancels a
        // pending request.
        clearNetworkCallback(connectivityManager);

        // When nothing is bound, this returns after the callback is unregistered.
        if (!networkBound.get()) {
            logger.logForNfcEvent("clearPreferNetwork: already unbound");
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Passing null undoes the binding, so sockets follow the system default network again.
            ConnectivityManager.setProcessDefaultNetwork(null);
        } else {
            connectivityManager.bindProcessToNetwork(null);
        }

        networkBound.set(false);

        logger.logForNfcEvent("clearPreferNetwork: done");
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // May return null when no network is active; logCurrent handles that case.
        return connectivityManager.getActiveNetworkInfo();
    }

    private static boolean isProperMobileNetwork(ConnectivityManager connectivityManager, Network network) {
        NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
        // There are two stages. The network must first carry cellular transport and the internet
        // capability, then its legacy type must be TYPE_MOBILE and it must be connected or
        // connecting. A Wi-Fi network fails the first stage and returns false without the second
        // lookup.
        boolean result = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (result) {
            NetworkInfo info = connectivityManager.getNetworkInfo(network);
            result = info.getType() == ConnectivityManager.TYPE_MOBILE && info.isConnectedOrConnecting();
            if (result) {
                logger.logForNfcEvent("isProperMobileNetwork: true, network: " + network);
                return result;
            }
        }

        logger.logForNfcEvent("isProperMobileNetwork: false, network: " + network);
        return result;
    }

    public static void logCurrent(Context context, String message) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        if (networkInfo == null) {
            logger.logForNfcEvent(message + ", NetworkInfo is unavailable.");
            return;
        }

        if (networkInfo.isConnected()) {
            logger.logForNfcEvent(message + ", Network is connected. NetworkInfo=" + networkInfo);
        } else {
            logger.logForNfcEvent(message + ", Network is not connected. NetworkInfo=" + networkInfo);
        }
    }

    public static void setPreferNetwork(Context context,
                                        int[] capabilities,
                                        int[] transports) {
        NetworkRequest.Builder  networkRequestBuilder = new NetworkRequest.Builder();

        // A matching network must have every listed capability, but it needs only one of the
        // listed transports.
        for (int capability: capabilities) {
            networkRequestBuilder.addCapability(capability);
        }

        for (int transport: transports) {
            networkRequestBuilder.addTransportType(transport);
        }

        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A new lock object for each call, captured by the callback, so only this call's waiter is
        // woken.
        final Object requestNetworkLock = new Object();

        // Below O the request step is skipped and the method goes straight to the scan of existing
        // networks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    NetworkInfo info = connectivityManager.getNetworkInfo(network);
                    logger.logForNfcEvent("setPreferNetwork.onAvailable networkInfo: " + network + ", info: " + info);

                    try {
                        // Runs on the ConnectivityManager callback thread, not on the caller's.
                        bindToNetwork(connectivityManager, network);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        logger.logForNfcEvent("setPreferNetwork.onAvailable: error-" + e.getMessage());
                    } finally {
                        // Notifying in finally wakes the waiting caller even when binding threw,
                        // so it can move on to the fallback scan.
                        synchronized (requestNetworkLock) {
                            requestNetworkLock.notifyAll();
                        }
                    }
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    try {
                        NetworkInfo info = connectivityManager.getNetworkInfo(network);
                        logger.logForNfcEvent("setPreferNetwork.onLosing. network: " + network + ", info: " + info);
                    } finally {
                        // When the network is about to go, both the binding and the request are
                        // dropped.
                        clearPreferNetwork(context);
                    }
                }

                @Override
                public void onLost(Network network) {
                    try {
                        NetworkInfo info = connectivityManager.getNetworkInfo(network);
                        logger.logForNfcEvent("setPreferNetwork.onLosing. network: " + network + ", info: " + info);
                    } finally {
                        // A lost network likewise ends both the binding and the request.
                        clearPreferNetwork(context);
                    }
                }

                @Override
                public void onUnavailable() {
                    try {
                        logger.logForNfcEvent("setPreferNetwork.onUnavailable");
                    } finally {
                        // On a timed-out request the callback is cleared and networkBound stays
                        // false, so the woken caller falls back to the scan.
                        clearPreferNetwork(context);

                        synchronized (requestNetworkLock) {
                            requestNetworkLock.notifyAll();
                        }
                    }
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    NetworkInfo info = connectivityManager.getNetworkInfo(network);
                    logger.logForNfcEvent("setPreferNetwork.onCapabilitiesChanged. "
                            + "network: " + network
                            + ", info: " + info
                            + ", networkCapabilities: " + networkCapabilities);

                    // A network whose capabilities move away from cellular with internet, for
                    // example one that loses NET_CAPABILITY_INTERNET, ends the preference.
                    boolean result = isProperMobileNetwork(connectivityManager, network);
                    if (!result) {
                        clearPreferNetwork(context);
                    }
                }

                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    NetworkInfo info = connectivityManager.getNetworkInfo(network);
                    logger.logForNfcEvent("setPreferNetwork.onLinkPropertiesChanged. "
                            + "network: " + network
                            + ", info: " + info
                            + ", linkProperties: " + linkProperties);

                    // The same rule is checked again whenever the link properties change.
                    boolean result = isProperMobileNetwork(connectivityManager, network);
                    if (!result) {
                        clearPreferNetwork(context);
                    }
                }
            };

            // From here the callback may fire at any time on another thread, even before the
            // caller enters the wait below.
            requestNetworkCallback(connectivityManager, networkRequestBuilder.build(), callback);

            synchronized (requestNetworkLock) {
                try {
                    // Returns on notifyAll from onAvailable or onUnavailable, or after the
                    // timeout. Both lead to the same check below, so a timeout is not treated as
                    // an error.
                    requestNetworkLock.wait(REQUEST_NETWORK_TIMEOUT_MS);
                    logger.logForNfcEvent("setPreferNetwork. lock released.");
                } catch (InterruptedException e) {
                    logger.logForNfcEvent("setPreferNetwork. lock wait interrupted: " + e.getMessage());
                }
            }
        }

        // Fallback for when the request did not bind in time, or when running below O: bind the
        // first of all current networks that passes isProperMobileNetwork.
        if (!networkBound.get()) {
            logger.logForNfcEvent("setPreferNetwork: mobile network not bound in requestNetwork");
            Network[] networkList = connectivityManager.getAllNetworks();

            for (Network network: networkList) {
                boolean result = isProperMobileNetwork(connectivityManager, network);
                if (result) {
                    NetworkInfo info = connectivityManager.getNetworkInfo(network);
                    logger.logForNfcEvent("setPreferNetwork. setting preferred to networkInfo: " + network + ", info: " + info);

                    try {
                        bindToNetwork(connectivityManager, network);
                        // Stops at the first successful bind; a network whose bind throws
                        // IllegalStateException is skipped and the next one is tried.
                        break;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        logger.logForNfcEvent("setPreferNetwork: error-" + e.getMessage());
                    }
                }
            }

            logger.logForNfcEvent("setPreferNetwork: not found mobile network for capabilities");
        }

        logger.logForNfcEvent("setPreferNetwork. returning");
    }

    public static void setPreferNetworkWithCellular(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // This loop only logs each network's state; the binding itself is left to
        // setPreferNetwork.
        Network[] networkList = connectivityManager.getAllNetworks();
        if (networkList == null || networkList.length == 0) {
            logger.logForNfcEvent("setPreferNetworkWithCellular. networkList is empty");
        } else {
            for (Network network: networkList){
                NetworkInfo info = connectivityManager.getNetworkInfo(network);

                logger.logForNfcEvent("setPreferNetworkWithCellular. query networkInfo: " + network + ", info: " + info
                        + ", connected: " + info.isConnected()
                        + ", connectedOrConnecting: " + info.isConnectedOrConnecting());
            }
        }

        // Asks for the internet capability over cellular transport, the same pair that
        // isProperMobileNetwork checks.
        setPreferNetwork(context,
                new int[] {NetworkCapabilities.NET_CAPABILITY_INTERNET},
                new int[] {NetworkCapabilities.TRANSPORT_CELLULAR});
    }

    public interface PreferNetworkCallback {
        void onCompleted();
    }
}
