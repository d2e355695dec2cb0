/*
 * Reports grid item taps by index, or requests the system photos.
 */
package com.selvomex.moecam.activitys.callback;

public interface ShowRellCallback {

	/**
	 * 点击GridView item 监听
	 *
	 */
	void gridItemClick(int index);

	void gotoSystemPhoto();
	
}
