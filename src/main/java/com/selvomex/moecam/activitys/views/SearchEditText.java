/*
 * An EditText with nothing added; its single constructor lets it be inflated from layout XML.
 */
package com.selvomex.moecam.activitys.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The input box of dialog_input.
 */
public class SearchEditText extends EditText {

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
