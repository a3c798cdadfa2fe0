package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;

public final class AccountQueryClickListener implements View.OnClickListener {
    private AccountActivity activity;

    public AccountQueryClickListener(AccountActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Takes the number typed into getMobileNumberInput()'s field and sends an empty flag with type "2".
        PayUtils.requestMobileMac(AccountActivity.getMobileNumberInput(this.activity).getText().toString(), "", "2",
                this.activity, this.activity, AccountActivity.getMacButton(this.activity));
    }
}
