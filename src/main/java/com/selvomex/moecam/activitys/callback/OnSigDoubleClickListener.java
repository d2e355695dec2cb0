/*
 * Reports a double tap on text, passing that text along.
 */
package com.selvomex.moecam.activitys.callback;

public interface OnSigDoubleClickListener {

	/**
	 * 文字双击事件监听
	 * @param text
	 */
	void onDoubleClick(String text);
}
