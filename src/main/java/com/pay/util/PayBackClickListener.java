package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class PayBackClickListener implements View.OnClickListener {
    private PayActivity activity;

    public PayBackClickListener(PayActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Goes through getHostActivity(), unlike PayMerchantBackClickListener, which calls the activity
        // directly.
        activity.getHostActivity().backToMerchant();
    }
}
