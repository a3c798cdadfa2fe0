/*
 * Static holder whose initializer fills the public messages array with ten fixed strings and sets
 * tableVersion to 2. Both values are ready once the class is first used.
 */
package com.pay.util;

public final class PhoneCarrierTable {
	public static final String[] messages;
	/**
	 * tableVersion is public and not final, so other code can overwrite it after loading.
	 */
	public static int tableVersion;

	static {
		String[][] table = { { "134", "中国移动2G" }, { "135", "中国移动2G" }, { "136", "中国移动2G" },
			{ "137", "中国移动2G" }, { "138", "中国移动2G" }, { "139", "中国移动2G" }, { "150", "中国移动2G" }, { "151", "中国移动2G" },
			{ "152", "中国移动2G" }, { "157", "中国移动2G" }, { "158", "中国移动2G" }, { "159", "中国移动2G" }, { "182", "中国移动3G" },
			{ "187", "中国移动3G" }, { "188", "中国移动3G" }, { "130", "中国联通2G" }, { "131", "中国联通2G" }, { "132", "中国联通2G" },
			{ "155", "中国联通2G" }, { "156", "中国联通2G" }, { "185", "中国联通3G" }, { "186", "中国联通3G" }, { "133", "中国电信2G" },
			{ "153", "中国电信2G" }, { "180", "中国电信3G" }, { "189", "中国电信3G" } };
		messages = new String[] { "窗前明月光", "春眠不觉晓",
				"锄禾日当午", "明月几时有", "一片冰心在玉壶", "朝辞白帝彩云间", "柳暗花明又一村", "烟笼寒水月笼沙", "关关雎鸠", "离离原上草" };
		tableVersion = 2;
	}
}
