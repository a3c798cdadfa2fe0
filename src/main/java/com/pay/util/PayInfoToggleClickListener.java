/*
 * Click handler that shows or hides the pay screen's order-number and transaction-time rows
 * together, and swaps the clicked view's background between the info_up and info_down drawables.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class PayInfoToggleClickListener implements View.OnClickListener {
    private PayActivity activity;

    public PayInfoToggleClickListener(PayActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        View orderNo = this.activity
                .findViewById(PluginLink.getIdupomp_lthj_orderno_row());
        View payTime = this.activity
                .findViewById(PluginLink.getIdupomp_lthj_trantime_row());

        // Only the order row's state decides the outcome. If it is GONE, both rows become visible;
        // otherwise, whether VISIBLE or INVISIBLE, both are hidden, whatever the time row's state.
        if (orderNo.getVisibility() == View.GONE) {
            orderNo.setVisibility(View.VISIBLE);
            payTime.setVisibility(View.VISIBLE);

            v.setBackgroundResource(PluginLink
                    .getDrawableupomp_lthj_info_up_btn());
        } else {
            orderNo.setVisibility(View.GONE);
            payTime.setVisibility(View.GONE);

            v.setBackgroundResource(PluginLink
                    .getDrawableupomp_lthj_info_down_btn());
        }
    }
}
