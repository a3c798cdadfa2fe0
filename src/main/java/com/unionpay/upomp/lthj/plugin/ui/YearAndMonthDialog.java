/*
 * Lets the user pick a card date. The pickers' ranges are fixed from type in onCreate, and OK
 * formats the picked values, stores them encrypted through the JNI helper and writes them into the
 * field.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.sohu.pay.alipay.AliPayUtils;
import com.sohu.pay.demo.R;

import java.util.Calendar;

/**
 * Year and month pickers for a card's date. OK writes "MM/YY" into inputText and keeps the year
 * ("YY") and the month ("MM") encrypted in the holder: the year as its data, the month as its
 * signature, which the bind requests decrypt.
 */
public class YearAndMonthDialog extends Dialog implements View.OnClickListener {
	/** Years offered by the year picker after the first one. */
	private static final int YEARS = 20;
	private EditText inputText;
	private int type;
	private AliPayUtils holder;
	private NumberPicker yearPicker;
	private NumberPicker monthPicker;

	public YearAndMonthDialog(Context context, EditText inputText, int type, AliPayUtils holder) {
		super(context);
		this.inputText = inputText;
		this.type = type;
		this.holder = holder;
	}

	/**
	 * type must be set before the dialog is first shown: 0 picks an expiry date, from this year
	 * on; other types pick a date already past.
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.upomp_lthj_ab_expiry_hint);
		setContentView(R.layout.upomp_lthj_year_month);
		// Type 0 spans this year through twenty years on. Any other type spans the twenty years
		// before through this year; both ranges hold 21 values.
		int first = Calendar.getInstance().get(Calendar.YEAR) - (type == 0 ? 0 : YEARS);
		yearPicker = (NumberPicker) findViewById(R.id.upomp_lthj_ab_year);
		yearPicker.setMinValue(first);
		yearPicker.setMaxValue(first + YEARS);
		monthPicker = (NumberPicker) findViewById(R.id.upomp_lthj_ab_month);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		findViewById(R.id.upomp_lthj_ab_year_month_ok).setOnClickListener(this);
		findViewById(R.id.upomp_lthj_ab_year_month_cancel).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.upomp_lthj_ab_year_month_ok) {
			// Keeps two digits: a picked year ending in 05 gives "05" and month 3 gives "03", so
			// the field reads "03/05".
			String year = String.format("%02d", yearPicker.getValue() % 100);
			String month = String.format("%02d", monthPicker.getValue());
			// Each value is encrypted with its own length, which is always 2 after the formatting
			// above.
			holder.setEncryptedYear(JniMethod.getJniMethod().encryptConfig(year.getBytes(), year.length()));
			holder.setEncryptedMonth(JniMethod.getJniMethod().encryptConfig(month.getBytes(), month.length()));
			inputText.setText(month + "/" + year);
		}
		// OK and cancel both close the dialog; cancel leaves the field and the holder unchanged.
		dismiss();
	}
}
