/*
 * Click handler that calls BankCardInfoActivity.refresh for the activity given at construction,
 * and does nothing else.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.BankCardInfoActivity;

public final class BankCardRefreshListener implements View.OnClickListener {
	private BankCardInfoActivity activity;

	public BankCardRefreshListener(BankCardInfoActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		BankCardInfoActivity.refresh(activity);
	}
}
