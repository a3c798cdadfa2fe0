/*
 * Click handler that leaves the account screen for HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, then
 * empties the shared ActivityStack.
 */
package com.pay.util;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;
import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

public final class AccountHomeClickListener implements View.OnClickListener {
    private AccountActivity activity;

    public AccountHomeClickListener(AccountActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent i = new Intent(this.activity, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.getHostActivity().changeSubActivity(i);

        // The stack is emptied only after the intent has been handed to the host's
        // changeSubActivity.
        ActivityStack.getInstance().clear();
    }
}
