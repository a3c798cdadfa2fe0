/*
 * Starts the aota module once per process: the first getInstance creates CollectionManager and
 * registers a receiver that forwards package install and removal broadcasts to it.
 */
package com.sohu.aota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sohu.aota.collect.CollectionManager;

/**
 * Entry into the aota module. The first call starts CollectionManager and registers, on the
 * application context, the receiver that passes package installs and removals to it. A receiver
 * declared in the manifest no longer gets these broadcasts, so it is registered at run time.
 */
public final class Base {

    private static Base instance;

    public static Base getInstance(Context context) {
        // Locking on the class keeps two first callers from registering two receivers.
        synchronized (Base.class) {
            if (instance == null) {
                // The application context is used so the receiver lives as long as the process,
                // not one screen.
                instance = new Base(context.getApplicationContext());
            }
            return instance;
        }
    }

    private Base(Context context) {
        CollectionManager.getInstance(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CollectionManager.handlePackageEvent(context, intent);
            }
        }, filter);
    }
}
