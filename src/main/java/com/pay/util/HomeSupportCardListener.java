/*
 * Click handler that has the host switch to SupportCardActivity with tranType 1 and
 * FLAG_ACTIVITY_CLEAR_TOP, then clears the ActivityStack. The bank card screen's handler sends
 * tranType 2.
 */
package com.pay.util;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;
import com.unionpay.upomp.lthj.plugin.ui.SupportCardActivity;

public final class HomeSupportCardListener implements View.OnClickListener {
	private HomeActivity activity;

	public HomeSupportCardListener(HomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {

		Intent intent = new Intent(activity, SupportCardActivity.class);
		intent.putExtra("tranType", "1");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.getHostActivity().changeSubActivity(intent);
		ActivityStack.getInstance().clear();
	}
}
