/*
 * Click handler that runs BankCardInfoActivity.complete on the held activity, then clears the
 * shared ActivityStack singleton.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.BankCardInfoActivity;

public final class BankCardCompleteListener implements View.OnClickListener {
	private BankCardInfoActivity activity;

	public BankCardCompleteListener(BankCardInfoActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		BankCardInfoActivity.complete(activity);
		ActivityStack.getInstance().clear();
	}
}
