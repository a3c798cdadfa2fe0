/*
 * Feeds an expandable list of the bound bank cards in AppDataHolder.getInstance().bankCardList,
 * with one group per card and action rows as its children. The group count, the group objects and
 * the child count all read that shared list live by position rather than from a copy, so any
 * change to the list shows on the adapter's next query. A group row shows the bank, the card type
 * name, the last four digits and a marker for the default card. A child row picks its text and
 * icon from its position, and the default card has no set-default row.
 */
package com.pay.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;
import com.unionpay.upomp.lthj.plugin.ui.BankCardInfoActivity;
import com.unionpay.upomp.lthj.widget.LineFrameView;

public final class BankCardListAdapter extends BaseExpandableListAdapter {
	private BankCardInfoActivity activity;

	public BankCardListAdapter(BankCardInfoActivity act) {
		activity = act;
	}

	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	public int getGroupCount() {
		// An empty list yields no groups, and a null list would throw here.
		return AppDataHolder.getInstance().bankCardList.size();
	}

	/**
	 * The default card gets two rows (use, unbind) and other cards get three (use, set default,
	 * unbind). A missing isDefault counts as a non-default card, as in the group view.
	 */
	public int getChildrenCount(int groupPosition) {
		if ("1".equals(((GetBundleBankCardList) AppDataHolder
				.getInstance().bankCardList.get(groupPosition))
				.isDefault)) {
			return 2;
		}

		return 3;
	}

	public Object getGroup(int groupPosition) {
		return AppDataHolder.getInstance().bankCardList.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		// Child rows carry no data object, so getChildView works out each row from its group and
		// position alone.
		return null;
	}

	public long getGroupId(int groupPosition) {
		// Ids are only positions, which is why hasStableIds reports false.
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// convertView is never reused, so a new row view is inflated on every call.
		LayoutInflater inflater = LayoutInflater
				.from(activity);

		View view = inflater.inflate(PluginLink.getLayoutupomp_lthj_bankcard_item(),
				null);
		LineFrameView cardInfo = (LineFrameView) view
				.findViewById(PluginLink.getIdupomp_lthj_bankcard_info_view());

		GetBundleBankCardList card = (GetBundleBankCardList) AppDataHolder
				.getInstance().bankCardList.get(groupPosition);
		// The label joins the bank name, the card type name and the last four characters of pan,
		// so a pan ending in 5678 gives a label ending in 5678. pan needs at least four
		// characters, or subSequence throws.
		String cardLabel = card.panBank
				+ PayUtils.toCardTypeName(card.panType)
				+ card.pan.subSequence(card.pan.length() - 4,
						card.pan.length());
		cardInfo.setContentText(cardLabel);
		ImageView dropIcon = (ImageView) view
				.findViewById(PluginLink.getIdupomp_lthj_card_menu_drop());
		// Only the exact string 1 marks the default card. INVISIBLE rather than GONE keeps the
		// badge's space, so rows line up the same way.
		if ("1".equals(card.isDefault)) {
			view.findViewById(PluginLink.getIdupomp_lthj_default_card()).setVisibility(View.VISIBLE);
			dropIcon.setBackgroundResource(PluginLink.getDrawableupomp_lthj_default_drop());
		} else {
			view.findViewById(PluginLink.getIdupomp_lthj_default_card()).setVisibility(View.INVISIBLE);
			dropIcon.setBackgroundResource(PluginLink.getDrawableupomp_lthj_common_drop());
		}

		return view;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater
				.from(activity);

		View view = inflater.inflate(
				PluginLink.getLayoutupomp_lthj_bankcard_itemexpad(), null);
		TextView actionText = (TextView) view
				.findViewById(PluginLink.getIdupomp_lthj_bankcard_listview_childtv());
		ImageView actionIcon = (ImageView) view
				.findViewById(PluginLink.getIdupomp_lthj_bankcard_listview_childicon());

		// Row 0 is always the use-card action. Rows are numbered to match getChildrenCount, so a
		// default card with two rows must show unbind at position 1.
		switch (childPosition) {
		case 0:
			actionText.setText(PluginLink.getStringupomp_lthj_use_thecard());
			actionIcon.setImageResource(PluginLink.getDrawableupomp_lthj_pay_icon());
			break;
		case 1:
			// The default card has no "set default" row, so it falls through to "unbind"
			if (!"1".equals(((GetBundleBankCardList) AppDataHolder
					.getInstance().bankCardList.get(groupPosition))
					.isDefault)) {
				actionText.setText(PluginLink.getStringupomp_lthj_set_default());
				actionIcon.setImageResource(PluginLink.getDrawableupomp_lthj_set_default_icon());
				break;
			}
		case 2:
			actionText.setText(PluginLink.getStringupomp_lthj_unbind());
			actionIcon.setImageResource(PluginLink.getDrawableupomp_lthj_unbind_icon());
			break;
		}
		return view;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every action row is selectable, so a child click is reported for each row.
		return true;
	}
}
