/*
 * Holds one payment channel's type, name and discount text as plain mutable strings. It is a
 * PayBean, so it is Serializable, and GetPayInfoResult keeps a list of these entries.
 */
package com.sohu.pay.channel;

/**
 * 支付通道信息
 */
public final class ChannelInfo implements PayBean {
	
	private static final long serialVersionUID = 1101951430800249421L;

	// 支付通道类型
	private String channelType;
	
	// 支付通道名称
	private String channelName;
	
	// 支付通道折扣说明
	private String channelDiscount;

	public final String getChannelType() {
		return channelType;
	}
	public final void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public final String getChannelName() {
		return channelName;
	}
	public final void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	
	public final String getChannelDiscount() {
		return channelDiscount;
	}
	public final void setChannelDiscount(String channelDiscount) {
		this.channelDiscount = channelDiscount;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ChannelInfo [");
		
		sb.append("channelType=");sb.append(channelType);
		sb.append(", channelName=");sb.append(channelName);
		sb.append(", channelDiscount=");sb.append(channelDiscount);
		// No field backs channelPreIcon, so this entry always prints null. The cast is needed
		// because a bare null would match both append(String) and append(char[]) and not compile;
		// with the cast, append writes the text null.
		sb.append(", channelPreIcon=");sb.append((String) null);
		sb.append("]");

		return sb.toString();
	}
}
