/*
 * Click handler that forwards every click to PayActivity.quit for the activity given at
 * construction; the clicked view itself is ignored.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class PayCloseClickListener implements View.OnClickListener {
    private PayActivity activity;

    public PayCloseClickListener(PayActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
    	PayActivity.quit(this.activity);
    }
}
