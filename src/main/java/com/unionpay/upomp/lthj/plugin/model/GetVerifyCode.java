/*
 * Adds only the reply's picture URL to Data.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * GetVerifyCode: asks for a new image code. The reply gives the URL of its picture.
 */
public class GetVerifyCode extends Data {
	public String validateCodeUrl;
}
