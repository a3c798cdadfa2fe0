/*
 * Click listener that dismisses the dialog it was built with; the clicked view is not used.
 */
package com.pay.util;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog when the view is clicked.
 */
public final class DismissClickListener implements View.OnClickListener {
	private Dialog dialog;

	public DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
