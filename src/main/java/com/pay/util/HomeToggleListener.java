/*
 * Click handler that calls HomeActivity.toggle on the activity's getToggleView view, always
 * passing true as the third argument.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

public final class HomeToggleListener implements View.OnClickListener {
	private HomeActivity activity;

	public HomeToggleListener(HomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		HomeActivity.toggle(activity,
				HomeActivity.getToggleView(activity), true);
	}
}
