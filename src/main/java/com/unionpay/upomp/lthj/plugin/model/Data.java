/*
 * Base of every message to and from the plugin server; RequestSender reads and writes its public
 * String fields by reflection.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * Base of every message exchanged with the plugin server. Each public String field travels as one
 * element of the message; application and version are the attributes of its root. The header
 * fields (from HeadData) go out with each request and respCode/respDesc come back with each reply.
 */
public class Data {
	public String application;
	public String version;
	/**
	 * Set by writeCommon on requests; in replies, a non-empty value becomes the session used from
	 * then on.
	 */
	public String sessionId;
	public String terminalId;
	public String respCode;
	public String respDesc;
}
