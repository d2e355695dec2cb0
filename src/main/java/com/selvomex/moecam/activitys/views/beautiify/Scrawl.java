/*
 * Drives a doodle panel: a row of five brush-size icons, a row of eight swatches (seven colors and
 * an eraser), undo and redo buttons, and cancel and confirm. The panel only configures a
 * SketchPadView handed in through setBrushView(). It also acts as that pad's callback: the first
 * touch-down pushes the chosen size to the pad and swaps the hint label for undo and redo. Taps on
 * the rows move the highlight and, when a pad is set, change its stroke size, type or color.
 * setBrushView() must run before cancel or confirm is tapped, since those paths call the pad
 * directly.
 */
package com.selvomex.moecam.activitys.views.beautiify;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.listener.OnBeautifyListener;
import com.selvomex.moecam.brushwork.ISketchPadCallback;
import com.selvomex.moecam.brushwork.SketchPadView;

import java.util.ArrayList;
import java.util.List;

public class Scrawl extends BeautifyOperation implements OnClickListener,ISketchPadCallback {
	private Context context;
	private ViewGroup parent;
	private View view;
	private ImageButton btnCancel, btnConfirm, btnUndo, btnRedo;
	private LinearLayout llSizeBrush, llColorBrush;
	private TextView tvLab;
	private List<ImageView> ivSizeList;
	private List<ImageView> ivColorList;
	private SketchPadView brushview;
	/**
	 * Entry i is the stroke color for swatch i; only indices 0 to 6 are parsed, because the eighth
	 * swatch is the eraser.
	 */
	private String[] colorArray = new String[] { "#bf1d22", "#e0507c","#e4524b", "#0c9bdb", "#77b94b", "#ecd343", "#000000" };
	/**
	 * Eight swatch backgrounds: seven color swatches and a final eraser icon, matching the eight
	 * views built in getBrushView().
	 */
	private int[] colorDefArray = new int[] { R.drawable.ic_color_brush_1,R.drawable.ic_color_brush_2, R.drawable.ic_color_brush_3,R.drawable.ic_color_brush_4, R.drawable.ic_color_brush_5,R.drawable.ic_color_brush_6, R.drawable.ic_color_brush_7,R.drawable.ic_eraser_default};
	private int[] sizeDefArray = new int[] { R.drawable.ic_brush1_default,R.drawable.ic_brush2_default, R.drawable.ic_brush3_default,R.drawable.ic_brush4_default, R.drawable.ic_brush5_default};
	private int[] sizeSelArray = new int[] { R.drawable.ic_brush1_selected,R.drawable.ic_brush2_selected, R.drawable.ic_brush3_selected,R.drawable.ic_brush4_selceted, R.drawable.ic_brush5_selected };
	private OnBeautifyListener listener;
	// 选中的画笔大小，第一次落笔时交给画板
	private int brushSize = 15;

	public Scrawl(Context context, ViewGroup parent) {
		this.context = context;
		this.parent = parent;
		this.init();
	}

	private void init() {
		this.view = LayoutInflater.from(context).inflate(R.layout.mv_scrawl,null);
		this.btnCancel = (ImageButton) this.view.findViewById(R.id.ib_cancel_scrawl);
		this.btnConfirm = (ImageButton) this.view.findViewById(R.id.ib_confirm_scrawl);
		this.btnUndo = (ImageButton) this.view.findViewById(R.id.ib_undo_scrawl);
		this.btnRedo = (ImageButton) this.view.findViewById(R.id.ib_redo_scrawl);
		this.tvLab = (TextView) this.view.findViewById(R.id.tv_topic_scrawl_lab);
		this.llSizeBrush = (LinearLayout) this.view.findViewById(R.id.ll_size_brush_scrawl);
		this.llColorBrush = (LinearLayout) this.view.findViewById(R.id.ll_color_brush_scrawl);
		this.btnCancel.setOnClickListener(this);
		this.btnConfirm.setOnClickListener(this);
		this.btnUndo.setOnClickListener(this);
		this.btnRedo.setOnClickListener(this);
		this.getBrushView();
		// Both rows start on index 0, the smallest brush and the first color, which matches the
		// default brushSize of 15.
		this.setSizeSelected(0);
		this.setColorSelected(0);
	}

