/*
 * Holds one shared, lazily created list of open plugin screens so they can all be finished
 * together. Screens add and remove themselves; keep() spares one screen from the next clear();
 * showMessage shows an alert whose OK button only dismisses it.
 */
package com.pay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Vector;

/**
 * The plugin screens that are open, each registered while it lives. clear() finishes all those
 * registered so far: after a changeSubActivity the screen just started registers later and stays.
 */
public final class ActivityStack {
	private static ActivityStack instance;

	private Vector<Activity> activities = new Vector<Activity>();

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Keeps a screen through the clear() its listener calls next: the screen leaves the stack now
	 * and registers again once the listener has returned.
	 */
	public void keep(final Activity activity) {
		remove(activity);
		// The runnable runs on the main thread after the click handling now in progress returns,
		// so a clear() made by that same handler no longer finds this screen, and the screen is
		// back on the list afterwards.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				add(activity);
			}
		});
	}

	public void clear() {
		// The snapshot is taken and the list emptied before any finish(), so a remove() made while
		// a screen finishes acts on the emptied list and not on the one being walked.
		Vector<Activity> open = new Vector<Activity>(activities);
		activities.clear();
		for (Activity activity : open) {
			activity.finish();
		}
	}

	public void showMessage(Context context, String okButtonText, String message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(okButtonText, new OkClickListener()).show();
	}
}
