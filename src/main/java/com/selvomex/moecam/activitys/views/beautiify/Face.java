/*
 * Builds a bottom panel for choosing stickers from the hosting BeautifyActivity's faceArraySmall.
 * Two text tabs pick the index range 0 to 14 or 15 to 25, and the strip of square thumbnails is
 * rebuilt on each tab switch. show and dismiss add and remove the panel on the given parent with
 * slide animations. A thumbnail click forwards its array index to the listener, and cancel or
 * confirm first close the panel and then notify it.
 */
package com.selvomex.moecam.activitys.views.beautiify;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.BeautifyActivity;
import com.selvomex.moecam.activitys.listener.OnBeautifyListener;

/**
 * 贴图操作类
 */
public class Face extends BeautifyOperation implements OnClickListener {

	// 视图
	private View view;
	// 操作项根布局
	private LinearLayout llOperationRoot;
	// 第一组贴图标签
	private TextView tvPPB;
	// 第二组贴图标签
	private TextView tvBZE;
	private HorizontalScrollView hsvTabs;
	// 贴图列表滚动视图
	private HorizontalScrollView hsvStamps;
	// 确认按钮
	private ImageButton btnConfirm;
	// 取消按钮
	private ImageButton btnCancel;
	// 点击事件
	private OnBeautifyListener listener;
	// 显示目标视图
	private ViewGroup parent;
	/**
	 * Must be a BeautifyActivity, because getBubbleView casts it to read faceArraySmall and the
	 * screen width.
	 */
	private Context context;

	public Face(Context context, ViewGroup parent) {
		this.context = context;
		this.parent = parent;
		init();
	}

	// 初始化
	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.mv_face, null);

		btnCancel = (ImageButton) view.findViewById(R.id.ib_cancel_face);
		btnConfirm = (ImageButton) view.findViewById(R.id.ib_confirm_face);
		llOperationRoot = (LinearLayout) view
				.findViewById(R.id.ll_face_item_root);

		tvPPB = (TextView) view.findViewById(R.id.tv_ppb_lab);
		tvBZE = (TextView) view.findViewById(R.id.tv_bze_lab);
		hsvStamps = (HorizontalScrollView) view
				.findViewById(R.id.hsv_faces_face);

		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

		tvPPB.setOnClickListener(this);
		tvBZE.setOnClickListener(this);

		// Opens on the first tab with indices 0 to 14, matching the colours set next.
		getBubbleView(0, 15);
		setLabStyle(0);
	}

	// 生成从 start 到 lenght - 1 的贴图
	private void getBubbleView(int start, int lenght) {
		BeautifyActivity ba = (BeautifyActivity) context;
		// Removes the previous range so that tab switches do not stack thumbnails.
		llOperationRoot.removeAllViews();
		int margin = (int) context.getResources().getDimension(
				R.dimen.camera_px_16);
		// Square side is one sixth of the screen width, with camera_px_16 margins on both sides.
		int wh = BeautifyActivity.screenW / 6;
		for (int i = start; i < ba.faceArraySmall.length; i++) {
			ImageView iv = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(wh, wh));
			lp.leftMargin = margin;
			lp.rightMargin = margin;
			iv.setLayoutParams(lp);
			iv.setImageResource(context.getResources().getIdentifier(
					ba.faceArraySmall[i], "drawable", context.getPackageName()));
			iv.setOnClickListener(this);
			// Stores the index into faceArraySmall, which onClick later hands to the listener.
			iv.setTag(i);
			llOperationRoot.addView(iv);
			// Ends after lenght - 1, so (15, 26) adds indices 15 to 25, or fewer if the array is
			// shorter.
			if (i == lenght - 1) {
				break;
			}
		}
	}

	@Override
	public void show() {
		// The width fills the parent, and the height is fixed by the camera_px_360 dimension.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) context
						.getResources().getDimension(R.dimen.camera_px_360));
		view.setAnimation(AnimationUtils.loadAnimation(context,
				R.anim.translate_bottom_in));
		parent.addView(view, lp);
	}

	@Override
	public void dismiss() {
		view.setAnimation(AnimationUtils.loadAnimation(context,
				R.anim.translate_bottom_out));
		parent.removeView(view);
	}

	// 点击响应
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ib_cancel_face:
			dismiss();
			if (listener != null) {
				listener.onCancel();
			}
			break;
		case R.id.ib_confirm_face:
			dismiss();
			if (listener != null) {
				listener.onConfirm();
			}
			break;
		case R.id.tv_ppb_lab:
			setLabStyle(0);
			// Scrolls back to the start so that the refilled strip is shown from its first
			// sticker.
			hsvStamps.smoothScrollTo(0, 0);
			getBubbleView(0, 15);
			break;
		case R.id.tv_bze_lab:
			setLabStyle(1);
			hsvStamps.smoothScrollTo(0, 0);
			getBubbleView(15, 26);
			break;
		default:
			// Reached only by the thumbnails, the one kind of view registered here without a known
			// id. The Integer tag becomes the sticker index.
			listener.onItemClick(Integer.valueOf(String.valueOf(v.getTag())));
			break;
		}
	}

	// 标签样式切换
	private void setLabStyle(int index) {
		// Index 0 or 1 highlights one tab in white. Index 2 grays both tabs, and other values
		// change nothing.
		switch (index) {
		case 0:
			tvPPB.setTextColor(Color.WHITE);
			tvBZE.setTextColor(Color.GRAY);
			break;
		case 1:
			tvPPB.setTextColor(Color.GRAY);
			tvBZE.setTextColor(Color.WHITE);
			break;
		case 2:
			tvPPB.setTextColor(Color.GRAY);
			tvBZE.setTextColor(Color.GRAY);
			break;
		}
	}

	public void setListener(OnBeautifyListener listener) {
		this.listener = listener;
	}

}
