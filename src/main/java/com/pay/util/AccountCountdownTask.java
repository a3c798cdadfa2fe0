/*
 * Timer task that posts an AccountActivity's countdownSeconds as a string to that activity's
 * countdown handler, then decrements the counter.
 */
package com.pay.util;

import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;

import java.util.TimerTask;

public final class AccountCountdownTask extends TimerTask {
    private AccountActivity activity;

    public AccountCountdownTask(AccountActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message msg = Message.obtain();
        msg.obj = this.activity.countdownSeconds + "";

        AccountActivity.getCountdownHandler(this.activity).sendMessage(msg);

        // The task stops only after it has posted a negative value. Starting at 60, the ticks post
        // "60" down to "-1", and then the task cancels itself and resets the counter to 60.
        if (this.activity.countdownSeconds < 0) {
        	this.activity.countdownTimerTask.cancel();
        	this.activity.countdownTimerTask = null;
        	this.activity.countdownSeconds = 60;
            return;
        }

        this.activity.countdownSeconds--;
    }
}
