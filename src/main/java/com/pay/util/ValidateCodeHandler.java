/*
 * Handler that takes a Bitmap from a message, shows it in the ValidateCodeView's image view and
 * hides the loading view. A null obj leaves both views as they were.
 */
package com.pay.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.unionpay.upomp.lthj.widget.ValidateCodeView;

public final class ValidateCodeHandler extends Handler {
	private ValidateCodeView view;

	public ValidateCodeHandler(ValidateCodeView view) {
		this.view = view;
	}

	public final void handleMessage(Message msg) {
		Bitmap bitmap = (Bitmap) msg.obj;
		if (bitmap != null) {
			ValidateCodeView.getCodeImageView(view).setVisibility(View.VISIBLE);
			ValidateCodeView.getCodeImageView(view).setImageBitmap(bitmap);
			ValidateCodeView.getLoadingView(view).setVisibility(View.GONE);
		}
	}
}
