/*
 * Click handler that asks PayUtils.requestMobileMac for a mobile code on behalf of the
 * AccountActivity it was built with.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;

public final class AccountBalanceClickListener implements View.OnClickListener {
    private AccountActivity activity;

    public AccountBalanceClickListener(AccountActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Takes the number stored in AppDataHolder rather than a typed field, and passes type "7"
        // with an empty second argument.
        PayUtils.requestMobileMac(AppDataHolder.getInstance().mobileNumber.toString(), "", "7", activity, activity,
                AccountActivity.getMacButton(this.activity));
    }
}
