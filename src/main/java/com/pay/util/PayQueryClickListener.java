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
        String flag = "1";
        
        AppDataHolder.getInstance();
        
        // Sends a mobile MAC request with type "3". The other screens use "2", "4" and "7".
        PayUtils.requestMobileMac(PayActivity.getMobileNumber(this.activity), flag, "3", activity, activity,
                PayActivity.getMacButton(this.activity));
    }
}
