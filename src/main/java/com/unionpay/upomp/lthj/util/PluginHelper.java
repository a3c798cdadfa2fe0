/*
 * Launches the plugin's host activity for a result on behalf of the merchant's activity.
 */
package com.unionpay.upomp.lthj.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.upomp.lthj.plugin.ui.SplashActivity;

/**
 * Entry of the payment plugin for the merchant's app.
 */
public final class PluginHelper {
	/**
	 * Starts the plugin with the launch bundle ("xml" holds the order). The plugin answers request
	 * code 1001 with extras "xml" whose respCode "0000" means paid.
	 */
	public static void LaunchPlugin(Activity activity, Bundle bundle) {
		Intent intent = new Intent(activity, SplashActivity.class);
		// Every extra in the bundle is copied, so the order must sit under "xml" for
		// SplashActivity to read it.
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1001);
	}
}
