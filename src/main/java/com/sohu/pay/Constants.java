/*
 * Card and channel constants for the prepaid card pay screen; the arrays of each card type are
 * indexed by the same position.
 */
package com.sohu.pay;

/**
 * 充值卡支付与支付方式的常量
 */
public final class Constants {
	/** 支持的支付方式：80 充值卡，81 支付宝，82 银行卡插件 */
	public static final String[] supportedChannel = {"80", "81", "82"};

	/** 充值卡类型，与下拉框的位置一一对应 */
	public static final int[] cardIdTypes = {0, 1, 2};
	/**
	 * Index i of cardTypes, cardNoLength, passWordLength and the hint arrays describes the same
	 * card type.
	 */
	public static final String[] cardTypes = {"移动充值卡", "联通充值卡", "电信充值卡"};

	/** 面值（分）及其显示文字 */
	public static final String[] cardMoneys = {"1000", "2000", "3000", "5000", "10000", "30000", "50000"};
	public static final String[] cardMoneysText = {"10元", "20元", "30元", "50元", "100元", "300元", "500元"};

	/** 卡号长度含每4位插入的空格：17、15、19位数字 */
	public static final int[] cardNoLength = {21, 18, 23};
	/**
	 * Password lengths, by the same card-type index.
	 */
	public static final int[] passWordLength = {18, 19, 18};
	public static final String[] cardNoEdStr = {"请输入17位卡号", "请输入15位卡号", "请输入19位卡号"};
	public static final String[] passWordEdStr = {"请输入18位密码", "请输入19位密码", "请输入18位密码"};
}
