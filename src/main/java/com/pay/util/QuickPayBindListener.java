/*
 * Dialog button handler that has the host switch to BankCardInfoActivity with isQuickPayBind set
 * to true.
 */
package com.pay.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.unionpay.upomp.lthj.plugin.ui.BankCardInfoActivity;
import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class QuickPayBindListener implements
		DialogInterface.OnClickListener {
	private PayActivity activity;

	public QuickPayBindListener(PayActivity act) {
		activity = act;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, BankCardInfoActivity.class);
		// setFlags replaces any flags rather than adding to them, but on a fresh Intent this gives
		// the same result as addFlags.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("isQuickPayBind", true);
		activity.getHostActivity().changeSubActivity(intent);
	}
}
