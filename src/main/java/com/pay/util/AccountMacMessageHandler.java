/*
 * Handler that applies countdown ticks from AccountCountdownTask to the activity's code button. It
 * runs on the looper of the thread that created it, because the timer thread must not touch views.
 */
package com.pay.util;

import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;

public final class AccountMacMessageHandler extends Handler {
    private AccountActivity activity;

    public AccountMacMessageHandler(AccountActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        String text = (String) msg.obj;

        // Nothing happens when getMacButton() returns null.
        if (AccountActivity.getMacButton(this.activity) != null) {
            // msg.obj holds the counter as text. A negative value such as "-1" ends the countdown:
            // the button is re-enabled and gets its click label back.
            if (Integer.parseInt(text) < 0) {
            	AccountActivity.getMacButton(this.activity).setEnabled(true);
            	AccountActivity.getMacButton(this.activity).setText(
                        this.activity.getString(PluginLink
                                .getStringupomp_lthj_click_get_mac()));
            } else {
            	// While the countdown runs, for example at "45", the button stays disabled and
            	// shows the seconds followed by the getStringupomp_lthj_after_getmobilemacAgain
            	// string.
            	AccountActivity.getMacButton(this.activity).setEnabled(false);
            	AccountActivity.getMacButton(this.activity).setText(
                        text
                                + this.activity
                                        .getString(PluginLink
                                                .getStringupomp_lthj_after_getmobilemacAgain()));
            }
        }
    }
}
