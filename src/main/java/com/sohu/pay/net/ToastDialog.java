/*
 * Shows a short message in a centered dialog built in code and closes it about a second later.
 * showMessage lays out a hidden image and black text, makes a new static instance and shows it.
 * show starts a timer thread that posts a message to a handler each second. The handler's dismiss
 * clears the running flag, so the thread stops.
 */
package com.sohu.pay.net;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.pay.SohuPluginLink;
import com.sohu.pay.demo.R;

public final class ToastDialog extends Dialog {

	/**
	 * 单例
	 */
	private static ToastDialog instance = null;

	private ToastDialog(Context context, int theme) {
		super(context, R.style.sohu_dialog);
	}

	
	public static void showMessage(Context context, int whatWillDisappear,String message){
		
		LinearLayout layout = new LinearLayout(context);
		android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(layoutParams);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundResource(SohuPluginLink.getSzf_title_bg_drawable_file());
		layout.setPadding(20, 10, 20, 10);
		
		ImageView image = new ImageView(context);
		image.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		image.setScaleType(ScaleType.FIT_CENTER);
		image.setVisibility(View.GONE);
		layout.addView(image);

		TextView text = new TextView(context);
		text.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		text.setText(message);
		text.setTextSize(16);
		text.setTextColor(Color.BLACK);
		layout.addView(text);

		// Must run on a thread with a Looper, since the handler field is created with the new
		// dialog and delivers its messages to that thread.
		instance = new ToastDialog(context,
				R.style.sohu_dialog);
		instance.setContentView(layout);
		android.view.WindowManager.LayoutParams params = instance.getWindow()
				.getAttributes();
		params.gravity = Gravity.CENTER;
		// A touch outside also closes the dialog before the timer does.
		instance.setCanceledOnTouchOutside(true);
		instance.show();
		

	}
	private int dismissWhat= 1;
	private boolean running = true;
	@Override
	public void show() {
		super.show();
		// A thread can be started only once, so each dialog instance supports a single show.
		timerThread.start();	
	}
	@Override
	public void dismiss() {
		super.dismiss();
		running = false;
	}
	private Thread timerThread = new Thread(){
		public void run() {
			super.run();
			while (running) {
				try {
					// Sleeping first means the first dismiss comes about 1000 ms after show; after
					// dismiss, the loop ends once its current sleep finishes.
					Thread.sleep(1000);
					Message message = handler.obtainMessage();
					message.what =dismissWhat;
					handler.sendMessage(message);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == dismissWhat){
				dismiss();
			}
		}
	};
}
