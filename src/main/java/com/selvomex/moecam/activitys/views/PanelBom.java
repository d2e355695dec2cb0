/*
 * A LinearLayout with no behaviour of its own, built only from layout XML attributes.
 */
package com.selvomex.moecam.activitys.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 底部面板
 */
public class PanelBom extends LinearLayout {

	public PanelBom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
