/*
 * Reports a package install once. If the package is already installed it calls back immediately;
 * otherwise it registers a receiver on the given context and calls back when the first
 * package-added broadcast for that package arrives.
 */
package com.zenvitec.buzzscreen.migration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class PackageInstallWatcher {
    interface InstallCallback {
        void onInstalled();
        void onAlreadyInstalled();
    }

    static void whenPackageInstalled(final Context context, final String packageName, final InstallCallback callback) {
        if (MigrationUtils.isPackageInstalled(context, packageName)) {
            callback.onAlreadyInstalled();
            return;
        }

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The package name is the scheme-specific part of the package: data URI. Installs
                // of other packages are ignored, and the receiver stays registered.
                if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData()
                        .getSchemeSpecificPart()
                        .equals(packageName)) {
                    callback.onInstalled();
                    try {
                        // Unregistering after the first match keeps onInstalled from firing again.
                        // An IllegalArgumentException from an already-removed receiver is only
                        // printed.
                        context.unregisterReceiver(this);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        context.registerReceiver(receiver, intentFilter);
    }

}
