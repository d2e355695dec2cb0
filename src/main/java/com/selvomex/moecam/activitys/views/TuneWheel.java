/*
 * Draws a horizontal tick scale that the user drags to pick an integer value between 0 and a
 * maximum, and reports a derived offset from the scale's midpoint to a listener. Touch moves, and
 * any running Scroller animation through computeScroll, add pixel movement to mMove.
 * changeMoveAndValue turns each whole tick of that movement into a step of mValue, keeps the
 * leftover pixels, clamps the value and recomputes angle. onDraw then draws ticks centred on
 * mValue and shifted by the leftover, a fixed red centre line and dark side shading; sizes come
 * from onLayout.
 */
package com.selvomex.moecam.activitys.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

@SuppressLint("ClickableViewAccessibility")
public class TuneWheel extends View {
	
	/**
	 * Each mode constant doubles as the modulus that picks long ticks, and the half mode is also
	 * the factor that stores values in half steps.
	 */
	public static final int MOD_TYPE_HALF = 2;
	public static final int MOD_TYPE_ONE = 5;
	
	private static final int ITEM_MAX_HEIGHT = 50;
	private static final int ITEM_MIN_HEIGHT = 20;
	private static final int ITEM_REDLINE_HEIGHT = 40;
	/**
	 * Tick spacings in dp for the one-unit and half-unit modes.
	 */
	private static final int ITEM_ONE_DIVIDER = 10;
	private static final int ITEM_HALF_DIVIDER = 40;
	private static final int TEXT_SIZE = 18;
	
	private OnValueChangeListener mListener;
	private float mDensity;
	/**
	 * Pixel drag not yet turned into whole ticks; positive values move the scale towards higher
	 * values.
	 */
	private float mMove;
	private float mLastX;
	/**
	 * Value offset from the midpoint of the range, clamped to plus or minus half the maximum;
	 * this, not mValue, is what the listener receives.
	 */
	private float angle = 0;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mMinVelocity;
	private int mWidth;
	private int mHeight;
	private int mLineDivider = ITEM_ONE_DIVIDER;
	private int mValue = 25;
	private int mMaxValue = 50;
	private int mModType = MOD_TYPE_ONE;
	
	public interface OnValueChangeListener{
		void onValueChange(float value);
	}
	
	public TuneWheel(Context context){
		super(context);
		init();
	}
	
