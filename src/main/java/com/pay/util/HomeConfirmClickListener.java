/*
 * Click handler that calls HomeActivity.confirm and then clears the shared ActivityStack, so every
 * confirm click also empties that stack.
 */
package com.pay.util;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

public final class HomeConfirmClickListener implements View.OnClickListener {
    private HomeActivity activity;

    public HomeConfirmClickListener(HomeActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        HomeActivity.confirm(this.activity);

        // The shared ActivityStack is emptied only after confirm() has returned.
        ActivityStack.getInstance().clear();
    }
}
