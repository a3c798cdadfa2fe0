/*
 * Click handler that delegates to HomeActivity.refresh for the activity captured at construction.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

public final class HomeRefreshListener implements View.OnClickListener {
	private HomeActivity activity;

	public HomeRefreshListener(HomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		HomeActivity.refresh(activity);
	}
}
