/*
 * Closes the user protocol screen when its view is clicked, so the pay screen under it on the back
 * stack shows again as it was left.
 */
package com.pay.plugin.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.UserProtocolActivity;

/**
 * Back from the user protocol to the pay screen behind it, as it was left.
 */
public final class UserProtocolBackListener implements View.OnClickListener {
	private UserProtocolActivity activity;

	public UserProtocolBackListener(UserProtocolActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
