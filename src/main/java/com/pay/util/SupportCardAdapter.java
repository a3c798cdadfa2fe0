/*
 * List adapter that shows SupportCardActivity's banks, one row per bank, each with a name and two
 * display-only checkboxes for credit and debit support. It reads the bank list and the display
 * count from the activity on every call, so changing either changes what the list shows.
 */
package com.pay.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.GetBankService;
import com.unionpay.upomp.lthj.plugin.ui.SupportCardActivity;

public final class SupportCardAdapter extends BaseAdapter {
	private SupportCardActivity activity;

	public SupportCardAdapter(SupportCardActivity act) {
		activity = act;
	}

	/**
	 * Shows the smaller of the display count and the list size, and nothing for a null list. For
	 * example, a count of 10 with 4 banks gives 4, and a count of 5 with 8 banks gives 5.
	 */
	public int getCount() {
		if (SupportCardActivity.getBankList(activity) == null) {
			return 0;
		}

		if (SupportCardActivity.getDisplayCount(activity) > SupportCardActivity
				.getBankList(activity).size()) {
			return SupportCardActivity.getBankList(activity).size();
		}

		return SupportCardActivity.getDisplayCount(activity);
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater
				.from(activity);
		View view = inflater.inflate(PluginLink.getLayoutupomp_lthj_supportcard_bankitem(), null);

		TextView bankName = (TextView) view
				.findViewById(PluginLink.getIdupomp_lthj_sup_bank_item());
		CheckBox debitCard = (CheckBox) view
				.findViewById(PluginLink.getIdupomp_lthj_sup_debit_item());
		CheckBox creditCard = (CheckBox) view
				.findViewById(PluginLink.getIdupomp_lthj_sup_credit_item());
		// The checkboxes are unclickable and only mirror the bank's flags.
		debitCard.setClickable(false);
		creditCard.setClickable(false);

		if (null != SupportCardActivity.getBankList(activity)) {
			GetBankService bank = (GetBankService) SupportCardActivity.getBankList(
					activity).get(position);
			bankName.setText(bank.panBank);

			// Only the exact string 1 checks a box, and creditCard and debitCard must be non-null
			// because equals is called on them.
			if (bank.creditCard.equals("1")) {
				creditCard.setChecked(true);
			} else {
				creditCard.setChecked(false);
			}

			if (bank.debitCard.equals("1")) {
				debitCard.setChecked(true);
			} else {
				debitCard.setChecked(false);
			}
		}

		return view;
	}
}
