package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class PayNextClickListener implements View.OnClickListener {
    private PayActivity activity;

    public PayNextClickListener(PayActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
    	// Forwards to pay() on the activity. This listener keeps no state of its own.
    	PayActivity.pay(this.activity);
    }
}
