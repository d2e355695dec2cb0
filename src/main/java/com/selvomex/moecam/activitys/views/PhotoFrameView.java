/*
 * Draws a frame bitmap across the whole view and can return the view's rendered content as a
 * bitmap. Every constructor runs init, which builds the paints and decodes a default frame
 * resource. setPhotoFrame swaps in another resource and redraws, and onDraw always renders
 * whichever frame is current.
 */
package com.selvomex.moecam.activitys.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selvomex.moecam.R;
import com.selvomex.moecam.brushwork.BitmapUtil;
import com.selvomex.moecam.utils.ImageUtils;

public class PhotoFrameView extends View {
	//视图的宽
	private int width;
	private int height;
	//相框
	private Bitmap firstBitmap;
	
	private Paint bgpaint;
	private Paint framepaint;
	private Bitmap bitmap;

	public PhotoFrameView(Context context) {
		super(context);
		init();
	}
	
	public PhotoFrameView(Context context,AttributeSet set){
		super(context,set);
		init();
	}
	
	/**
	 * firstBitmap is assigned after init so the frame passed in replaces the default that init
	 * decodes.
	 */
	public PhotoFrameView(Context context,AttributeSet set,Bitmap firstbitmap) {
		super(context,set);
		init();
		firstBitmap = firstbitmap;
	}

	public PhotoFrameView(Context context, Bitmap bitmap) {
		super(context);
		// Assigned before init so that init can read the bitmap's width.
		this.bitmap = bitmap;
		init();
	}
	private void init() {
		if (bitmap != null) {
			width = bitmap.getWidth();
			// Height copies the width, giving a square size.
			height = width;
		}
		bgpaint = new Paint();
		bgpaint.setAntiAlias(true);// 抗锯齿
		bgpaint.setStyle(Paint.Style.FILL);// 实心

		framepaint = new Paint();
		framepaint.setAntiAlias(true);
		framepaint.setStyle(Paint.Style.STROKE);
		firstBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.photo_frame_600_1);
	}

	public void setPhotoFrame(int bitmapResources) {
		firstBitmap = BitmapFactory.decodeResource(getResources(),bitmapResources);
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//清屏
		canvas.drawARGB(0, 0, 0, 0);
      	// The current frame is passed through ImageUtils.zoomBitmap with the canvas width and
      	// height, then drawn at the top-left corner.
      	canvas.drawBitmap(ImageUtils.zoomBitmap(firstBitmap,canvas.getWidth(),canvas.getHeight()), 0, 0, bgpaint);
	}

	public Bitmap getBoundBitmap() {
		// Renders the view through its drawing cache and returns what BitmapUtil.duplicateBitmap
		// makes from that cache.
		this.setDrawingCacheEnabled(true);
		this.buildDrawingCache(true);
		Bitmap bmp = this.getDrawingCache(true);
		return BitmapUtil.duplicateBitmap(bmp);
	}
}
