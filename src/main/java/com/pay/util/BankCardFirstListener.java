/*
 * Click handler that only calls BankCardInfoActivity.goBack; unlike BankCardBackListener it leaves
 * the ActivityStack untouched.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.BankCardInfoActivity;

public final class BankCardFirstListener implements View.OnClickListener {
	private BankCardInfoActivity activity;

	public BankCardFirstListener(BankCardInfoActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		BankCardInfoActivity.goBack(activity);
	}
}
