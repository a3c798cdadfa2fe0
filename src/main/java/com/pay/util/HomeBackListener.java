/*
 * Click handler that only writes a debug log entry tagged HomeActivity and changes no screen.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

public final class HomeBackListener implements View.OnClickListener {
	public HomeBackListener(HomeActivity act) {

	}

	public final void onClick(View v) {
		DebugLog.log("HomeActivity", "back to merchant");
	}
}
