/*
 * Reports the first image loading successfully, and double taps.
 */
package com.selvomex.moecam.activitys.callback;

public interface WaterViewCallback {

	/**
	 * 首次显示图片加载成功回调
	 */
	void onCreated();
	
	
	void onDoubleClick();
}
