/*
 * Click handler on PayActivity that has the host switch its sub-screen to HomeActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. The ActivityStack is cleared only after the switch has been requested.
 */
package com.pay.util;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;
import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class HomeNavigationListener implements View.OnClickListener {
	private PayActivity activity;

	public HomeNavigationListener(PayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.getHostActivity().changeSubActivity(intent);
		ActivityStack.getInstance().clear();
	}
}
