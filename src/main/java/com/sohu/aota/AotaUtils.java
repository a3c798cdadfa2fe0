/*
 * Helpers for version strings and for listing installed apps, each as a CollectionRecord with
 * label, package name and version.
 */
package com.sohu.aota;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sohu.aota.collect.entity.CollectionRecord;

import java.util.ArrayList;

/**
 * Helpers for CollectionManager: version strings and the snapshot of installed apps.
 */
public final class AotaUtils {

    /**
     * A null version becomes "", any other is trimmed.
     */
    public static String normalizeVersion(String version) {
        return version == null ? "" : version.trim();
    }

    /**
     * One record per installed package, with its label, package name and normalized version.
     * skipSystemApps leaves out the apps of the system image.
     */
    public static ArrayList<CollectionRecord> listInstalledApps(Context context,
            boolean skipSystemApps) {
        PackageManager pm = context.getPackageManager();
        ArrayList<CollectionRecord> records = new ArrayList<CollectionRecord>();
        // Flags 0 asks for no extra package details; only the application info and version name
        // are used.
        for (PackageInfo pi : pm.getInstalledPackages(0)) {
            ApplicationInfo ai = pi.applicationInfo;
            // Packages without application info are skipped, as are system-image apps when
            // skipSystemApps is set.
            if (ai == null || (skipSystemApps && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                continue;
            }
            CollectionRecord record = new CollectionRecord();
            // loadLabel gives the app's label as the launcher would show it.
            record.appName = ai.loadLabel(pm).toString();
            record.packageName = pi.packageName;
            // A package with no version name gets "" rather than null.
            record.version = normalizeVersion(pi.versionName);
            records.add(record);
        }
        return records;
    }
}
