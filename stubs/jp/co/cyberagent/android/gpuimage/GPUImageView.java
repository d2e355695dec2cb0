/*
 * Stand-in for GPUImage's view, which renders no OpenGL here: it shows the image given to setImage
 * drawn through the filter given to setFilter (a plain GPUImageFilter until then), and
 * getFilterBitmap draws the image through the filter into a new bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.ImageView;

public class GPUImageView extends ImageView {
	private Bitmap image;
	private GPUImageFilter filter = new GPUImageFilter();

	public GPUImageView(Context context) {
		super(context);
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
		requestRender();
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
		requestRender();
	}

	/**
	 * Shows the image through the filter anew.
	 */
	public void requestRender() {
		setColorFilter(colorFilter());
		setImageBitmap(image);
	}

	/**
	 * @return a new bitmap of the image's size: the image drawn through the filter
	 */
	public Bitmap getFilterBitmap() {
		Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(),
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(colorFilter());
		new Canvas(result).drawBitmap(image, 0, 0, paint);
		return result;
	}

	private ColorMatrixColorFilter colorFilter() {
		ColorMatrix matrix = filter.getColorMatrix();
		return matrix == null ? null : new ColorMatrixColorFilter(matrix);
	}
}
