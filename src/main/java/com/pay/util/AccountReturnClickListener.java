package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;

public final class AccountReturnClickListener implements View.OnClickListener {
    private AccountActivity activity;

    public AccountReturnClickListener(AccountActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
    	AccountActivity.close(this.activity);

        // Clears the shared ActivityStack after close(), which AccountCloseClickListener does not do.
        ActivityStack.getInstance().clear();
    }
}
