/*
 * Click handler that requests a mobile code for the phone number stored on AppDataHolder's
 * cardInfo. It calls PayUtils.requestMobileMac with type "4", an empty second argument and the pay
 * screen's code button.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class PayMobileQueryClickListener implements View.OnClickListener {
    private PayActivity activity;

    public PayMobileQueryClickListener(PayActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        PayUtils.requestMobileMac(AppDataHolder.getInstance().cardInfo.mobileNumber, "", "4", activity,
                activity, PayActivity.getMacButton(this.activity));
    }
}
