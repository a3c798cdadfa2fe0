/*
 * Single-field holder that the home and bank-card screens pass to PayUtils.validateSmsCode.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * The SMS code a user typed, to be checked against the code the server sent.
 */
public class SmsCodeVerfiyData {
	public String smsCode;
}
