/*
 * Click handler that closes the account screen through AccountActivity.close. Unlike
 * AccountReturnClickListener, it leaves the shared ActivityStack untouched.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;

public final class AccountCloseClickListener implements View.OnClickListener {
    private AccountActivity activity;

    public AccountCloseClickListener(AccountActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
    	AccountActivity.close(this.activity);
    }
}
