package com.selvomex.moecam.activitys.views.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the photo scaled to w x h. A finger drawn over it turns the blocks along its path into
 * mosaic: each block of the block size takes the colour of the original pixel at its centre. With
 * revert on, the finger restores the original pixels instead. The photo given is never changed;
 * the work is done on a copy, which getmBitmap returns.
 */
public class MosaicView extends View {
	// 原图
	private Bitmap srcBitmap;
	// 绘制结果
	private Bitmap mBitmap;
	private Canvas mCanvas;
	// 视图大小
	private int viewW, viewH;
	// 马赛克块大小（视图像素）
	private int blockSize = 15;
	private boolean isRevert = false;
	// Draw over the result, replacing its pixels rather than blending with them.
	private Paint paint, blockPaint;
	private float lastX, lastY;

	public MosaicView(Context context, Bitmap bitmap, int w, int h) {
		super(context);
		this.viewW = w;
		this.viewH = h;
		setLayoutParams(new ViewGroup.LayoutParams(w, h));
		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		blockPaint = new Paint();
		blockPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		this.srcBitmap = bitmap;
	}

	/**
	 * Starts over from this photo. A null bitmap leaves nothing to show.
	 */
	public void setBitmap(Bitmap bitmap) {
		srcBitmap = bitmap;
		mBitmap = null;
		invalidate();
	}

	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}

	/**
	 * Readies the working copy of the photo; what was drawn so far is kept.
	 */
	public void init() {
		result();
		invalidate();
	}

	/**
	 * The working copy, made from the photo when first needed.
	 */
	private Bitmap result() {
		if (mBitmap == null && srcBitmap != null) {
			mBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
			mCanvas = new Canvas(mBitmap);
		}
		return mBitmap;
	}

	public void setRevert(boolean isRevert) {
		this.isRevert = isRevert;
	}

	/**
	 * @return the photo with the mosaic drawn so far
	 */
	public Bitmap getmBitmap() {
		return result();
	}

	/**
	 * Restores the whole photo.
	 */
	public void clearAll() {
		if (mBitmap != null) {
			mCanvas.drawBitmap(srcBitmap, 0, 0, paint);
			invalidate();
		}
	}

	/**
	 * Lets go of the photo and the result, which may now be the activity's bitmap, so neither is
	 * recycled.
	 */
	public void exit() {
		srcBitmap = null;
		mBitmap = null;
		mCanvas = null;
	}

	/**
	 * Recycles a result still held (an edit never confirmed) and lets go of everything.
	 */
	public void clearCache() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		exit();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (result() != null) {
			canvas.drawBitmap(mBitmap, null, new Rect(0, 0, viewW, viewH), null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (result() == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			drawAt(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// Steps of half a block along the segment, so a quick finger leaves no gaps.
			float dist = (float) Math.hypot(x - lastX, y - lastY);
			int steps = Math.max(1, (int) (dist / (blockSize / 2f)));
			float fromX = lastX, fromY = lastY;
			for (int i = 1; i <= steps; i++) {
				drawAt(fromX + (x - fromX) * i / steps, fromY + (y - fromY) * i / steps);
			}
			break;
		}
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}

	/**
	 * Mosaics (or restores) the block under the view point (x, y) and the eight round it.
	 */
	private void drawAt(float x, float y) {
		float scale = mBitmap.getWidth() / (float) viewW;
		int size = Math.max(1, Math.round(blockSize * scale));
		int col = (int) (x * mBitmap.getWidth() / viewW) / size;
		int row = (int) (y * mBitmap.getHeight() / viewH) / size;
		for (int r = row - 1; r <= row + 1; r++) {
			for (int c = col - 1; c <= col + 1; c++) {
				Rect block = new Rect(c * size, r * size, (c + 1) * size, (r + 1) * size);
				if (!block.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) {
					continue;
				}
				if (isRevert) {
					mCanvas.drawBitmap(srcBitmap, block, block, paint);
				} else {
					blockPaint.setColor(srcBitmap.getPixel(block.centerX(), block.centerY()));
					mCanvas.drawRect(block, blockPaint);
				}
			}
		}
	}
}
