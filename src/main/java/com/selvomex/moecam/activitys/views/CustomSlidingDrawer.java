/*
 * A SlidingDrawer that adds nothing of its own; its constructor passes the layout attributes
 * straight to the platform class.
 */
package com.selvomex.moecam.activitys.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * 抽屉
 */
@SuppressWarnings("deprecation")
public class CustomSlidingDrawer extends SlidingDrawer {

	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
