/*
 * Message for the list of banks the server supports.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * GetBankService: the banks the server supports for tranType ("1" pay, "2" bind). In a reply
 * panBank, creditCard and debitCard hold one value per bank joined by '|'; "1" marks a supported
 * card kind.
 */
public class GetBankService extends Data {
	public String tranType;
	public String panBank;
	public String creditCard;
	public String debitCard;
}
