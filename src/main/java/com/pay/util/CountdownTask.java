/*
 * Timer tick that posts PayActivity's countdownSeconds, as a string, to its CountdownHandler and
 * then decrements the count.
 */
package com.pay.util;

import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

import java.util.TimerTask;

public final class CountdownTask extends TimerTask {
	private PayActivity activity;

	public CountdownTask(PayActivity act) {
		activity = act;
	}

	public final void run() {
		Message msg = Message.obtain();
		msg.obj = activity.countdownSeconds + "";
		PayActivity.getCountdownHandler(activity).sendMessage(msg);

		// The -1 value is posted before the reset, which makes the handler re-enable the button.
		// The task then cancels itself and sets the count back to 60.
		if (activity.countdownSeconds < 0) {
			activity.countdownTimerTask.cancel();
			activity.countdownTimerTask = null;
			activity.countdownSeconds = 60;
		} else {
			activity.countdownSeconds--;
		}
	}
}
