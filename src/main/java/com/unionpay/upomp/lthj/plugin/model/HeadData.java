/*
 * Builds the header that every request carries. createHeadData combines the caller's message name
 * with a fixed version, the session token held in Globals at call time and a terminal id taken
 * from the device.
 */
package com.unionpay.upomp.lthj.plugin.model;

import android.content.Context;

import com.pay.util.Globals;
import com.pay.util.PayUtils;

/**
 * The common header of a request: the application name of the message, the protocol version, the
 * session handed out by the server and the terminal the request comes from.
 */
public class HeadData {
	public String application;
	public String version;
	public String sessionId;
	public String terminalId;

	public static HeadData createHeadData(String application, Context ctx) {
		HeadData head = new HeadData();
		head.application = application;
		head.version = "1.0.0";
		head.sessionId = Globals.sessionToken;
		head.terminalId = PayUtils.getMacAddress(ctx);
		return head;
	}
}
