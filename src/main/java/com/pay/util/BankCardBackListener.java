/*
 * Click handler that calls BankCardInfoActivity.goBack on the held activity and then clears the
 * shared ActivityStack, in that order.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.BankCardInfoActivity;

public final class BankCardBackListener implements View.OnClickListener {
	private BankCardInfoActivity activity;

	public BankCardBackListener(BankCardInfoActivity act) {
		activity = act;
	}

	public final void onClick(View v) {

		BankCardInfoActivity.goBack(activity);
		ActivityStack.getInstance().clear();
	}
}
