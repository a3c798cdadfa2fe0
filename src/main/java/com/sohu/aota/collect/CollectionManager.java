/*
 * Records package install and removal events into the collections table and manages a device
 * client id kept in memory, in preferences and on external storage. getInstance must run first:
 * its constructor stores the static context, opens the database and caches the installed-app list,
 * and the static helpers here depend on those. handlePackageEvent turns a broadcast into a row of
 * type 101 for an added package or 102 for a removed one, using the cached list to name removed
 * apps. queryRecords reads the rows of one type back out.
 */
package com.sohu.aota.collect;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.aota.AotaUtils;
import com.sohu.aota.collect.entity.CollectionEntry;
import com.sohu.aota.collect.entity.CollectionRecord;
import com.sohu.aota.collect.prefs.PreferenceStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CollectionManager {

    private static CollectionManager instance;
    /**
     * Static and set only by the constructor; the preference and file helpers read it, so they
     * need getInstance to have run.
     */
    private static Context appContext;
    private String clientId;

    private static CollectionDatabase database;

    public static CollectionManager getInstance(Context context) {
        synchronized (CollectionManager.class) {
            if (instance == null) {
                instance = new CollectionManager(context);
            }
            return instance;
        }
    }

    public static void handlePackageEvent(Context context, Intent intent) {

        String action = intent.getAction();

        Log.i("BaseTranlator", "receive action:" + action);

        // Called before any database use so that the constructor has set the static database field
        // on the first event.
        CollectionManager manager = getInstance(context);

        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // The data URI has the form package:name, so the scheme-specific part is the bare
            // name, e.g. package:com.example.app gives com.example.app.
            String packageName = intent.getData().getEncodedSchemeSpecificPart();
            Log.i("BaseTranlator", "receive action Intent.ACTION_PACKAGE_ADDED packageName="
                    + packageName);
            String name = null;
            String version = null;
            try {
                PackageManager pMgr = context.getPackageManager();
                PackageInfo pi = pMgr.getPackageInfo(packageName, 0);
                if (pi != null && pi.applicationInfo != null) {
                    name = pi.applicationInfo.loadLabel(pMgr).toString();
                    version = pi.versionName;
                    version = AotaUtils.normalizeVersion(version);
                    // clear the history
                    database.execute("delete from t_collections where package_name= ? and info_type=?", new Object[] {
                            packageName, 101
                    });

                    // Deleting first leaves one type 101 row per package after this insert, so an
                    // update or reinstall replaces the old row instead of adding another.
                    insertRecord(packageName, name, 101, version, "");
                }
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package skips the insert, but the cached list below is still
                // refreshed.
                e.printStackTrace();
            }

            // Refreshes the cache after the install so that a later removal of this package can
            // still find its name and version.
            ArrayList<CollectionRecord> records = AotaUtils.listInstalledApps(context, true);
            manager.replaceRecords(records);
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            String packageName = intent.getData().getEncodedSchemeSpecificPart();
            Log.i("BaseTranlator", "receive action Intent.ACTION_PACKAGE_REMOVED packageName="
                    + packageName);

            String version = "";
            String name = "";

            // The cache reflects the apps present at the last refresh, so it still holds the
            // removed package, which the package manager can no longer describe.
            ArrayList<CollectionRecord> records = (manager.records == null) ? null : manager.records;

            if (records != null) {
                int count = records.size();
                CollectionRecord record = null;

                for (int i = 0; i < count; i++) {
                    record = records.get(i);
                    if (packageName.equals(record.packageName)) {
                        version = record.version;
                        name = record.appName;
                        break;
                    }
                }
            }
            // A package missing from the cache is stored with empty name and version. The cache is
            // not refreshed here, so the removed app stays in it until the next install event.
            insertRecord(packageName, name, 102, version, "");
        }
    }

    private static void insertRecord(String packageName, String appName, int type,
            String version, String uid) {
        // Start and end time are stored as 0 and app_id as -1; both callers pass an empty user id.
        database.execute("insert into t_collections("
                + "package_name, app_name, info_type, version, start_time, end_time, user_id, app_id) values(?,?,?,?,?,?,?,?)",
                new Object[] {
                        packageName, appName, type,
                        version, 0L, 0L, uid, -1
                });
    }

    private ArrayList<CollectionRecord> records;

    /**
     * Replaces the cache contents in place and skips null entries; a null list leaves the previous
     * cache untouched.
     */
    private void replaceRecords(ArrayList<CollectionRecord> newRecords) {

        if (newRecords == null) {
            return;
        }

        if (records == null) {
            records = new ArrayList<CollectionRecord>();
        }

        if (records != null) {
            records.clear();

            for (CollectionRecord record : newRecords) {
                if (record == null) {
                    continue;
                }
                if (records == null) {
                    records = new ArrayList<CollectionRecord>();
                }
                records.add(record);
            }
        }
    }

    private CollectionManager(Context context) {
        appContext = context;
        ArrayList<CollectionRecord> records = AotaUtils.listInstalledApps(context, true);
        replaceRecords(records);
        database = CollectionDatabase.getInstance(context);
    }

    /**
     * Checks that each of the first 28 bytes is an ASCII digit, 0x30 through 0x39 ('0' to '9');
     * the string must have at least 28 bytes.
     */
    private static boolean isNumericId(String devId) {

        byte[] bytes = devId.getBytes();

        for (int i = 0; i < 28; i++) {
            if (bytes[i] > 0x39 || bytes[i] < 0x30) {
                return false;
            }
        }

        return true;
    }

    /**
     * Looks in three places in order: the in-memory field, the client_id preference, then
     * system/client.txt on external storage. A preference value is passed on to setClientId, a
     * valid file value is saved to the preference, and an empty result is returned as null.
     */
    public final String getClientId() {

        if (TextUtils.isEmpty(clientId)) {

            PreferenceStore prefs = PreferenceStore.getInstance(appContext);

            clientId = prefs.getString("client_id", "");

            if (clientId == null || clientId.equals("")) {

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        File sdcard = Environment.getExternalStorageDirectory();
                        File clientIdFile = new File(sdcard.getAbsolutePath()
                                + File.separator + "system" + File.separator
                                + "client.txt");

                        byte[] buffer = new byte[100];

                        FileInputStream fis = new FileInputStream(clientIdFile);

                        // Reads at most 100 bytes; only a single read of exactly 28 bytes, all
                        // digits, is accepted.
                        int count = fis.read(buffer, 0, 100);

                        fis.close();

                        String newId = new String(buffer, 0, 28, "utf-8");

                        if (count == 28 && isNumericId(newId)) {
                            clientId = newId;
                            PreferenceStore.getInstance(appContext)
                                    .putString("client_id", clientId);
                        }

                    } catch (Exception e) {
                        // Any read or decode failure, including a missing file, leaves no id.
                        clientId = null;
                    }
                }
            } else {
                setClientId(clientId);
            }
        }

        if (clientId != null && clientId.equals("")) {
            clientId = null;
        }
        return clientId;
    }

    /**
     * Sets the field at once while the preference write runs in a background task, so this
     * instance sees the value before it is committed. The file copy replaces system/dev.txt and is
     * skipped when storage is not mounted or the directory cannot be made; I/O errors are
     * swallowed.
     */
    public final void setClientId(String clientId) {

        this.clientId = clientId;

        PreferenceStore.getInstance(appContext).putString("client_id", clientId);

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            try {

                File sdcard = Environment.getExternalStorageDirectory();

                File systemDir = new File(sdcard.getAbsolutePath() + File.separator + "system"
                        + File.separator);

                boolean status = true;

                if (!systemDir.exists()) {
                    status = systemDir.mkdirs();
                }

                if (!status) {
                    return;
                }

                File updateFile = new File(sdcard.getAbsolutePath()
                        + File.separator + "system" + File.separator
                        + "dev.txt");

                if (updateFile.exists()) {
                    updateFile.delete();
                }

                updateFile.createNewFile();

                FileOutputStream fos = new FileOutputStream(updateFile);

                fos.write(clientId.getBytes());

                fos.close();

            } catch (Exception e) {
            }

        }
    }

    /**
     * Stored asynchronously under base_update_time; getUpdateTime returns 0 until a value has been
     * committed.
     */
    public static void setUpdateTime(long lastUpdateTime) {
        PreferenceStore prefs = PreferenceStore.getInstance(appContext);
        prefs.putLong("base_update_time", lastUpdateTime);
    }

    public static long getUpdateTime() {
        PreferenceStore prefs = PreferenceStore.getInstance(appContext);
        return prefs.getLong("base_update_time");
    }

    /**
     * Returns null when the cursor is null or no row has the given type. Otherwise it returns one
     * entry per matching row, holding the package, version and both times; the other columns are
     * read and discarded.
     */
    public static CollectionEntry[] queryRecords(int infoType) {

        CollectionEntry[] entries = null;

        Cursor c = null;

        c = database.query("select * from t_collections where info_type=?",
                new String[] {
                        String.valueOf(infoType)
                });
        if (c == null) {
            return entries;
        }
        if (c.moveToFirst()) {
            int count = c.getCount();
            entries = new CollectionEntry[count];
            for (int i = 0; i < count; i++) {

                c.moveToPosition(i);

                c.getLong(c.getColumnIndexOrThrow("id"));
                String packageName = c.getString(c.getColumnIndexOrThrow("package_name"));
                c.getString(c.getColumnIndexOrThrow("app_name"));
                c.getInt(c.getColumnIndexOrThrow("info_type"));
                String version = c.getString(c.getColumnIndexOrThrow("version"));
                long startTime = c.getLong(c.getColumnIndexOrThrow("start_time"));
                long endTime = c.getLong(c.getColumnIndexOrThrow("end_time"));
                c.getString(c.getColumnIndexOrThrow("user_id"));
                c.getInt(c.getColumnIndexOrThrow("app_id"));
                entries[i] = new CollectionEntry(packageName, version, startTime, endTime);
            }
        }

        if (c != null) {
            c.close();
        }
        return entries;
    }

}
