package com.pay.util;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class PayBankSelectListener implements DialogInterface.OnClickListener {
    private PayActivity activity;

    public PayBankSelectListener(PayActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped row index into getCardLabels(). The dialog closes only after the
        // activity has taken the choice.
        this.activity.selectCard(PayActivity.getCardLabels(this.activity)[which]);
        dialog.dismiss();
    }
}
