/*
 * Handler that turns countdown text from HomeCountdownTask into the state of HomeActivity's code
 * button. It runs on the looper of the thread that created it rather than on the timer thread.
 */
package com.pay.util;

import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

public final class HomeMacMessageHandler extends Handler {
    private HomeActivity activity;

    public HomeMacMessageHandler(HomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        String text = (String) msg.obj;

        // When getMacButton() returns null, the tick is dropped without effect.
        if (HomeActivity.getMacButton(this.activity) != null) {
            // Integer.parseInt expects the counter text. "-1" re-enables the button with its click
            // label, while "0" or more, for example "30", disables it and shows the seconds plus a
            // suffix string.
            if (Integer.parseInt(text) < 0) {
            	HomeActivity.getMacButton(this.activity).setEnabled(true);
            	HomeActivity.getMacButton(this.activity).setText(this.activity
                        .getString(PluginLink.getStringupomp_lthj_click_get_mac()));
            } else {
            	HomeActivity.getMacButton(this.activity).setEnabled(false);
            	HomeActivity.getMacButton(this.activity).setText(text
                        + this.activity
                                .getString(PluginLink.getStringupomp_lthj_after_getmobilemacAgain()));
            }
        }
    }
}
