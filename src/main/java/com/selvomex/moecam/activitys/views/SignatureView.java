/*
 * Draws two short labels, a name and a tag, stacked in the bottom-right corner, each with an
 * optional background box, and lets each be edited after a double tap. onDraw recomputes both
 * boxes from the current text every frame. onTouchEvent hit-tests taps against the boxes from the
 * last draw. A double tap passes the label's text to the listener and records which label was hit,
 * so that setContent then replaces that label.
 */
package com.selvomex.moecam.activitys.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.callback.OnSigDoubleClickListener;
import com.selvomex.moecam.brushwork.BitmapUtil;
import com.selvomex.moecam.utils.ValidateHelper;

public class SignatureView extends View {
	private Rect rectOne;
	private Rect rectTwo;
	private String content="@宝贝的名字";
	private String flag="#MoeCam";
	/**
	 * Text size in pixels for the label paint.
	 */
	private int size=40;
	private int txtColor=Color.WHITE;
	private int bgColor=Color.TRANSPARENT;
	private TextPaint paint;
	private Paint bgPaint;
	private Rect nameRect,flagRect;
	/**
	 * 0 means setContent edits the name and 1 means it edits the tag. The value is set by a double
	 * tap on the matching box.
	 */
	private int currentClickIndex=0;
	//图像是否保存，隐藏默认昵称text
	private boolean isShowName=true;
	//第一个签名双击事件
	private long firClickOne,secClickOne;
	private int countOne;
	//第二个签名双击事件
	private long firClickTwo,secClickTwo;
	private int countTwo;
	private Context context;
	private OnSigDoubleClickListener callback;
	public SignatureView(Context context) {
		super(context);
		this.context=context;
		init();
	}
	
	public SignatureView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		init();
	}
	
	private void init(){
		bgPaint=new Paint();
		bgPaint.setColor(bgColor);
		bgPaint.setTextSize(size);
		bgPaint.setStyle(Paint.Style.FILL);
		
		paint=new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paint.setColor(txtColor);
		paint.setTextSize(size);
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/HYLeMiaoTiJRegular.otf");
		paint.setTypeface(typeface);
	}
	
	/**
	 * Hides the name only while it still holds the default placeholder, so a capture taken
	 * afterwards leaves it out.
	 */
	public void preToBitmap(){
		if("@宝贝的名字".equals(content)){
			isShowName=false;
			invalidate();
		}
	}
	
	@Override
    protected void onDraw(Canvas canvas){
    	super.onDraw(canvas);
    	int w = canvas.getWidth();
		int h = canvas.getHeight();
    	canvas.drawARGB(0, 0, 0, 0);
		nameRect=getTextRect(content);
		flagRect=getTextRect(flag);
    	// Example: a 720 by 1280 canvas with name bounds 200 wide and 40 high gives rectOne as
    	// (500, 1120, 720, 1170), and the text baseline at x 510, y 1160.
    	rectOne=new Rect(w-nameRect.width()-20, h-nameRect.height()*4, w, h-nameRect.height()*3+10);
    	rectTwo=new Rect(w-flagRect.width()-20, h-flagRect.height()*2, w, h-flagRect.height()+10);
    	if(isShowName){
    		canvas.drawRect(rectOne, bgPaint);
        	canvas.drawText(content, w-nameRect.width()-10, h-nameRect.height()*3, paint);
    	}else{
    		// A transparent rect draws nothing visible, so neither the name nor its box appears.
    		Paint p=new Paint();
    		p.setColor(Color.TRANSPARENT);
        	canvas.drawRect(rectOne, p);
    	}
    	canvas.drawRect(rectTwo, bgPaint);
    	canvas.drawText(flag, w-flagRect.width()-10, h-flagRect.height(), paint);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The second tap in the box compares its time with the first, and the counters reset
			// either way. Taps at 0 and 600 ms report the name. Taps at 0 and 1200 ms report
			// nothing, and a third tap starts a new pair.
			if(rectOne.contains((int)event.getX(),(int)event.getY())){
				countOne++;
				if(countOne==1){
					firClickOne=System.currentTimeMillis();
				}else if(countOne==2){
					secClickOne=System.currentTimeMillis();
					if(secClickOne-firClickOne<1000){
						// The index changes only when a listener is set.
						if(callback!=null){
							callback.onDoubleClick(content);
							currentClickIndex=0;
						}
					}
					countOne=0;
					firClickOne=0;
					secClickOne=0;
				}
				return true;
			}else if(rectTwo.contains((int)event.getX(),(int)event.getY())){
				countTwo++;
				if(countTwo==1){
					firClickTwo=System.currentTimeMillis();
				}else if(countTwo==2){
					secClickTwo=System.currentTimeMillis();
					if(secClickTwo-firClickTwo<1000 && callback!=null){
						callback.onDoubleClick(flag);
						currentClickIndex=1;
					}
					countTwo=0;
					firClickTwo=0;
					secClickTwo=0;
				}
			}
			// Down events outside both boxes also end in return true, so the view consumes every
			// down event.
			break;
		default:
			return super.onTouchEvent(event);
		}
		return true;
	}
	
	/**
	 * 签名样式
	 * @param style
	 */
	public void setStyle(int style){
		// Styles 0 and 1 keep a transparent background, while 2 and 3 add a colored box. Any other
		// value leaves the colors as they are but still redraws.
		switch (style) {
		case 0:
			paint.setColor(Color.WHITE);
			bgPaint.setColor(Color.TRANSPARENT);
			break;
		case 1:
			paint.setColor(context.getResources().getColor(R.color.lab_style_red));
			bgPaint.setColor(Color.TRANSPARENT);
			break;
		case 2:
			paint.setColor(context.getResources().getColor(R.color.lab_style1_double_txt));
			bgPaint.setColor(context.getResources().getColor(R.color.lab_style1_double_bg));
			break;
		case 3:
			paint.setColor(context.getResources().getColor(R.color.lab_style2_double_txt));
			bgPaint.setColor(context.getResources().getColor(R.color.lab_style2_double_bg));
			break;
		default:
			break;
		}
		invalidate();
	}
	
	private Rect getTextRect(String str){
		Rect r=new Rect();
		paint.getTextBounds(str,0,str.length(),r);
		return r;
	}
	
	public void setContent(String text){
		if(ValidateHelper.isNotEmptyString(text)){
			String temp=text;
			// Longer text is cut to its first 20 characters. Text rejected by
			// ValidateHelper.isNotEmptyString changes nothing.
			if(text.length()>20){
				temp=text.substring(0,20);
			}
			if(currentClickIndex==0){
				content=temp;
			}else if(1==currentClickIndex){
				flag=temp;
			}
			invalidate();
		}
	}
	
	public Bitmap getCanvasBitmap(){
		// Returns what BitmapUtil.duplicateBitmap makes from the drawing cache. Call preToBitmap
		// first to leave out the placeholder name.
		this.setDrawingCacheEnabled(true);
		this.buildDrawingCache(true);
		Bitmap bmp = this.getDrawingCache(true);
		return BitmapUtil.duplicateBitmap(bmp);
	}
	
	public void setDoubleClick(OnSigDoubleClickListener callback){
		this.callback=callback;
	}
}
