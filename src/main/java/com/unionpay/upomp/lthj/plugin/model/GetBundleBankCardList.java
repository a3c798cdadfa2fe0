/*
 * Message for the list of cards bound to a login name.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * GetPanBankBindList: the cards bound to loginName. In a reply each card field holds one value
 * per card, joined by '|'; PayUtils.buildBankCardList splits them into one object per card.
 */
public class GetBundleBankCardList extends Data {
	public String loginName;
	/**
	 * The id a card is bound under, which the bind request takes to set or remove that card.
	 */
	public String bindId;
	public String panType;
	public String panBank;
	public String panBankId;
	public String pan;
	public String mobileNumber;
	/** "1" for the default card. */
	public String isDefault;
}
