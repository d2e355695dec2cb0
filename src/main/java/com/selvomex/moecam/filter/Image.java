package com.selvomex.moecam.filter;

import android.graphics.Bitmap;

/**
 * A photo being filtered: the source bitmap, its pixels in a buffer (ARGB, row by row) that the
 * filters change, and the result bitmap the buffer is copied into.
 */
public class Image {
	// 原图
	public Bitmap image;
	// 结果图, a copy of the source until copyPixelsFromBuffer
	public Bitmap destImage;
	public int width;
	public int height;
	// 像素缓冲
	public int[] colorArray;

	public Image(Bitmap image) {
		this.image = image;
		width = image.getWidth();
		height = image.getHeight();
		destImage = image.copy(Bitmap.Config.ARGB_8888, true);
		colorArray = new int[width * height];
		image.getPixels(colorArray, 0, width, 0, 0, width, height);
	}

	/**
	 * Writes the pixel buffer into destImage.
	 */
	public void copyPixelsFromBuffer() {
		destImage.setPixels(colorArray, 0, width, 0, 0, width, height);
	}

	public Bitmap getImage() {
		return destImage;
	}
}
