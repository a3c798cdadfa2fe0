/*
 * Click handler that clears the shared ActivityStack singleton, whichever view was clicked.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

public final class HomeCloseListener implements View.OnClickListener {
	public HomeCloseListener(HomeActivity act) {

	}

	public final void onClick(View v) {
		ActivityStack.getInstance().clear();
	}
}
