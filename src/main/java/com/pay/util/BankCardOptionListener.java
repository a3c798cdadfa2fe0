/*
 * Click handler that calls BankCardInfoActivity.showOptions for the activity given at
 * construction, and does nothing else.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.BankCardInfoActivity;

public final class BankCardOptionListener implements View.OnClickListener {
	private BankCardInfoActivity activity;

	public BankCardOptionListener(BankCardInfoActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		BankCardInfoActivity.showOptions(activity);
	}
}
