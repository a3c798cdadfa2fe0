/*
 * Dialog button handler that only dismisses the dialog it belongs to, whichever button was
 * pressed.
 */
package com.pay.util;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class DismissDialogListener implements
		DialogInterface.OnClickListener {
	public DismissDialogListener(PayActivity act) {

	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
