package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class PayRefreshClickListener implements View.OnClickListener {
    private PayActivity activity;

    public PayRefreshClickListener(PayActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
    	// Refresh is done entirely by refresh(). The clicked view is ignored.
    	PayActivity.refresh(this.activity);
    }
}
