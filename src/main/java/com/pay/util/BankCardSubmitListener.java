/*
 * Click handler that passes the typed mobile number from BankCardInfoActivity to
 * PayUtils.requestMobileMac, with type code 5, the activity twice and its getMacButton button.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.BankCardInfoActivity;

public final class BankCardSubmitListener implements View.OnClickListener {
	private BankCardInfoActivity activity;

	public BankCardSubmitListener(BankCardInfoActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		PayUtils.requestMobileMac(BankCardInfoActivity.getMobileNumberInput(activity)
				.getText().toString(), "", "5", activity, activity,
				BankCardInfoActivity.getMacButton(activity));
	}
}
