/*
 * Keeps the pay screens opened so far in one lazily created set.
 */
package com.sohu.pay.net;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 记录打开过的支付界面。同一界面只记一次；弱引用，界面销毁后不会被这里留住。
 */
public final class PayManager {

	private static PayManager instance = null;

	/**
	 * Keys are held weakly, so a destroyed screen drops out of the set once collected; adding the
	 * same screen again changes nothing.
	 */
	private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	public static PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
