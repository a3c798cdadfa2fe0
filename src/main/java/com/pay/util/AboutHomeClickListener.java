/*
 * Click handler that takes the user from the about screen to the home screen by handing a
 * HomeActivity intent to the host's changeSubActivity.
 */
package com.pay.util;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AboutActivity;
import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

public final class AboutHomeClickListener implements View.OnClickListener {
    private AboutActivity activity;

    public AboutHomeClickListener(AboutActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Unlike AccountHomeClickListener, this intent gets no FLAG_ACTIVITY_CLEAR_TOP and the
        // ActivityStack is not cleared.
        Intent i = new Intent(this.activity, HomeActivity.class);
        this.activity.getHostActivity().changeSubActivity(i);
    }
}
