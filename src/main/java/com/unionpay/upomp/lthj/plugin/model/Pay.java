/*
 * Plain string fields for a card payment and its reply. Amounts, dates, rates and currency are all
 * held as strings, so formatting and parsing belong to the code that fills or reads them. No field
 * has a default, so any field that is not set stays null.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * Pay: the payment of a merchant order with a card. The reply carries the settlement and the
 * card network's trace fields.
 */
public class Pay extends Data {
	public String payType;
	public String loginName;
	public String password;
	public String mobileNumber;
	public String mobileMac;
	public String validateCode;
	public String activityId;
	public String pan;
	public String pin;
	public String panDate;
	public String cvn2;
	public String merchantName;
	public String merchantId;
	public String merchantOrderId;
	public String merchantOrderTime;
	public String merchantOrderAmt;
	public String merchantOrderDesc;
	public String transTimeout;
	public String backEndUrl;
	public String sign;
	public String merchantPublicCert;
	public String settleDate;
	public String setlAmt;
	public String setlCurrency;
	public String converRate;
	public String cupsQid;
	public String cupsTraceNum;
	public String cupsTraceTime;
	public String cupsRespCode;
}
