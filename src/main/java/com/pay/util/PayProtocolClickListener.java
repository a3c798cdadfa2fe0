/*
 * Click handler that opens UserProtocolActivity inside the host through changeSubActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. The pay activity serves as the intent's context and supplies the host.
 */
package com.pay.util;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.PayActivity;
import com.unionpay.upomp.lthj.plugin.ui.UserProtocolActivity;

public final class PayProtocolClickListener implements View.OnClickListener {
    private PayActivity activity;

    public PayProtocolClickListener(PayActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent i = new Intent(activity, UserProtocolActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.getHostActivity().changeSubActivity(i);
    }
}
