/*
 * Builds the request that has the server text an SMS code and reads back the code's digest. The
 * caller sets bind id, mobile number and pan before sending; the reply's digest replaces any
 * earlier one in AppDataHolder, so only the latest code sent can be checked.
 */
package com.pay.util;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.GetMobileMac;

/**
 * Code 8200, "GetMobileMac.Req": has an SMS code sent to a mobile number. pan carries the kind of
 * screen asking ("2" to "7"). The digest of the code sent is kept in AppDataHolder, where
 * PayUtils.validateSmsCode checks the typed code against it.
 */
public final class MobileMacRequest extends BaseRequest {
	private String bindId;
	private String mobileNumber;
	private String pan;

	public MobileMacRequest(int code) {
		// The code argument is ignored; 8200 is always passed.
		super(8200);
	}

	@Override
	public final Data toData() {
		GetMobileMac data = new GetMobileMac();
		writeCommon(data);
		data.bindId = bindId;
		data.mobileNumber = mobileNumber;
		data.pan = pan;
		return data;
	}

	@Override
	public final void fromData(Data data) {
		readCommon(data);
		// Overwrites the stored digest even when the reply carries none, leaving null after a
		// failed request.
		AppDataHolder.getInstance().mobileMacDigest = ((GetMobileMac) data).mobileMacDigest;
	}

	public final void setBindId(String bindId) {
		this.bindId = bindId;
	}

	public final void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public final void setPan(String pan) {
		this.pan = pan;
	}
}
