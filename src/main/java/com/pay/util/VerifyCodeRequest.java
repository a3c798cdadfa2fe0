/*
 * Builds the request for a new image code and keeps the URL of its picture from the reply.
 */
package com.pay.util;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.GetVerifyCode;

/**
 * Code 8201, "GetVerifyCode.Req": asks for a new image code; the reply gives its picture's URL.
 */
public final class VerifyCodeRequest extends BaseRequest {
	private String imageUrl;

	public VerifyCodeRequest(int code) {
		// The code argument is ignored; 8201 is always passed.
		super(8201);
	}

	@Override
	public final Data toData() {
		GetVerifyCode data = new GetVerifyCode();
		writeCommon(data);
		return data;
	}

	@Override
	public final void fromData(Data data) {
		readCommon(data);
		// Replaced on every reply; null when the reply has no validateCodeUrl.
		imageUrl = ((GetVerifyCode) data).validateCodeUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}
}
