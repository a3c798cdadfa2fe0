/*
 * Click handler that switches the host from the pay screen to HomeActivity through
 * changeSubActivity. Unlike AccountHomeClickListener, it sets no FLAG_ACTIVITY_CLEAR_TOP and does
 * not clear ActivityStack.
 */
package com.pay.util;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;
import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class PayHomeClickListener implements View.OnClickListener {
	private PayActivity activity;
	public PayHomeClickListener(PayActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent i = new Intent(this.activity, HomeActivity.class);
		this.activity.getHostActivity().changeSubActivity(i);
	}
}
