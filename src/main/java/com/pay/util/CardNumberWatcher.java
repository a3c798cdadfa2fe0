/*
 * Reformats a card number field after every edit into groups of four digits, stripping any spaces
 * first and rebuilding them.
 */
package com.pay.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a card number in groups of four digits split by spaces ("6222 0212 3456"), cursor at
 * the end.
 */
public final class CardNumberWatcher implements TextWatcher {
	private EditText editText;

	public CardNumberWatcher(EditText editText) {
		this.editText = editText;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Old spaces are removed first so a deletion in the middle regroups every digit after it.
		String digits = s.toString().replace(" ", "");
		StringBuffer grouped = new StringBuffer();
		for (int i = 0; i < digits.length(); i++) {
			// A space goes before the 5th, 9th, 13th digit: "62220212" becomes "6222 0212".
			if (i > 0 && i % 4 == 0) {
				grouped.append(' ');
			}
			grouped.append(digits.charAt(i));
		}
		// Replacing the text calls this again, which then finds nothing to change.
		if (!grouped.toString().equals(s.toString())) {
			s.replace(0, s.length(), grouped);
			// The cursor is moved to the end because replacing the whole text does not keep it
			// where the user typed.
			editText.setSelection(s.length());
		}
	}
}
