/*
 * Base of every request to the plugin server: subclasses build the outgoing message in toData and
 * read the reply in fromData, calling writeCommon and readCommon to handle the shared header and
 * result fields. RequestSender calls toData, posts the message, then calls fromData, or fail when
 * the exchange throws.
 */
package com.pay.util;

import android.text.TextUtils;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.HeadData;

/**
 * A request to the plugin server; the message code callers pass is not sent. toData gives the
 * message to send, fromData reads the reply back. The header set by setHeadData is written into
 * every message and the reply's respCode/respDesc are kept for getRespCode/getRespDesc ("0000"
 * means done).
 */
public abstract class BaseRequest {
	private HeadData headData;
	private String respCode;
	private String respDesc;

	public BaseRequest(int code) {
	}

	public void setHeadData(HeadData headData) {
		this.headData = headData;
	}

	public String getRespCode() {
		return respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public abstract Data toData();

	public abstract void fromData(Data data);

	protected final void writeCommon(Data data) {
		// Without setHeadData the header fields stay null, and RequestSender leaves null fields
		// out of the message, so none of them is sent.
		if (headData == null) {
			return;
		}
		data.application = headData.application;
		data.version = headData.version;
		data.sessionId = headData.sessionId;
		data.terminalId = headData.terminalId;
	}

	protected final void readCommon(Data data) {
		// Overwritten by each reply, so the codes always describe the last exchange.
		respCode = data.respCode;
		respDesc = data.respDesc;
		// The server hands out the session with its first reply; later requests carry it.
		if (!TextUtils.isEmpty(data.sessionId)) {
			Globals.sessionToken = data.sessionId;
		}
	}

	/**
	 * No reply came: the request ends with code "9999" and the reason.
	 */
	final void fail(String reason) {
		// Package-private: RequestSender calls it when posting throws, so listeners see a failure
		// through getRespCode like any other.
		respCode = "9999";
		respDesc = reason;
	}
}
