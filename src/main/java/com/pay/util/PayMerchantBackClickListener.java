package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class PayMerchantBackClickListener implements View.OnClickListener {
    private PayActivity activity;

    public PayMerchantBackClickListener(PayActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Calls the activity's own backToMerchant, unlike PayBackClickListener, which goes through
        // getHostActivity().
        activity.backToMerchant();
    }
}
