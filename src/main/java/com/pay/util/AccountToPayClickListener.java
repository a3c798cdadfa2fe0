/*
 * Click handler that logs, then hands the host a PayActivity intent with FLAG_ACTIVITY_CLEAR_TOP
 * and the boolean extra "isAcount" set to true.
 */
package com.pay.util;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;
import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class AccountToPayClickListener implements View.OnClickListener {
    private AccountActivity activity;

    public AccountToPayClickListener(AccountActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        DebugLog.log("AccountActivity", "back to pay");

        Intent i = new Intent(activity, PayActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The key is spelled "isAcount", so any reader of this extra must use the same spelling.
        i.putExtra("isAcount", true);
        this.activity.getHostActivity().changeSubActivity(i);
    }
}
