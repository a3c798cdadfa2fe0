/*
 * Dialog button listener for the missing-file notice; the click closes the dialog.
 */
package com.pay.util;

import android.content.DialogInterface;

/**
 * The PayUtils argument is ignored. The click only dismisses the missing-file notice.
 */
public final class ResourceErrorListener implements DialogInterface.OnClickListener {
	public ResourceErrorListener(PayUtils utils) {

	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
