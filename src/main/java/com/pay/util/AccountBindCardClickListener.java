/*
 * Click handler that opens BankCardInfoActivity inside the host with FLAG_ACTIVITY_CLEAR_TOP and
 * the boolean extra "isBind" set to true.
 */
package com.pay.util;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;
import com.unionpay.upomp.lthj.plugin.ui.BankCardInfoActivity;

public final class AccountBindCardClickListener implements View.OnClickListener {
    private AccountActivity activity;

    public AccountBindCardClickListener(AccountActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, BankCardInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The receiving screen must read this key with the exact spelling "isBind".
        intent.putExtra("isBind", true);
        this.activity.getHostActivity().changeSubActivity(intent);
    }
}
