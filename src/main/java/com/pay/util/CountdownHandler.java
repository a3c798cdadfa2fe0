/*
 * Handler that turns each countdown string posted by CountdownTask into the state of PayActivity's
 * getMacButton button. The button is disabled and shows the remaining seconds while counting, and
 * is enabled again once the value goes negative.
 */
package com.pay.util;

import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class CountdownHandler extends Handler {
	private PayActivity activity;

	public CountdownHandler(PayActivity act) {
		activity = act;
	}

	public final void handleMessage(Message msg) {
		String countdown = (String) msg.obj;
		if (PayActivity.getMacButton(activity) != null) {
			// msg.obj must be a numeric string or parseInt throws. For example, 45 disables the
			// button and shows 45 followed by the wait text, while -1 re-enables it with the
			// click-to-get text.
			int seconds = Integer.parseInt(countdown);

			if (seconds < 0) {
				PayActivity.getMacButton(activity).setEnabled(true);
				PayActivity.getMacButton(activity).setText(
						activity.getString(PluginLink.getStringupomp_lthj_click_get_mac()));
			} else {
				PayActivity.getMacButton(activity).setEnabled(false);
				PayActivity.getMacButton(activity).setText(
						countdown
								+ activity
										.getString(PluginLink.getStringupomp_lthj_after_getmobilemacAgain()));
			}
		}
	}
}
