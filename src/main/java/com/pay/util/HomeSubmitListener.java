/*
 * Click handler that sends HomeActivity's typed mobile number to PayUtils.requestMobileMac with
 * type code 6, where the bank card screen uses 5.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

public final class HomeSubmitListener implements View.OnClickListener {
	private HomeActivity activity;

	public HomeSubmitListener(HomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		PayUtils.requestMobileMac(HomeActivity.getMobileNumberInput(activity).getText().toString(),
				"", "6", activity, activity, HomeActivity.getMacButton(activity));
	}
}
