/*
 * Request and response wrapper for card info. toData copies a card number, validation code and
 * activity id into a BankCardInfo model for sending, and fromData reads the card's type and bank
 * back from the reply. Both methods first hand the shared fields to BaseRequest's writeCommon or
 * readCommon.
 */
package com.pay.util;

import com.unionpay.upomp.lthj.plugin.model.BankCardInfo;
import com.unionpay.upomp.lthj.plugin.model.Data;

public final class BankCardInfoData extends BaseRequest {
    private String pan;
    private String validateCode;
    private String panType;
    private String panBank;
    private String activityId;

    public BankCardInfoData(int code) {
        super(8224);
    }

    @Override
    public final Data toData() {
        BankCardInfo data = new BankCardInfo();

        writeCommon(data);

        data.pan = this.pan;
        data.validateCode = this.validateCode;
        data.activityId = this.activityId;

        return data;
    }

    @Override
    public final void fromData(Data data) {
        // The reply must be a BankCardInfo; any other Data subtype throws ClassCastException here.
        BankCardInfo cardInfo = (BankCardInfo) data;

        readCommon(cardInfo);

        this.panType = cardInfo.panType;
        this.panBank = cardInfo.panBank;
    }

    public final void setPan(String pan) {
        this.pan = pan;
    }

    public final void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public final String getPanType() {
        return this.panType;
    }

    public final String getPanBank() {
        return this.panBank;
    }

    public final void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
