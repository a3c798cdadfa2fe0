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
        // Takes the number typed into c()'s field and sends an empty flag with type "2".
        PayUtils.requestMobileMac(AccountActivity.c(this.activity).getText().toString(), "", "2",
                this.activity, this.activity, AccountActivity.b(this.activity));
    }
}
