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
        msg.obj = this.activity.a + "";

        // The count is posted before the check, so the final -1 also reaches the handler.
        HomeActivity.g(this.activity).sendMessage(msg);

        if (this.activity.a < 0) {
        	this.activity.aaTimerTask.cancel();
        	this.activity.aaTimerTask = null;
        	// Reset for the next countdown. From 60, the handler sees 60 down to -1.
        	this.activity.a = 60;
            return;
        }

        this.activity.a--;
    }
}
