/*
 * Wraps the request that fetches a user's security question. toData sends the login name, phone
 * number, mobile code and validation code, and fromData copies each of those back along with the
 * question text. Each fromData call replaces all five values, including ones set before the
 * request.
 */
package com.pay.util;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.GetSecureQuestion;

public final class SecureQuestionData extends BaseRequest {
    private String mobileMac;
    private String loginName;
    /**
     * The phone number is kept in one StringBuffer created in the constructor, so getMobileNumber
     * returns "" rather than null before any set.
     */
    private StringBuffer mobileNumber;
    private String secureQuestion;
    private String validateCode;

    public SecureQuestionData(int code) {
        super(8221);
        this.mobileNumber = new StringBuffer();
    }

    public final String getLoginName() {
        return loginName;
    }

    public final void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public final void setMobileMac(String mobileMac) {
        this.mobileMac = mobileMac;
    }

    public final String getMobileNumber() {
        return mobileNumber.toString();
    }

    public final void setMobileNumber(String mobileNumber) {
        // The buffer is cleared before appending, so a second call replaces the number instead of
        // extending it. A null argument stores the text "null".
        this.mobileNumber.delete(0, this.mobileNumber.length());
        this.mobileNumber.append(mobileNumber);
    }

    public final String getSecureQuestion() {
        return secureQuestion;
    }

    public final void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    @Override
    public final Data toData() {
        GetSecureQuestion data = new GetSecureQuestion();

        writeCommon(data);

        data.loginName = this.loginName;
        data.mobileMac = this.mobileMac;
        data.mobileNumber = this.mobileNumber.toString();
        data.validateCode = this.validateCode;

        return data;
    }

    @Override
    public final void fromData(Data data) {
        GetSecureQuestion question = (GetSecureQuestion) data;

        readCommon(question);

        this.loginName = question.loginName;
        this.mobileMac = question.mobileMac;

        this.mobileNumber.delete(0, this.mobileNumber.length());
        this.mobileNumber.append(question.mobileNumber);

        this.secureQuestion = question.secureQuestion;
        this.validateCode = question.validateCode;
    }
}
