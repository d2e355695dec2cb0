/*
 * Reports double taps on the top or the bottom part.
 */
package com.selvomex.moecam.activitys.callback;

public interface MIMEWaterCallback {
	
	/** 
	 * 上部分双击回调
	 */
	void onTopDoubleClick();

	/** 
	 * 下部分双击回调
	 */
	void onBottomDoubleClick();
	
}
