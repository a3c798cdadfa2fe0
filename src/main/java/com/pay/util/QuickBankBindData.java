/*
 * Holds the fields of a quick card-binding request and copies them into a QuickBankBind model in
 * toData, after BaseRequest's writeCommon has filled the shared fields. Callers set the login,
 * merchant, order and card values through the setters before calling toData; any field left unset
 * goes out as null.
 */
package com.pay.util;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.QuickBankBind;

public final class QuickBankBindData extends BaseRequest {
    private String loginName;
    private String merchantId;
    private String merchantOrderId;
    private String merchantOrderTime;
    private String pan;
    private String pin;
    private String panDate;
    private String cvn2;

    public QuickBankBindData(int code) {
        super(8229);
    }

    @Override
    public final Data toData() {
        QuickBankBind data = new QuickBankBind();
        writeCommon(data);

        // Only getLoginName reads a value back; the other values can be set but appear only in the
        // model built here.
        data.loginName = this.loginName;
        data.cvn2 = this.cvn2;
        data.merchantId = this.merchantId;
        data.merchantOrderId = this.merchantOrderId;
        data.merchantOrderTime = this.merchantOrderTime;
        data.pan = this.pan;
        data.panDate = this.panDate;
        data.pin = this.pin;

        return data;
    }

    public final void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public final String getLoginName() {
        return this.loginName;
    }

    public final void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public final void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public final void setMerchantOrderTime(String merchantOrderTime) {
        this.merchantOrderTime = merchantOrderTime;
    }

    public final void setPan(String pan) {
        this.pan = pan;
    }

    public final void setPin(String pin) {
        this.pin = pin;
    }

    public final void setPanDate(String panDate) {
        this.panDate = panDate;
    }

    public final void setCvn2(String cvn2) {
        this.cvn2 = cvn2;
    }

    /**
     * Reads only the common reply fields. No cast is made, so any Data subtype is accepted and
     * nothing specific to binding is kept.
     */
    @Override
    public final void fromData(Data data) {
        readCommon(data);
    }
}
