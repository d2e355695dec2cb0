package com.selvomex.moecam.activitys.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.selvomex.moecam.activitys.callback.HSImageCallback;
import com.selvomex.moecam.utils.ValidateHelper;

/**
 * A sticker laid over the photo. The view fills its parent and draws its bitmap scaled and rotated
 * about the bitmap's origin (getMatrix), then moved by (getViewL, getViewT). A finger drags it; the
 * control at the bottom-right corner scales and rotates it about its centre; while focused it
 * shows a frame and a close control at the top-left corner. A touch outside the sticker is left to
 * the views beneath. Type 0 (bubbles) carries text, drawn into the bitmap.
 *
 * To paste it, BeautifyActivity draws createBitmap(getmBitmap(), 0, 0, w, h, getMatrix(), true) at
 * (getViewL() + getwW(), getViewT() + getwH()). That bitmap holds the transformed bounds with
 * their top-left corner at its origin, and (getwW, getwH) is that corner, so the pasted sticker
 * lands where it is shown.
 */
public class HSuperImageView extends View {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private int hsivId;
	private int hsivType;
	private HSImageCallback callback;
	private boolean isOnFocus = true;
	private String inputText;
	// 原图与显示图（气泡带文字）
	private Bitmap srcBitmap;
	private Bitmap mBitmap;
	// 缩放、旋转角度与平移
	private float scale = 1f;
	private float degree = 0f;
	private float viewL, viewT;
	private int mode = NONE;
	private float lastX, lastY;
	// 缩放旋转时固定的中心
	private float centerX, centerY;
	// 上次按下的时间，-1 为无
	private long lastDownTime = -1;
	// 控制点半径
	private float radius;
	private Paint bitmapPaint, framePaint, controlPaint, markPaint;

	public HSuperImageView(Context context, int drawableRes, int type, int screenW) {
		super(context);
		this.hsivType = type;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Mutable, so createBitmap always returns a new bitmap for compoundBitmaps to recycle.
		options.inMutable = true;
		srcBitmap = BitmapFactory.decodeResource(getResources(), drawableRes, options);
		// No density, so the pasted copy is drawn pixel for pixel.
		srcBitmap.setDensity(Bitmap.DENSITY_NONE);
		mBitmap = srcBitmap;

		float density = getResources().getDisplayMetrics().density;
		radius = 12 * density;
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(density);
		controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		controlPaint.setColor(Color.WHITE);
		markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		markPaint.setColor(Color.DKGRAY);
		markPaint.setStrokeWidth(2 * density);

		// Natural size up to half the screen, in the middle of the square display.
		scale = Math.min(1f, screenW / 2f / Math.max(mBitmap.getWidth(), mBitmap.getHeight()));
		placeCenter(screenW / 2f, screenW / 2f);
	}

	public HSuperImageView(Context context, int drawableRes, int type, int screenW, int id) {
		this(context, drawableRes, type, screenW);
		this.hsivId = id;
	}

	public void setHSIVId(int id) {
		this.hsivId = id;
	}

	public void setHSICallback(HSImageCallback callback) {
		this.callback = callback;
	}

	public boolean isOnFocus() {
		return isOnFocus;
	}

	public void setOnFocus(boolean isOnFocus) {
		this.isOnFocus = isOnFocus;
		invalidate();
	}

	public int getHsivType() {
		return hsivType;
	}

	public String getInputText() {
		return inputText;
	}

