/*
 * Stand-in for GPUImage's base filter, which renders no OpenGL here: a filter is the colour matrix
 * an image is drawn through. This one passes the image as it is.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageFilter {

	/**
	 * The colours the image is drawn through, or null to draw it as it is.
	 */
	public ColorMatrix getColorMatrix() {
		return null;
	}
}
