/*
 * Callback through which the plugin's screens and views receive a finished server request.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import com.pay.util.BaseRequest;

/**
 * Gets a request back on the UI thread once the plugin server's reply has been read into it (or
 * it failed, with respCode "9999").
 */
public interface UIResponseListener {
	void onResponse(BaseRequest request);
}
