/*
 * Plain public fields for one SMS-code request and its reply, read and written directly by the
 * code that sends it.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * GetMobileMac: asks the server to send an SMS code to mobileNumber. pan carries the kind of
 * screen asking ("2" to "7"). The reply hands over the MD5 digest of the code sent, in hex.
 */
public class GetMobileMac extends Data {
	public String bindId;
	public String mobileNumber;
	public String pan;
	public String mobileMacDigest;
}
