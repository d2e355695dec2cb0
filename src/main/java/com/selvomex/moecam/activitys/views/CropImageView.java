/*
 * Keeps one matrix that maps the photo onto the square crop area. fit() rebuilds it from the
 * quarter-turn count and the fill mode, while touch gestures and retate90 change it in place.
 * onDraw and getCropImage both draw through the same matrix and crop size, so the saved image
 * matches what is shown. setHasWhite and a size change call fit(), which drops any drag or pinch
 * done by hand but keeps the quarter turns.
 */
package com.selvomex.moecam.activitys.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.open.crop.R;

/**
 * 类描述：裁剪视图，整个视图就是正方形裁剪区，图片在其下可拖动、缩放、旋转
 */
public class CropImageView extends View {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private Drawable drawable;
	//裁剪区的宽高
	private int cropW;
	private int cropH;
	//图片的变换：图片坐标 -> 视图坐标
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	//旋转角度 0/90/180/270
	private int degrees;
	//留白：整张图片放入裁剪区，白色底；否则铺满裁剪区
	private boolean hasWhite = false;
	//裁剪区四角
	private Drawable clipPoint;

	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist;

	public CropImageView(Context context) {
		super(context);
		clipPoint = getResources().getDrawable(R.drawable.clip_point);
	}

	/**
	 * 设置图片，w、h为裁剪区的宽高（视图布局之前即可正确显示）
	 */
	public void setDrawable(Drawable drawable, int w, int h) {
		this.drawable = drawable;
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		cropW = w;
		cropH = h;
		degrees = 0;
		fit();
		invalidate();
	}

	/**
	 * 留白：true 整张图片居中放入白底的裁剪区，false 铺满裁剪区
	 */
	public void setHasWhite(boolean hasWhite) {
		this.hasWhite = hasWhite;
		fit();
		invalidate();
	}

	/**
	 * 顺时针旋转90度（绕裁剪区中心）
	 */
	public void retate90() {
		// degrees records the turns so a later fit() keeps them; 270 + 90 wraps to 0.
		degrees = (degrees + 90) % 360;
		// Rotating the current matrix about the crop centre keeps the user's pan and zoom, unlike
		// a refit.
		matrix.postRotate(90, cropW / 2f, cropH / 2f);
		invalidate();
	}

	/**
	 * 裁剪区显示的图片，大小同视图
	 */
	public Bitmap getCropImage() {
		// The new bitmap starts transparent, so without hasWhite any uncovered part stays
		// transparent; the corner marks are not drawn into it.
		Bitmap bmp = Bitmap.createBitmap(cropW, cropH, Bitmap.Config.ARGB_8888);
		drawPhoto(new Canvas(bmp));
		return bmp;
	}

	//按当前角度把图片居中放入（留白）或铺满裁剪区
	private void fit() {
		matrix.reset();
		if (drawable == null) {
			return;
		}
		float dw = drawable.getIntrinsicWidth();
		float dh = drawable.getIntrinsicHeight();
		// A quarter turn swaps the photo's width and height.
		float rw = degrees % 180 == 0 ? dw : dh;
		float rh = degrees % 180 == 0 ? dh : dw;
		// For a 2000x1000 photo in a 1080 square, leaving white takes min(0.54, 1.08) = 0.54,
		// giving 1080x540 with bands above and below; filling takes 1.08, giving 2160x1080 with
		// the sides cut off.
		float scale = hasWhite ? Math.min(cropW / rw, cropH / rh) : Math.max(
				cropW / rw, cropH / rh);
		// The order matters: centre the photo on the origin, rotate and scale about that point,
		// then move it to the middle of the crop area.
		matrix.postTranslate(-dw / 2f, -dh / 2f);
		matrix.postRotate(degrees);
		matrix.postScale(scale, scale);
		matrix.postTranslate(cropW / 2f, cropH / 2f);
	}

	private void drawPhoto(Canvas canvas) {
		if (hasWhite) {
			canvas.drawColor(Color.WHITE);
		}
		if (drawable != null) {
			canvas.save();
			canvas.concat(matrix);
			drawable.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skipped when the laid-out size equals the one given to setDrawable, so layout does not
		// undo the fit or the user's gestures.
		if (w != cropW || h != cropH) {
			cropW = w;
			cropH = h;
			fit();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawPhoto(canvas);
		int pw = clipPoint.getIntrinsicWidth();
		int ph = clipPoint.getIntrinsicHeight();
		// One drawable serves all four corners, so each draw must follow its own setBounds.
		clipPoint.setBounds(0, 0, pw, ph);
		clipPoint.draw(canvas);
		clipPoint.setBounds(cropW - pw, 0, cropW, ph);
		clipPoint.draw(canvas);
		clipPoint.setBounds(0, cropH - ph, pw, cropH);
		clipPoint.draw(canvas);
		clipPoint.setBounds(cropW - pw, cropH - ph, cropW, cropH);
		clipPoint.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Each move rebuilds from this saved copy, so offsets do not pile up between move
			// events.
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers starting within 10 pixels of each other start no pinch, which also keeps the
			// later ratio from dividing by a tiny distance.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y);
				invalidate();
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					// The scale is relative to the start of the pinch: fingers going from 100 to
					// 150 pixels apart zoom the saved matrix by 1.5 about their first midpoint.
					float scale = newDist / oldDist;
					matrix.set(savedMatrix);
					matrix.postScale(scale, scale, mid.x, mid.y);
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers ends the gesture, so the photo does not jump to the
			// finger that stays down.
			mode = NONE;
			break;
		default:
			break;
		}
		// Every event is consumed, so the view receives the rest of each gesture after
		// ACTION_DOWN.
		return true;
	}

	//两指间距
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
