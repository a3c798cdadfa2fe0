/*
 * Request object for a pay transaction. Callers fill it through setters, and toData writes the
 * common BaseRequest fields and then the pay fields onto a new Pay model. fromData reads a Pay
 * reply back, chiefly the cups result fields that the getters expose. Password, mobile number,
 * card number, pin, card date and cvn2 are kept in StringBuffers that toData empties as it reads
 * them, so they must be set again before each further toData call.
 */
package com.pay.util;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.Pay;

public final class PayTransaction extends BaseRequest {
	private String payType;
	private String loginName;
	/**
	 * These buffers are replaced by their setters and emptied by toData, so their text lasts only
	 * until the next build.
	 */
	private StringBuffer passwordBuffer = new StringBuffer();
	private StringBuffer mobileNumberBuffer = new StringBuffer();
	private String mobileMac;
	private String validateCode;
	private String activityId;
	private StringBuffer panBuffer = new StringBuffer();
	private StringBuffer pinBuffer = new StringBuffer();
	private StringBuffer panDateBuffer = new StringBuffer();
	private StringBuffer cvn2Buffer = new StringBuffer();
	private String merchantName;
	private String merchantId;
	private String merchantOrderId;
	private String merchantOrderTime;
	private String merchantOrderAmt;
	private String merchantOrderDesc;
	private String transTimeout;
	private String backEndUrl;
	private String sign;
	private String merchantPublicCert;
	/**
	 * The cups fields are filled only by fromData and stay null until a reply has been read.
	 */
	private String cupsQid;
	private String cupsTraceNum;
	private String cupsTraceTime;
	private String cupsRespCode;

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	/**
	 * The request code handed to BaseRequest is the fixed value 8210.
	 */
	public PayTransaction(int code) {
		super(8210);
	}

	@Override
	public Data toData() {
		Pay data = new Pay();

		writeCommon(data);

		data.payType = payType;
		data.loginName = loginName;
		// Each buffer is read and then cleared, so a second toData without new setter calls sends
		// empty strings for these six fields.
		data.password = passwordBuffer.toString();
		passwordBuffer.delete(0, passwordBuffer.length());
		data.mobileNumber = mobileNumberBuffer.toString();
		mobileNumberBuffer.delete(0, mobileNumberBuffer.length());
		data.mobileMac = mobileMac;
		data.validateCode = validateCode;
		data.activityId = activityId;
		data.pan = panBuffer.toString();
		panBuffer.delete(0, panBuffer.length());
		data.pin = pinBuffer.toString();
		pinBuffer.delete(0, pinBuffer.length());
		data.panDate = panDateBuffer.toString();
		panDateBuffer.delete(0, panDateBuffer.length());
		data.cvn2 = cvn2Buffer.toString();
		cvn2Buffer.delete(0, cvn2Buffer.length());
		data.merchantName = merchantName;
		data.merchantId = merchantId;
		data.merchantOrderId = merchantOrderId;
		data.merchantOrderTime = merchantOrderTime;
		data.merchantOrderAmt = merchantOrderAmt;
		data.merchantOrderDesc = merchantOrderDesc;
		data.transTimeout = transTimeout;
		data.backEndUrl = backEndUrl;
		data.sign = sign;
		data.merchantPublicCert = merchantPublicCert;
		return data;
	}

	@Override
	public void fromData(Data data) {
		// The cast requires a Pay; any other Data subtype throws ClassCastException.
		Pay pay = (Pay) data;
		readCommon(pay);
		payType = pay.payType;
		loginName = pay.loginName;
		// The mobile number buffer is refilled from the reply. A null pay.mobileNumber leaves the
		// buffer holding the text null, as StringBuffer.append does.
		mobileNumberBuffer
				.delete(0, mobileNumberBuffer.length());
		mobileNumberBuffer
				.append(pay.mobileNumber);
		// Only the fields from here on are taken from the reply, so the merchant name, order
		// description, sign and the cleared card fields keep whatever this object held.
		merchantId = pay.merchantId;
		merchantOrderId = pay.merchantOrderId;
		merchantOrderTime = pay.merchantOrderTime;
		merchantOrderAmt = pay.merchantOrderAmt;
		cupsQid = pay.cupsQid;
		cupsTraceNum = pay.cupsTraceNum;
		cupsTraceTime = pay.cupsTraceTime;
		cupsRespCode = pay.cupsRespCode;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * Replaces the buffer's contents rather than appending, so repeated calls keep only the last
	 * value, and a null argument becomes the text null.
	 */
	public void setPassword(String password) {
		passwordBuffer.delete(0, passwordBuffer
				.length());
		passwordBuffer.append(password);
	}

	public void setMobileNumber(String mobileNumber) {
		mobileNumberBuffer
				.delete(0, mobileNumberBuffer.length());
		mobileNumberBuffer.append(mobileNumber);
	}

	public void setMobileMac(String mobileMac) {
		this.mobileMac = mobileMac;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

	/**
	 * The card number, pin, date and cvn2 setters follow the same replace-in-place rule as
	 * setPassword.
	 */
	public void setPan(String pan) {
		panBuffer.delete(0, panBuffer.length());
		panBuffer.append(pan);
	}

	public void setPin(String pin) {
		pinBuffer.delete(0, pinBuffer.length());
		pinBuffer.append(pin);
	}

	public void setPanDate(String panDate) {
		panDateBuffer.delete(0, panDateBuffer.length());
		panDateBuffer.append(panDate);
	}

	public void setCvn2(String cvn2) {
		cvn2Buffer.delete(0, cvn2Buffer.length());
		cvn2Buffer.append(cvn2);
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public void setMerchantOrderTime(String merchantOrderTime) {
		this.merchantOrderTime = merchantOrderTime;
	}

	public void setMerchantOrderAmt(String merchantOrderAmt) {
		this.merchantOrderAmt = merchantOrderAmt;
	}

	public void setMerchantOrderDesc(String merchantOrderDesc) {
		this.merchantOrderDesc = merchantOrderDesc;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getCupsTraceNum() {
		return cupsTraceNum;
	}

	public void setTransTimeout(String transTimeout) {
		this.transTimeout = transTimeout;
	}

	public String getCupsQid() {
		return cupsQid;
	}

	public String getCupsTraceTime() {
		return cupsTraceTime;
	}

	public String getCupsRespCode() {
		return cupsRespCode;
	}

	public void setMerchantPublicCert(String merchantPublicCert) {
		this.merchantPublicCert = merchantPublicCert;
	}

	public void setBackEndUrl(String backEndUrl) {
		this.backEndUrl = backEndUrl;
	}
}
