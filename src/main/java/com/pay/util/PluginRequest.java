/*
 * Builds the card bind, set-default and unbind request: callers set only the fields the chosen
 * operationType needs and leave the rest null. toData copies every field into a PanBankBind; null
 * ones are dropped from the message by RequestSender. The reply carries nothing beyond the shared
 * result and session fields.
 */
package com.pay.util;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.PanBankBind;

/**
 * Code 8203, "PanBankBind.Req". operationType "1" binds the card pan to the login name after the
 * SMS code (validate code) sent to the card's mobile number, "2" makes the bound card bindId the
 * default card and "3" unbinds it. pin is the PIN block and panDate the card's expiry date. Only
 * the common fields come back.
 */
public final class PluginRequest extends BaseRequest {
	private String loginName;
	private String activityId;
	private String pin;
	private String pan;
	private String validateCode;
	private String mobileNumber;
	private String panDate;
	private String operationType;
	private String bindId;

	public PluginRequest(int code) {
		// The code argument is ignored; 8203 is always passed.
		super(8203);
	}

	@Override
	public final Data toData() {
		PanBankBind data = new PanBankBind();
		// The header goes in first; the fields below are all specific to PanBankBind.
		writeCommon(data);
		data.loginName = loginName;
		data.activityId = activityId;
		data.pin = pin;
		data.pan = pan;
		data.validateCode = validateCode;
		data.mobileNumber = mobileNumber;
		data.panDate = panDate;
		data.operationType = operationType;
		data.bindId = bindId;
		return data;
	}

	@Override
	public final void fromData(Data data) {
		// Only respCode, respDesc and the session are read; a caller learns the outcome through
		// getRespCode.
		readCommon(data);
	}

	public final void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public final void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public final void setPin(String pin) {
		this.pin = pin;
	}

	public final void setPan(String pan) {
		this.pan = pan;
	}

	public final void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

	public final void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public final void setPanDate(String panDate) {
		this.panDate = panDate;
	}

	public final void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	/**
	 * Gives back the type set, so code receiving this request in onResponse can tell a bind,
	 * default or unbind reply apart.
	 */
	public final String getOperationType() {
		return operationType;
	}

	public final void setBindId(String bindId) {
		this.bindId = bindId;
	}
}
