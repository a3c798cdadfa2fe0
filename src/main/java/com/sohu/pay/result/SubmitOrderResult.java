/*
 * Holds a submit-order reply as strings: result, merchant and order IDs, order time, payment
 * content and a sign. Each has a getter and setter, and the class is Serializable through PayBean.
 */
package com.sohu.pay.result;

import com.sohu.pay.channel.PayBean;

/**
 * 提交订单结果数据模型类
 */
public final class SubmitOrderResult implements PayBean {	
	/**
	 * A fixed serialVersionUID keeps serialized instances compatible while the fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = -8737478886994201632L;
	
	// 返回结果
	private String result;
	
	// 商户ID
	private String merchantId;
	
	// 订单ID
	private String orderId;
	
	// 订单创建时间
	private String ordertime;
	
	// 支付内容
	private String content;
	
	// 签名
	private String sign;

	public final String getResult() {
		return result;
	}
	public final void setResult(String result) {
		this.result = result;
	}
	
	public final String getMerchantId() {
		return merchantId;
	}
	public final void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	
	public final String getOrderId() {
		return orderId;
	}
	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public final String getOrdertime() {
		return ordertime;
	}
	public final void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}
	
	public final String getContent() {
		return content;
	}
	public final void setContent(String content) {
		this.content = content;
	}
	
	public final String getSign() {
		return sign;
	}
	/**
	 * The sign is stored exactly as given; nothing here checks it against the other fields.
	 */
	public final void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Prints all six fields in declaration order, including the sign; any field that was never set
	 * shows as null.
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("SubmitOrderResult [");
		
		sb.append("result=");sb.append(result);
		sb.append(", merchantId=");sb.append(merchantId);
		sb.append(", orderId=");sb.append(orderId);
		sb.append(", ordertime=");sb.append(ordertime);
		sb.append(", content=");sb.append(content);
		sb.append(", sign=");sb.append(sign);
		sb.append("]");
		
		return sb.toString();
	}
}
