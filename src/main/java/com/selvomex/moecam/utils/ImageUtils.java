package com.selvomex.moecam.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.File;

/**
 * Decoding, scaling, watermarking and saving of photos.
 */
public class ImageUtils {

	/** Gap in pixels between the watermark and the bottom right corner of the photo. */
	private static final int WATERMARK_MARGIN = 10;

	/**
	 * Decodes the photo at path scaled down by a power of two, as far as its shorter side stays
	 * at least the screen width (the side of the square crop area). Returns null when the file
	 * cannot be decoded.
	 */
	public static Bitmap compressImageByDime(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int minSide = Math.min(options.outWidth, options.outHeight);
		int reqSide = Resources.getSystem().getDisplayMetrics().widthPixels;
		int inSampleSize = 1;
		// E.g. a 4000x3000 photo on a 1080-pixel-wide screen decodes at 2000x1500.
		while (minSide / (inSampleSize * 2) >= reqSide) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The bitmap stretched to exactly w x h.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * A copy of photo with watermark drawn in its bottom right corner. photo itself is left as
	 * it is.
	 */
	public Bitmap CanvasString(Bitmap photo, Bitmap watermark) {
		int w = photo.getWidth();
		int h = photo.getHeight();
		Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(photo, 0, 0, null);
		canvas.drawBitmap(watermark, w - watermark.getWidth() - WATERMARK_MARGIN,
				h - watermark.getHeight() - WATERMARK_MARGIN, null);
		return newBitmap;
	}

	/**
	 * Writes the bitmap as JPEG to share.jpg in the app's external cache folder (its internal
	 * cache folder when there is no external storage) and returns the file's path, or null when
	 * it cannot be written. Each call overwrites the previous file.
	 */
	public static String saveBitmapReturnPath(Bitmap bitmap, Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) dir = context.getCacheDir();
		String path = new File(dir, "share.jpg").getAbsolutePath();
		return FileUtil.writeImage(bitmap, path, 100) ? path : null;
	}
}
