/*
 * Click handler that has the host switch to SupportCardActivity with tranType 2 and
 * FLAG_ACTIVITY_CLEAR_TOP, then clears the ActivityStack. The home screen's handler sends tranType
 * 1 instead.
 */
package com.pay.util;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.BankCardInfoActivity;
import com.unionpay.upomp.lthj.plugin.ui.SupportCardActivity;

public final class BankCardSupportListener implements View.OnClickListener {
	private BankCardInfoActivity activity;

	public BankCardSupportListener(BankCardInfoActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, SupportCardActivity.class);
		intent.putExtra("tranType", "2");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.getHostActivity().changeSubActivity(intent);
		ActivityStack.getInstance().clear();
	}
}
