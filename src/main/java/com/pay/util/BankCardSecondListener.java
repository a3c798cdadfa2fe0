/*
 * Click handler that calls BankCardInfoActivity.complete; unlike BankCardCompleteListener it
 * leaves the ActivityStack as it is.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.BankCardInfoActivity;

public final class BankCardSecondListener implements View.OnClickListener {
	private BankCardInfoActivity activity;

	public BankCardSecondListener(BankCardInfoActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		BankCardInfoActivity.complete(activity);
	}
}
