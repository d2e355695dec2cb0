package com.selvomex.moecam.activitys.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws a rectangle round itself while selected.
 */
public class BoundTextView extends TextView {
	private boolean isSelect = false;
	private Paint boundPaint;

	public BoundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		boundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		boundPaint.setColor(Color.WHITE);
		boundPaint.setStyle(Paint.Style.STROKE);
		boundPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSelect) {
			// Inset by half the stroke so the whole line stays inside the view.
			float half = boundPaint.getStrokeWidth() / 2;
			canvas.drawRect(getScrollX() + half, getScrollY() + half, getScrollX() + getWidth() - half,
					getScrollY() + getHeight() - half, boundPaint);
		}
	}
}
