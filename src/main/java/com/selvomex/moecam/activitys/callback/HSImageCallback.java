package com.selvomex.moecam.activitys.callback;

import android.view.View;

/**
 * Callbacks from an image view for close, double click, resize.
 */
public interface HSImageCallback {
	
	/** 
	 * 关闭图片回调
	 * @param view
	 */
	void onHSImageClose(View view);

	/** 
	 * 双击图片回调
	 * @param view
	 */
	void onHSImageDoubleClick(View view);
	
	/** 
	 * 图片大小改变回调
	 */
	void onHSImageSizeChanged();
	
}
