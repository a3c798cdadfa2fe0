/*
 * Wraps the bound-card list request. toData sends only the login name, while fromData fills one
 * card's bind id, type, bank, number, phone and default flag from the reply. Each fromData call
 * overwrites the values from the previous one.
 */
package com.pay.util;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;

public final class BankCardListData extends BaseRequest {
    private String loginName;
    private String bindId;
    private String panType;
    private String panBankId;
    private String panBank;
    /**
     * Number and phone live in StringBuffers created once in the constructor and refilled in
     * place, so getPan and getMobileNumber never return null.
     */
    private StringBuffer pan;
    private StringBuffer mobileNumber;
    private String defaultFlag;

    public BankCardListData(int code) {
        super(8207);
        this.pan = new StringBuffer();
        this.mobileNumber = new StringBuffer();
    }

    @Override
    public final Data toData() {
        GetBundleBankCardList data = new GetBundleBankCardList();

        writeCommon(data);

        data.loginName = this.loginName;

        return data;
    }

    @Override
    public final void fromData(Data data) {
        GetBundleBankCardList bundleCardListData = (GetBundleBankCardList) data;

        readCommon(bundleCardListData);

        this.bindId = bundleCardListData.bindId;
        this.panType = bundleCardListData.panType;
        this.panBank = bundleCardListData.panBank;
        this.panBankId = bundleCardListData.panBankId;

        // The buffer is emptied before appending; without the delete, the new number would be
        // added after the old one. A null reply value appends the text "null".
        this.pan.delete(0, this.pan.length());
        this.pan.append(bundleCardListData.pan);

        this.mobileNumber.delete(0, this.mobileNumber.length());
        this.mobileNumber.append(bundleCardListData.mobileNumber);

        // defaultFlag is taken from the model's isDefault field.
        this.defaultFlag = bundleCardListData.isDefault;
    }

    public final void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public final String getBindId() {
        return bindId;
    }

    public final String getPanType() {
        return panType;
    }

    public final String getPanBankId() {
        return panBankId;
    }

    public final String getPanBank() {
        return panBank;
    }

    public final String getPan() {
        return pan.toString();
    }

    public final String getMobileNumber() {
        return mobileNumber.toString();
    }

    public final String getDefaultFlag() {
        return defaultFlag;
    }
}
