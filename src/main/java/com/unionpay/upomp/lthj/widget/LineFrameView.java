/*
 * A single-line text view, vertically centred, used as a plain text cell.
 */
package com.unionpay.upomp.lthj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One line of text in a row of the bound-card list, centred vertically in its frame.
 */
public class LineFrameView extends TextView {

	public LineFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		setSingleLine(true);
	}

	/**
	 * Only replaces the text; the single-line and gravity settings from the constructor still
	 * apply.
	 */
	public void setContentText(String text) {
		setText(text);
	}
}
