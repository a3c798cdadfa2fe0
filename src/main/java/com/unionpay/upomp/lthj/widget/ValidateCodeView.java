/*
 * Builds the captcha row in code: a numeric input, then an image and a progress bar, both hidden
 * at first. When a VerifyCodeRequest comes back, onResponse loads the image on a worker thread and
 * posts the result to ValidateCodeHandler. The static getters expose the image and progress views.
 */
package com.unionpay.upomp.lthj.widget;

import android.content.Context;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pay.util.BaseRequest;
import com.pay.util.PayUtils;
import com.pay.util.ValidateCodeHandler;
import com.pay.util.VerifyCodeRequest;
import com.sohu.pay.demo.R;
import com.unionpay.upomp.lthj.plugin.ui.UIResponseListener;

/**
 * 图片验证码: the typed code, the code image and the progress shown while the image loads.
 */
public class ValidateCodeView extends LinearLayout implements UIResponseListener {
	private EditText codeInput;
	private ImageView codeImage;
	private ProgressBar loading;
	private ValidateCodeHandler handler = new ValidateCodeHandler(this);

	public ValidateCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		codeInput = new EditText(context);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setHint(R.string.upomp_lthj_hp_image_code);
		codeImage = new ImageView(context);
		codeImage.setVisibility(View.GONE);
		loading = new ProgressBar(context);
		loading.setVisibility(View.GONE);
		// A width of 0 with weight 1 makes the input take whatever width the image and progress
		// bar leave.
		addView(codeInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(codeImage);
		addView(loading);
	}

	public static ImageView getCodeImageView(ValidateCodeView view) {
		return view.codeImage;
	}

	public static ProgressBar getLoadingView(ValidateCodeView view) {
		return view.loading;
	}

	public EditText getCodeInput() {
		return codeInput;
	}

	public String getCode() {
		return codeInput.getText().toString();
	}

	/**
	 * The reply names the image's address; it is fetched off the UI thread and handed to the
	 * handler, which shows it.
	 */
	public void onResponse(BaseRequest request) {
		// The cast assumes this listener is only handed VerifyCodeRequest replies.
		final String url = ((VerifyCodeRequest) request).getImageUrl();
		new Thread() {
			public void run() {
				Message msg = Message.obtain();
				// The network read happens here, off the UI thread; whatever loadBitmapFromUrl
				// returns goes on as msg.obj.
				msg.obj = PayUtils.loadBitmapFromUrl(url);
				handler.sendMessage(msg);
			}
		}.start();
	}
}
