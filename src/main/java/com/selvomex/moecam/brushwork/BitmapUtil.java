package com.selvomex.moecam.brushwork;

import android.graphics.Bitmap;

public class BitmapUtil {

	/**
	 * A copy of bmp with pixels of its own, so it stays valid when bmp (e.g. a view's drawing
	 * cache) is recycled or redrawn. Returns null for null, as getDrawingCache gives for a view
	 * that cannot be drawn.
	 */
	public static Bitmap duplicateBitmap(Bitmap bmp) {
		if (bmp == null) return null;
		return bmp.copy(Bitmap.Config.ARGB_8888, true);
	}
}
