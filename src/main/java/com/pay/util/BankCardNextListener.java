/*
 * Click handler for the bank card screen. When BankCardInfoActivity.shouldReturnToPay is true, it
 * has the host show PayActivity with FLAG_ACTIVITY_CLEAR_TOP and isAcount set to true; otherwise
 * it goes back. Both branches then clear the shared ActivityStack.
 */
package com.pay.util;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.BankCardInfoActivity;
import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class BankCardNextListener implements View.OnClickListener {
	private BankCardInfoActivity activity;

	public BankCardNextListener(BankCardInfoActivity act) {
		activity = act;
	}

	public final void onClick(View v) {

		if (BankCardInfoActivity.shouldReturnToPay(activity)) {
			Intent intent = new Intent(activity, PayActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("isAcount", true);
			activity.getHostActivity().changeSubActivity(intent);
		} else {
			BankCardInfoActivity.goBack(activity);
		}
		ActivityStack.getInstance().clear();
	}
}
