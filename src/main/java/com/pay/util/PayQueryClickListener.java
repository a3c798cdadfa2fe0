/*
 * Click handler that requests a mobile code for the number returned by
 * PayActivity.getMobileNumber. It passes "1" and type "3" to PayUtils.requestMobileMac along with
 * the pay screen's code button.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class PayQueryClickListener implements View.OnClickListener {
    private PayActivity activity;

    public PayQueryClickListener(PayActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        PayUtils.requestMobileMac(PayActivity.getMobileNumber(this.activity), "1", "3", activity, activity,
                PayActivity.getMacButton(this.activity));
    }
}
