/*
 * Message for asking which bank and card type a card number belongs to; the request carries pan
 * and the reply fills panType, panBank and payTips.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * GetBankInfo: the card number asked about, and the bank and card type of that number.
 */
public class BankCardInfo extends Data {
	public String pan;
	public String validateCode;
	public String activityId;
	public String panType;
	public String panBank;
	public String payTips;
}
