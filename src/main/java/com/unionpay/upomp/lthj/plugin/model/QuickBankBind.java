/*
 * Plain fields for an express bind: the card's number, expiry, PIN and CVN2, together with the
 * merchant order the card is bound for.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * PanBankBindExpress: binds a card to loginName while paying a merchant order.
 */
public class QuickBankBind extends Data {
	public String loginName;
	public String cvn2;
	public String merchantId;
	public String merchantOrderId;
	public String merchantOrderTime;
	public String pan;
	public String panDate;
	public String pin;
}
