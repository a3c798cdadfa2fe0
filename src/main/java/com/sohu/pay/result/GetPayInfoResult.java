/*
 * Carries the reply to a pay-info request as plain strings (account, product, amount, merchant and
 * plugin details) plus a list of ChannelInfo entries. It is Serializable through PayBean and is
 * filled only through setters. Several fields have setters but no getters, so they can be read
 * back only through toString.
 */
package com.sohu.pay.result;

import com.sohu.pay.channel.ChannelInfo;
import com.sohu.pay.channel.PayBean;

import java.util.ArrayList;

/**
 * 获取支付信息结果数据模型类
 */
public final class GetPayInfoResult implements PayBean {
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 7439518644085721331L;
	
	// 请求结果
	private String result;
	
	// 安全插件版本号
	private String pluginVersion;
	
	// 获取安全插件的路径
	private String pluginDownloadUrl;

	// 是否显示用户中心
	private String dispUsercenter;
	
	// 帐户名
	private String accountname;
	
	// 帐户余额
	private String accountbalances;
	
	// 商品名称
	private String payname;
	
	// 商品描述
	private String paydesc;
	
	// 支付金额
	private String paymoney;
	
	// 商品单价
	private String price;
	
	// 商户名称
	private String merchantname;
	
	// 支付备注
	private String payNote;
	
	// 支付通道信息
	private ArrayList<ChannelInfo> channelInfoList;

	public final String getResult() {
		return result;
	}
	public final void setResult(String result) {
		this.result = result;
	}
	
	public final String getPluginVersion() {
		return pluginVersion;
	}	
	public final void setPluginVersion(String pluginVersion) {
		this.pluginVersion = pluginVersion;
	}
	
	/**
	 * pluginDownloadUrl, dispUsercenter, accountname, accountbalances and paydesc have setters
	 * only; toString is the only place they are read.
	 */
	public final void setPluginDownloadUrl(String pluginDownloadUrl) {
		this.pluginDownloadUrl = pluginDownloadUrl;
	}
	
	public final void setDispUsercenter(String dispUsercenter) {
		this.dispUsercenter = dispUsercenter;
	}
	
	public final void setAccountname(String accountname) {
		this.accountname = accountname;
	}
	
	public final void setAccountbalances(String accountbalances) {
		this.accountbalances = accountbalances;
	}
	
	public final String getPayname() {
		return payname;
	}
	public final void setPayname(String payname) {
		this.payname = payname;
	}
	
	public final void setPaydesc(String paydesc) {
		this.paydesc = paydesc;
	}
	
	public final String getPaymoney() {
		return paymoney;
	}
	public final void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}
	
	public final String getPrice() {
		return price;
	}	
	public final void setPrice(String price) {
		this.price = price;
	}
	
	public final String getMerchantname() {
		return merchantname;
	}
	public final void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}
	
	/**
	 * Returns the stored list itself, so changes made through it alter this result.
	 */
	public final ArrayList<ChannelInfo> getChannelInfoList() {
		return channelInfoList;
	}
	/**
	 * Stores the caller's list by reference; a null list prints as null in toString.
	 */
	public final void setChannelInfoList(ArrayList<ChannelInfo> channelInfoList) {
		this.channelInfoList = channelInfoList;
	}

	public final String getPayNote() {
		return payNote;
	}
	public final void setPayNote(String payNote) {
		this.payNote = payNote;
	}

	/**
	 * payNote is not printed. Plugin fields use underscore labels such as plugin_version, and
	 * channelInfoList prints each ChannelInfo through its own toString inside brackets.
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("GetPayInfoResult [");
		
		sb.append("result=");sb.append(result);
		sb.append(", plugin_version=");sb.append(pluginVersion);
		sb.append(", plugin_download_url=");sb.append(pluginDownloadUrl);
		sb.append(", disp_usercenter=");sb.append(dispUsercenter);
		sb.append(", accountname=");sb.append(accountname);
		sb.append(", accountbalances=");sb.append(accountbalances);
		sb.append(", payname=");sb.append(payname);
		sb.append(", paydesc=");sb.append(paydesc);
		sb.append(", paymoney=");sb.append(paymoney);
		sb.append(", price=");sb.append(price);
		sb.append(", merchantname=");sb.append(merchantname);
		sb.append(", channelInfoList=");sb.append(channelInfoList);
		sb.append("]");
		
		return sb.toString();
	}	
}
