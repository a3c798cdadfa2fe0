/*
 * Wraps the default shared preferences of the first context passed to getInstance in one
 * process-wide instance. Reads return the current value, or the given default, or 0 for longs.
 * Each put commits in its own AsyncTask, so a read made right after a put may still see the old
 * value.
 */
package com.sohu.aota.collect.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

public final class PreferenceStore {

    private static PreferenceStore instance;

    public static PreferenceStore getInstance(final Context context) {

        synchronized (PreferenceStore.class) {
            if (instance == null) {
                instance = new PreferenceStore(context);
            }
        }
        return instance;
    }

    final SharedPreferences prefs;

    private PreferenceStore(final Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public final void putString(final String key, final String value) {

        // commit runs on the background thread, keeping its disk write off the caller's thread;
        // the caller gets no result or error back.
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                prefs.edit().putString(key, value).commit();
                return null;
            }
        }.execute();
    }

    public final long getLong(final String key) {
        return prefs.getLong(key, 0);
    }

    public final void putLong(final String key, final long value) {

        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                prefs.edit().putLong(key, value).commit();
                return null;
            }
        }.execute();
    }
}