	/**
	 * Draws the text in the middle of the bubble, shrunk to fit 70% of its width.
	 */
	public void setInputText(String text) {
		this.inputText = text;
		Bitmap b = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
		b.setDensity(Bitmap.DENSITY_NONE);
		if (ValidateHelper.isNotEmptyString(text)) {
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(Color.BLACK);
			p.setTextAlign(Paint.Align.CENTER);
			p.setTextSize(b.getHeight() / 5f);
			float tw = p.measureText(text);
			if (tw > b.getWidth() * 0.7f) {
				p.setTextSize(p.getTextSize() * b.getWidth() * 0.7f / tw);
			}
			Paint.FontMetrics fm = p.getFontMetrics();
			new Canvas(b).drawText(text, b.getWidth() / 2f, b.getHeight() / 2f - (fm.ascent + fm.descent) / 2, p);
		}
		mBitmap = b;
		changed();
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	/**
	 * Not the view's own transform: the sticker's scale and rotation about the bitmap's origin,
	 * without the move.
	 */
	@Override
	public Matrix getMatrix() {
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		m.postRotate(degree);
		return m;
	}

	/**
	 * getMatrix followed by the move: how the sticker is shown.
	 */
	private Matrix getShowMatrix() {
		Matrix m = getMatrix();
		m.postTranslate(getViewL(), getViewT());
		return m;
	}

	/**
	 * The move, nudged so the bounds' corner falls on a whole pixel, where the pasted copy is drawn.
	 */
	public float getViewL() {
		return Math.round(viewL + getwW()) - getwW();
	}

	public float getViewT() {
		return Math.round(viewT + getwH()) - getwH();
	}

	/**
	 * @return the left of the bitmap's bounds under getMatrix
	 */
	public float getwW() {
		return getBounds().left;
	}

	/**
	 * @return the top of the bitmap's bounds under getMatrix
	 */
	public float getwH() {
		return getBounds().top;
	}

	private RectF getBounds() {
		RectF r = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		getMatrix().mapRect(r);
		return r;
	}

	/**
	 * Moves the sticker so the bitmap's centre is at (x, y).
	 */
	private void placeCenter(float x, float y) {
		float[] c = { mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f };
		getMatrix().mapPoints(c);
		viewL = x - c[0];
		viewT = y - c[1];
	}

	/**
	 * @return the corners top-left, top-right, bottom-right, bottom-left as shown
	 */
	private float[] getCorners() {
		int w = mBitmap.getWidth();
		int h = mBitmap.getHeight();
		float[] pts = { 0, 0, w, 0, w, h, 0, h };
		getShowMatrix().mapPoints(pts);
		return pts;
	}

	private void changed() {
		invalidate();
		if (callback != null) {
			callback.onHSImageSizeChanged();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(mBitmap, getShowMatrix(), bitmapPaint);
		if (isOnFocus) {
			float[] p = getCorners();
			Path frame = new Path();
			frame.moveTo(p[0], p[1]);
			frame.lineTo(p[2], p[3]);
			frame.lineTo(p[4], p[5]);
			frame.lineTo(p[6], p[7]);
			frame.close();
			canvas.drawPath(frame, framePaint);
			// Close: a cross on the top-left corner.
			float d = radius / 2;
			canvas.drawCircle(p[0], p[1], radius, controlPaint);
			canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, markPaint);
			canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, markPaint);
			// Scale and rotate: a diagonal on the bottom-right corner.
			canvas.drawCircle(p[4], p[5], radius, controlPaint);
			canvas.drawLine(p[4] - d, p[5] - d, p[4] + d, p[5] + d, markPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			float[] p = getCorners();
			if (isOnFocus && Math.hypot(x - p[0], y - p[1]) <= radius) {
				if (callback != null) {
					callback.onHSImageClose(this);
				}
				return true;
			}
			if (isOnFocus && Math.hypot(x - p[4], y - p[5]) <= radius) {
				mode = ZOOM;
				float[] c = { mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f };
				getShowMatrix().mapPoints(c);
				centerX = c[0];
				centerY = c[1];
			} else if (contains(x, y)) {
				mode = DRAG;
				if (lastDownTime >= 0 && event.getEventTime() - lastDownTime < ViewConfiguration.getDoubleTapTimeout()) {
					lastDownTime = -1;
					if (callback != null) {
						callback.onHSImageDoubleClick(this);
					}
				} else {
					lastDownTime = event.getEventTime();
				}
			} else {
				// Not ours: the views beneath and the other stickers get it.
				return false;
			}
			takeFocus();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				viewL += x - lastX;
				viewT += y - lastY;
				changed();
			} else if (mode == ZOOM) {
				// The corner follows the finger: the centre-to-corner line gives the size and the
				// angle, never smaller than a control.
				int w = mBitmap.getWidth();
				int h = mBitmap.getHeight();
				float half = (float) Math.hypot(w, h) / 2;
				scale = Math.max(radius / half, (float) Math.hypot(x - centerX, y - centerY) / half);
				degree = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX) - Math.atan2(h, w));
				placeCenter(centerX, centerY);
				changed();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			break;
		}
		lastX = x;
		lastY = y;
		return true;
	}

	/**
	 * Whether the view point (x, y) is on the sticker's bitmap.
	 */
	private boolean contains(float x, float y) {
		Matrix inverse = new Matrix();
		getShowMatrix().invert(inverse);
		float[] pt = { x, y };
		inverse.mapPoints(pt);
		return pt[0] >= 0 && pt[0] <= mBitmap.getWidth() && pt[1] >= 0 && pt[1] <= mBitmap.getHeight();
	}

	/**
	 * Focuses this sticker and takes the focus from the other stickers beside it.
	 */
	private void takeFocus() {
		ViewGroup parent = (ViewGroup) getParent();
		for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child != this && child instanceof HSuperImageView) {
				((HSuperImageView) child).setOnFocus(false);
			}
		}
		setOnFocus(true);
		changed();
	}
}
