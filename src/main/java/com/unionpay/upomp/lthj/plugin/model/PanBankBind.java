/*
 * Public request fields for the three card operations. Which fields matter depends on
 * operationType, and bindId names an already bound card when setting the default or unbinding.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * PanBankBind: binds a card to loginName (operationType "1"), makes the bound card bindId the
 * default one ("2") or unbinds it ("3").
 */
public class PanBankBind extends Data {
	public String loginName;
	public String activityId;
	public String pin;
	public String pan;
	/** The SMS code sent to mobileNumber. */
	public String validateCode;
	/** The card's mobile number; without it the login name is the card's mobile number. */
	public String mobileNumber;
	public String panDate;
	public String operationType;
	public String bindId;
}
