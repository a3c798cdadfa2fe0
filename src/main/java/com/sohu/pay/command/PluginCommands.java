package com.sohu.pay.command;

/**
 * 支付插件指令
 */
public final class PluginCommands {

	/**
	 * 指定支付插件指令
	 */
	public static String pluginCommand = "cmd_pay_plugin";
	
}
