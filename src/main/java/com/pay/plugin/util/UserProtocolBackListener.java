package com.pay.plugin.util;

import android.content.Intent;
import android.view.View;

import com.pay.util.ActivityStack;
import com.unionpay.upomp.lthj.plugin.ui.PayActivity;
import com.unionpay.upomp.lthj.plugin.ui.UserProtocolActivity;

/**
 * Back from the user protocol to the pay screen, whose cards are already loaded ("isAcount").
 */
public final class UserProtocolBackListener implements View.OnClickListener {
	private UserProtocolActivity activity;

	public UserProtocolBackListener(UserProtocolActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent i = new Intent(activity, PayActivity.class);
		i.putExtra("isAcount", true);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.getHostActivity().changeSubActivity(i);
		ActivityStack.getInstance().clear();
	}
}
