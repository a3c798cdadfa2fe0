/*
 * Empty until BaseRequest.readCommon stores the first non-empty session id a reply carries.
 */
package com.pay.util;

/**
 * The session the plugin server handed out; sent in the header of every request.
 */
public final class Globals {
	public static String sessionToken = "";
}
