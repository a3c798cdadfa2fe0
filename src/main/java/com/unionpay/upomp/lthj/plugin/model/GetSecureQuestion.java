/*
 * Plain public fields for the security-question request and for the secureQuestion that comes
 * back.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * GetSecureQuestion: the user's security question, asked for with the SMS code of the user's
 * mobile number.
 */
public class GetSecureQuestion extends Data {
	public String loginName;
	public String mobileMac;
	public String mobileNumber;
	public String validateCode;
	public String secureQuestion;
}