	private void getBrushView() {
		this.ivSizeList = new ArrayList<ImageView>();
		for (int i = 0; i < 5; i++) {
			ImageView ivSize = new ImageView(this.context);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, 
					LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 20;
			lp.rightMargin = 20;
			ivSize.setLayoutParams(lp);
			ivSize.setImageResource(sizeDefArray[i]);
			// sizeListener and colorListener are field initializers, so they are already set
			// before the constructor body reaches init().
			ivSize.setOnClickListener(sizeListener);
			// The tag holds the row index; the click listeners read it back to pick a size or a
			// color.
			ivSize.setTag(i);
			this.llSizeBrush.addView(ivSize);
			this.ivSizeList.add(ivSize);
		}

		this.ivColorList = new ArrayList<ImageView>();
		for (int i = 0; i < 8; i++) {
			ImageView ivColor = new ImageView(this.context);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 10;
			lp.rightMargin = 10;
			ivColor.setLayoutParams(lp);
			ivColor.setScaleType(ScaleType.CENTER);
			// The color sits in the background, so the image slot can carry only the selection
			// overlay set by setColorSelected().
			ivColor.setBackgroundResource(colorDefArray[i]);
			ivColor.setOnClickListener(colorListener);
			ivColor.setTag(i);
			this.llColorBrush.addView(ivColor);
			this.ivColorList.add(ivColor);
		}

	}

	private void setSizeSelected(int index) {
		int length = this.sizeDefArray.length;
		// Loops over five entries, matching the five views in ivSizeList; each icon gets either
		// its selected or its default drawable.
		for (int i = 0; i < length; i++) {
			if (i == index) {
				this.ivSizeList.get(i).setImageResource(this.sizeSelArray[i]);
			} else {
				this.ivSizeList.get(i).setImageResource(this.sizeDefArray[i]);
			}
		}
	}

