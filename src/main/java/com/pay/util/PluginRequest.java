package com.pay.util;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.PanBankBind;

/**
 * Code 8203, "PanBankBind.Req". operationType "1" binds the card pan to the login name (header
 * string) after the SMS code (validate code) sent to the card's mobile number (optional field),
 * "2" makes the bound card bindId the default card and "3" unbinds it. The body string is the
 * PIN block and the encrypted data the card's expiry date. Only the common fields come back.
 */
public final class PluginRequest extends BaseRequest {
	private String headerString;
	private String activityId;
	private String bodyString;
	private String pan;
	private String validateCode;
	private String optionalField;
	private String encryptedData;
	private String operationType;
	private String bindId;

	public PluginRequest(int code) {
		super(8203);
	}

	@Override
	public final Data toData() {
		PanBankBind data = new PanBankBind();
		writeCommon(data);
		data.loginName = headerString;
		data.activityId = activityId;
		data.pin = bodyString;
		data.pan = pan;
		data.validateCode = validateCode;
		data.mobileNumber = optionalField;
		data.panDate = encryptedData;
		data.operationType = operationType;
		data.bindId = bindId;
		return data;
	}

	@Override
	public final void fromData(Data data) {
		readCommon(data);
	}

	public final void setHeaderString(String headerString) {
		this.headerString = headerString;
	}

	public final void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public final void setBodyString(String bodyString) {
		this.bodyString = bodyString;
	}

	public final void setPan(String pan) {
		this.pan = pan;
	}

	public final void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

	public final void setOptionalField(String optionalField) {
		this.optionalField = optionalField;
	}

	public final void setEncryptedData(String encryptedData) {
		this.encryptedData = encryptedData;
	}

	public final void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public final String getOperationType() {
		return operationType;
	}

	public final void setBindId(String bindId) {
		this.bindId = bindId;
	}
}
