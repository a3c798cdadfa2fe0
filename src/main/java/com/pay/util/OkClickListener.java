/*
 * Dialog button listener that only dismisses the dialog; which button was clicked is not used.
 */
package com.pay.util;

import android.content.DialogInterface;

public final class OkClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
