/*
 * Pairs a BaseRequest with a UIResponseListener so they travel together. Both fields are set once
 * in the constructor and are exposed only through getters.
 */
package com.pay.util;

import com.unionpay.upomp.lthj.plugin.ui.UIResponseListener;

public final class UiTransactionHolder {
	private BaseRequest transaction;
	private UIResponseListener listener;

	public UiTransactionHolder(BaseRequest transaction, UIResponseListener listener) {
		this.transaction = transaction;
		this.listener = listener;
	}

	public BaseRequest getTransaction() {
		return transaction;
	}

	public UIResponseListener getListener() {
		return listener;
	}
}
