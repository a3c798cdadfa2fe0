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
    	// Forwards e()'s value and false unchanged. Each click repeats the same call.
    	HomeActivity.a(this.activity, HomeActivity.e(this.activity), false);
    }
}
