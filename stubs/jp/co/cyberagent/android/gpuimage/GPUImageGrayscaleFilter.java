/*
 * Stand-in for GPUImage's grayscale filter: each colour becomes its luminance.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageGrayscaleFilter extends GPUImageFilter {

	@Override
	public ColorMatrix getColorMatrix() {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0f);
		return matrix;
	}
}
