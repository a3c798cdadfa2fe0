/*
 * Builds the request for the banks the server supports and turns the reply into one GetBankService
 * per bank. fromData splits the reply's three '|'-joined fields and zips them by position, keeping
 * the list for getBankList.
 */
package com.pay.util;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.GetBankService;

import java.util.Vector;

/**
 * "GetBankService.Req": the banks the server supports for tranType ("1" pay, "2" bind). The
 * reply's '|'-joined lists are split into one GetBankService per bank.
 */
public final class SupportBankRequest extends BaseRequest {
	private String tranType;
	private Vector bankList;

	public SupportBankRequest(int code) {
		// Unlike the other requests this passes the caller's code through.
		super(code);
	}

	@Override
	public final Data toData() {
		GetBankService data = new GetBankService();
		writeCommon(data);
		data.tranType = tranType;
		return data;
	}

	@Override
	public final void fromData(Data data) {
		GetBankService reply = (GetBankService) data;
		readCommon(reply);
		String[] panBank = PayUtils.splitString(reply.panBank, '|');
		String[] creditCard = PayUtils.splitString(reply.creditCard, '|');
		String[] debitCard = PayUtils.splitString(reply.debitCard, '|');
		// A new list each reply, so getBankList returns an empty list, not the last one, when the
		// reply lacks a field.
		bankList = new Vector();
		// Without any of the lists there is no bank to show.
		if (panBank == null || creditCard == null || debitCard == null) {
			return;
		}
		// Entries are paired by index: with panBank "A|B", creditCard "1|0" and debitCard "1|1",
		// bank A gets "1" and "1", bank B gets "0" and "1".
		for (int i = 0; i < panBank.length; i++) {
			GetBankService bank = new GetBankService();
			bank.panBank = panBank[i];
			bank.creditCard = creditCard[i];
			bank.debitCard = debitCard[i];
			bankList.add(bank);
		}
	}

	public final void setTranType(String tranType) {
		this.tranType = tranType;
	}

	public final Vector getBankList() {
		return bankList;
	}
}
