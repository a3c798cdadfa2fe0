package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

public final class HomeSwitchClickListener implements View.OnClickListener {
    private HomeActivity activity;

    public HomeSwitchClickListener(HomeActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Holds only the activity reference. Every click is forwarded to switchToAccount().
        HomeActivity.switchToAccount(this.activity);
    }
}