	private void setColorSelected(int index) {
		int length = this.colorDefArray.length;
		for (int i = 0; i < length; i++) {
			if (i == index) {
				// The last index, 7, is the eraser: it swaps between its own selected and default
				// drawables, while color swatches get a shared overlay or no image, leaving the
				// background swatch visible.
				if (i == length - 1) {
					this.ivColorList.get(i).setImageResource(R.drawable.ic_eraser_selected);
				} else {
					this.ivColorList.get(i).setImageResource(R.drawable.ic_click_color_brush);
				}
			} else {
				if (i == length - 1) {
					this.ivColorList.get(i).setImageResource(R.drawable.ic_eraser_default);
				} else {
					this.ivColorList.get(i).setImageBitmap(null);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 取消或确认时，把画笔类型重置为画笔（非橡皮）:
		switch (id) {
		case R.id.ib_cancel_scrawl:
			this.brushview.setStrokeType(1);
			this.dismiss();
			if (this.listener != null) {
				this.listener.onCancel();
			}
			break;
		case R.id.ib_confirm_scrawl:
			this.brushview.setStrokeType(1);
			this.dismiss();
			if (this.listener != null) {
				this.listener.onConfirm();
			}
			break;
		case R.id.ib_undo_scrawl:
			if (this.brushview != null) {
				// Each undo or redo refreshes both button icons, since one step can change the
				// other direction too; an undo, for example, makes redo available.
				if (this.brushview.canUndo()) {
					this.brushview.undo();
					this.canUnReDo();
				}
			}
			break;
		case R.id.ib_redo_scrawl:
			if (this.brushview != null) {
				if (this.brushview.canRedo()) {
					this.brushview.redo();
					this.canUnReDo();
				}
			}
			break;

		}

	}

	@Override
	public void show() {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		Animation ani = AnimationUtils.loadAnimation(context, R.anim.translate_bottom_in);
    	view.setAnimation(ani);
		this.parent.addView(this.view, lp);
	}

	@Override
	public void dismiss() {
		Animation ani = AnimationUtils.loadAnimation(context, R.anim.translate_bottom_out);
    	view.setAnimation(ani);
		this.parent.removeView(this.view);
	}

	private OnClickListener sizeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = Integer.parseInt(String.valueOf(v.getTag()));
			setSizeSelected(id);
			// 设置画笔大小：
			int size = 15;
			// Index maps to size 15 + 5 × index, so tag 3 gives 30; any other tag keeps the
			// default 15.
			switch (id) {
			case 0:
				size = 15;
				break;
			case 1:
				size = 20;
				break;
			case 2:
				size = 25;
				break;
			case 3:
				size = 30;
				break;
			case 4:
				size = 35;
				break;

			}
			// Stored even when no pad is set, so onTouchDown() can apply it on the first stroke.
			brushSize = size;
			if (brushview != null) {
				brushview.setStrokeSize(size,1);
				// The same size is set for stroke types 1 and 2, so switching between a color and
				// the eraser keeps the width.
				brushview.setStrokeSize(size,2);			
			}
		}
	};

	private OnClickListener colorListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = Integer.parseInt(String.valueOf(v.getTag()));
			setColorSelected(id);
			// 设置画笔颜色:
			if (brushview != null) {
				// Indices 0 to 6 select type 1 with the parsed color; index 7, the eraser swatch,
				// selects type 2 and leaves the color unchanged.
				if (id < 7) {
					brushview.setStrokeType(1);
					brushview.setStrokeColor(Color.parseColor(colorArray[id]));
				} else {
					brushview.setStrokeType(2);
				}
			}
		}
	};

	private void showUnReButton(boolean isShow) {
		if (isShow) {
			this.btnUndo.setVisibility(View.VISIBLE);
			this.btnRedo.setVisibility(View.VISIBLE);
			this.tvLab.setVisibility(View.GONE);
			// The undo icon starts in its selected state because a stroke has just begun; redo
			// keeps whatever icon it already had.
			this.btnUndo.setImageResource(R.drawable.ic_undo_selected);
		} else {
			this.btnUndo.setVisibility(View.GONE);
			this.btnRedo.setVisibility(View.GONE);
			this.tvLab.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the pad's undo and redo availability and shows the selected or default icon for each;
	 * nothing changes while no pad is set.
	 */
	private void canUnReDo() {
		if (this.brushview != null) {
			if (this.brushview.canUndo()) {
				this.btnUndo.setImageResource(R.drawable.ic_undo_selected);
			} else {
				this.btnUndo.setImageResource(R.drawable.ic_undo_default);
			}
			if (this.brushview.canRedo()) {
				this.btnRedo.setImageResource(R.drawable.ic_redo_selected);
			} else {
				this.btnRedo.setImageResource(R.drawable.ic_redo_default);
			}
		}
	}

	@Override
	public void onTouchDown(SketchPadView sketchPadView, MotionEvent event) {
		// 第一次触摸下笔时，设置画笔为选中的大小，显示 undo，redo:
		if (this.brushview != null && this.tvLab.getVisibility() == View.VISIBLE) {
			// The label stays visible only until showUnReButton(true) hides it, so this size push
			// happens on the first touch-down alone.
			brushview.setStrokeSize(brushSize,1);
			brushview.setStrokeSize(brushSize,2);
		}
        showUnReButton(true);
	}

	@Override
	public void onTouchUp(SketchPadView sketchPadView, MotionEvent event) {
		
	}

	@Override
	public void onDestroy(SketchPadView sketchPadView) {
		
	}

	public void setListener(OnBeautifyListener listener) {
		this.listener = listener;
	}

	public void setBrushView(SketchPadView brushView) {
		// The size and color listeners skip pad updates while this is null; only brushSize is kept
		// until the first touch.
		this.brushview = brushView;
	}

}
