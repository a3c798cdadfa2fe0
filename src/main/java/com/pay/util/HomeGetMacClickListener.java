package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

public final class HomeGetMacClickListener implements View.OnClickListener {
    private HomeActivity activity;

    public HomeGetMacClickListener(HomeActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
    	// Forwards getMacMobile()'s value and false unchanged. Each click repeats the same call.
    	HomeActivity.requestMac(this.activity, HomeActivity.getMacMobile(this.activity), false);
    }
}
