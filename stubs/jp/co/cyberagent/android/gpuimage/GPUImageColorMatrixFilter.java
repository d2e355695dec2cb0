/*
 * Stand-in for GPUImage's colour matrix filter: each colour becomes colour * colorMatrix (a 4x4
 * matrix, one row of r, g, b, a weights per output channel), mixed with the original colour by
 * intensity (0 the original, 1 the full matrix).
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageColorMatrixFilter extends GPUImageFilter {
	private float intensity;
	private float[] colorMatrix;

	public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
		this.intensity = intensity;
		this.colorMatrix = colorMatrix;
	}

	@Override
	public ColorMatrix getColorMatrix() {
		// android's ColorMatrix is 4x5: the same rows with an offset column, left at 0.
		float[] m = new float[20];
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				float identity = row == col ? 1f : 0f;
				m[row * 5 + col] = identity + (colorMatrix[row * 4 + col] - identity) * intensity;
			}
		}
		return new ColorMatrix(m);
	}
}