	public TuneWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		mDensity = getContext().getResources().getDisplayMetrics().density;
		mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
	}
	
	/**
	 * Besides building the drawable, sets the view padding to the border width on three sides, and
	 * that padding bounds where drawScaleLine may draw ticks.
	 */
	private GradientDrawable createBackground(){
		float borderWidth = 4 * mDensity;
		float radius = 6 * mDensity;
		int strokeColor = Color.parseColor("#FF666666");
		setPadding((int)borderWidth, (int)borderWidth, (int)borderWidth, 0);
		GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF999999, Color.WHITE, 0xFF999999});
		bg.setCornerRadius(radius);
		bg.setStroke((int)borderWidth, strokeColor);
		return bg;
	}
	
	/**
	 * In half mode both numbers are stored doubled, e.g. value 10 and max 20 become 20 and 40 with
	 * 40 dp per tick, so each tick is half a unit. Any other modType keeps the old mode and range
	 * but still resets the drag and reports.
	 */
	public void initViewParam(int value, int maxValue, int modType){
		
		switch (modType) {
		case MOD_TYPE_HALF:
			mModType = MOD_TYPE_HALF;
			mLineDivider = ITEM_HALF_DIVIDER;
			mValue = value * MOD_TYPE_HALF;
			mMaxValue = maxValue * MOD_TYPE_HALF;
			break;
		case MOD_TYPE_ONE:
			mModType = MOD_TYPE_ONE;
			mLineDivider = ITEM_ONE_DIVIDER;
			mValue = value;
			mMaxValue = maxValue;
			break;
			
		default:
			break;
		}
		
		
		invalidate();
		mLastX = 0.0f;
		mMove = 0.0f;
		// Integer division: value 25 of max 50 gives angle 0, and value 50 gives 25.
		angle = mValue - mMaxValue/ 2;
		
		notifyValueChange();
		
	}

	public void setValueChangeListener(OnValueChangeListener listener){
		this.mListener = listener;
	}
	
	public float getValue(){
		return mValue;
	}
	
	/**
	 * Caches the size used by the drawing code; drawing before layout works with width 0.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		this.mWidth = getWidth();
		this.mHeight = getHeight();
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Order matters: ticks first, then the red line over them, then the shading on top of
		// both.
		super.onDraw(canvas);
		drawScaleLine(canvas);
		drawMiddleLine(canvas);
		drawShader(canvas);
	}
	
	/**
	 * Darkens the left and right quarters of the view.
	 * @param canvas
	 */
	private void drawShader(Canvas canvas) {
		Paint pNormal = new Paint();
		pNormal.setColor(Color.parseColor("#991f1e1e"));
		
		// For a 400 px wide view this covers 0 to 100 and 300 to 400.
		canvas.drawRect(0, 0, getWidth()/4, getHeight(), pNormal);
		canvas.drawRect(getWidth()/4*3, 0, getWidth(), getHeight(), pNormal);
	}
	
	private void drawWheel(Canvas canvas) {
	}
	
	/**
	 * Draws the scale ticks to the right and left of the current value.
	 * @param canvas
	 */
	private void drawScaleLine(Canvas canvas) {
		canvas.save();
		Paint pNormal = new Paint();
		pNormal.setStrokeWidth(1);
		pNormal.setColor(Color.WHITE);
		
		TextPaint textNormal = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textNormal.setColor(Color.WHITE);
		textNormal.setTextSize(TEXT_SIZE * mDensity);
		int maxSize = mWidth;
		
		// The current value sits at the centre; subtracting the leftover drag slides the scale
		// with the finger between whole-tick steps.
		float startX = mWidth / 2 - mMove;
		float endX = 0;
		int startY = getPaddingTop();
		float lineheight = ITEM_MIN_HEIGHT * mDensity;
		float lineheightzhong = 30 * mDensity;
		float lineheightdecade = ITEM_MAX_HEIGHT * mDensity;
		float iWidth = Layout.getDesiredWidth("0", textNormal);
		int i = 0 , drawStart = 0;
		// drawStart grows by one tick spacing per pass, so the loop walks about a view width of
		// ticks on each side of the centre.
		while(drawStart <= maxSize){
			String drawText = String.valueOf(mValue + i);
			int iDrawTextLen = drawText.length();
			
			// ticks to the right
			endX = startX +  mLineDivider * i * mDensity;
			if( endX + this.getPaddingRight() < this.mWidth ){
				// Long ticks fall on multiples of the mode constant: every fifth value in one
				// mode, and every second stored value (each whole unit) in half mode.
				if((mValue + i) % mModType == 0){
					// Ticks past the maximum are skipped, so the scale ends at mMaxValue.
					if((mValue + i)<=mMaxValue){
						canvas.drawLine(endX, startY, endX, lineheightdecade, pNormal);
					}
				}else{
					if((mValue + i)<=mMaxValue) {
						canvas.drawLine(endX, startY+lineheightzhong, endX, lineheight, pNormal);
					}
				}
			}
			
			// ticks to the left
			endX = startX - mLineDivider * i * mDensity;
			if (endX > this.getPaddingLeft()) {
				if((mValue - i) % mModType == 0){
					// Negative values get no tick, so the scale starts at 0.
					if ((mValue - i) >=0){
						canvas.drawLine(endX, startY, endX, lineheightdecade, pNormal);
					}
				}else {
					if ((mValue - i)>=0) {
						canvas.drawLine(endX, startY+lineheightzhong, endX, lineheight, pNormal);
					}
				}
			}
			
			i++;
			drawStart += mLineDivider * 1 * mDensity;
		}
		canvas.restore();
	}
	
	private float countLeftStart(int textLength, float orignal, float width){
		float start = orignal;
		if (textLength < 20) {
			start = orignal - 1 * width / 2;
		}else {
			start = orignal - width * 2 / 2;
		}
		return start;
	}
	
	/**
	 * Draws the red indicator line in the middle.
	 * @param canvas
	 */
	private void  drawMiddleLine(Canvas canvas) {
		canvas.save();
		Paint middleLinenNormal = new Paint();
		middleLinenNormal.setStrokeWidth(4);
		middleLinenNormal.setColor(Color.RED);
		// Sits at the horizontal centre, where the current value's tick is drawn when there is no
		// leftover drag.
		canvas.drawLine(mWidth/2, 10*mDensity, mWidth/2, ITEM_REDLINE_HEIGHT*mDensity, middleLinenNormal);
		canvas.restore();
		}
		
	/**
	 * touch event
	 */
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float curX = event.getX();
		
		if(mVelocityTracker == null){
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Stops any running Scroller animation and restarts the drag from the touch point.
			mScroller.forceFinished(true);
			mLastX = curX;
			mMove = 0.0f;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Returns before mLastX is updated; the next gesture resets it on ACTION_DOWN.
			return false;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left gives a positive delta, which raises the value.
			float move = mLastX - curX;
			mMove += move;
			changeMoveAndValue();
			break;
		default:
			break;
		}
		this.mLastX = curX;
		return true;
	}
	
	private void countVelocityTracker(MotionEvent event){
	}
	
	private void changeMoveAndValue(){	
		// Uses the fractional tick count, so angle changes smoothly during a drag: with 20 px per
		// tick (10 dp at density 2), value 25, max 50 and mMove 10, angle is 0.5.
		angle = mValue + (mMove / (mLineDivider * mDensity)) - mMaxValue/ 2;
		
	    if (Math.abs(angle) > (mMaxValue/ 2)){
	    	angle = ((angle <= 0) ? (-mMaxValue/ 2) : (mMaxValue/ 2));
		}
		
		// Truncates toward zero: with 20 px per tick, mMove 45 gives 2 ticks, mValue rises by 2
		// and mMove keeps the 5 px remainder; mMove -45 steps down by 2 and keeps -5.
		int tValue = (int) (mMove / (mLineDivider * mDensity));
		
		if(Math.abs(tValue) > 0 ) {
			mValue += tValue;
			mMove -= mLineDivider * tValue * mDensity;
			// Reaching either end pins the value, drops the remainder and stops any scroll so the
			// scale cannot drift past the limit.
			if(mValue <= 0 || mValue > mMaxValue){
				mValue = (mValue <= 0) ? 0: mMaxValue;
				mMove = 0;
				mScroller.forceFinished(true);
			}
		}
		
		notifyValueChange();
		
		postInvalidate();
	}
	
	/**
	 * Rounds the remaining move to the nearest tick and clamps the value.
	 */
	private void countMoveEnd(){	
		angle = mValue + (mMove / (mLineDivider * mDensity)) - mMaxValue/2;
		
	    if (Math.abs(angle) > (mMaxValue/2)){
	    	angle = ((angle <= 0) ? (-mMaxValue/2) : (mMaxValue/2));
		}
		
		// Unlike changeMoveAndValue this rounds, so 12 px at 20 px per tick counts as one tick;
		// all leftover drag is then dropped.
		int tValue = Math.round(mMove / (mLineDivider * mDensity));
		
		mValue += tValue;
		mValue = (mValue <= 0) ? 0 : mValue;
		mValue = (mValue > mMaxValue) ? mMaxValue : mValue;
		
		mLastX = 0.0f;
		mMove = 0.0f;
		
		notifyValueChange();
		
		postInvalidate();
	}
	
	private void notifyValueChange() {
		if(mListener != null){
			// In half mode angle is counted in half steps, so it is halved to report whole units.
			if(mModType == MOD_TYPE_ONE){
				mListener.onValueChange(getAngle(angle));
			}
			if(mModType == MOD_TYPE_HALF){
				mListener.onValueChange(getAngle((angle / MOD_TYPE_HALF)));
			}
		}
	}
	
	private float getAngle(float angle) {
		// Rounds to one decimal; US symbols keep the decimal separator a dot, so Float.valueOf can
		// parse the text in any locale.
		DecimalFormat format = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
		return Float.valueOf(format.format(angle));
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();
		// Each animation frame feeds the scroller's new x into the same drag path as a touch move,
		// using mLastX as the previous position.
		if(mScroller.computeScrollOffset()){
			if(mScroller.getCurrX() != mScroller.getFinalX()){
				int xPosition = mScroller.getCurrX();
				float move = mLastX - xPosition;
					mMove += move;
					changeMoveAndValue();
					mLastX = xPosition;
			}
		}
	}
	
	/**
	 * Restores value 25 with no offset and reports angle 0; the range and mode set by
	 * initViewParam are kept.
	 */
	public void reRevert() {
		mValue = 25;
		angle = 0;
		mMove = 0.0f;
		notifyValueChange();
		invalidate();
	}

}
