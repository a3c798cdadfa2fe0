/*
 * Reads the plugin version from the activity's private preferences, falling back to "1.00.000"
 * when none is saved.
 */
package com.sohu.pay.net;

import android.app.Activity;
import android.content.Context;

public final class VersionStore {
	
	private Activity activity;
	public VersionStore(Activity activity) {
		this.activity = activity;
	}
	/**
	 * 插件版本号
	 */
	public  String getVersion() {
		return activity.getPreferences(Context.MODE_PRIVATE)
				.getString("plug_version", "1.00.000");
	}
}
