package com.selvomex.moecam.brushwork;

import android.view.MotionEvent;

/**
 * Touch events of a SketchPadView.
 */
public interface ISketchPadCallback {

	/**
	 * 落笔
	 */
	void onTouchDown(SketchPadView sketchPadView, MotionEvent event);

	/**
	 * 抬笔
	 */
	void onTouchUp(SketchPadView sketchPadView, MotionEvent event);

	/**
	 * 画板从窗口移除
	 */
	void onDestroy(SketchPadView sketchPadView);
}
