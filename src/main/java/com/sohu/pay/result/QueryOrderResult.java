/*
 * Holds an order-query reply (result, payment status and amount) as strings, Serializable through
 * PayBean. Result and status can be read back; the amount can only be set.
 */
package com.sohu.pay.result;

import com.sohu.pay.channel.PayBean;

/**
 * 查询订单结果数据模型类
 */
public final class QueryOrderResult implements PayBean {
	
	private static final long serialVersionUID = -3863662571549129475L;
	
	// 查询的支付结果
	private String result;
	
	// 订单的支付状态
	private String paystatus;
	
	// 支付金额
	private String paymoney;

	public final String getResult() {
		return result;
	}
	public final void setResult(String result) {
		this.result = result;
	}
	
	public final String getPaystatus() {
		return paystatus;
	}	
	public final void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}
	
	/**
	 * paymoney has no getter; only toString reads it.
	 */
	public final void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}

	/**
	 * Prints all three fields in order; any field that was never set shows as null.
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("QueryOrderResult [");
		
		sb.append("result=");sb.append(result);
		sb.append(", paystatus=");sb.append(paystatus);
		sb.append(", paymoney=");sb.append(paymoney);
		sb.append("]");
		
		return sb.toString();
	}
}
