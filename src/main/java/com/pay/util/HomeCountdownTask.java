/*
 * Timer task that posts a HomeActivity's countdownSeconds as text to its countdown handler once
 * per run, decrementing the counter after each post.
 */
package com.pay.util;

import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

import java.util.TimerTask;

public final class HomeCountdownTask extends TimerTask {
    private HomeActivity activity;

    public HomeCountdownTask(HomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message msg = Message.obtain();
        msg.obj = this.activity.countdownSeconds + "";

        HomeActivity.getCountdownHandler(this.activity).sendMessage(msg);

        // The task cancels only after the negative value has been sent, so the handler sees "-1".
        // The counter then returns to 60 and the activity's task reference is cleared.
        if (this.activity.countdownSeconds < 0) {
        	this.activity.countdownTimerTask.cancel();
        	this.activity.countdownTimerTask = null;
        	this.activity.countdownSeconds = 60;
            return;
        }

        this.activity.countdownSeconds--;
    }
}
