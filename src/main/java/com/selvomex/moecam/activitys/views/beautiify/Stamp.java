/*
 * Shows a sticker picker with four category tabs over one horizontal strip of thumbnails, plus
 * cancel and confirm, and reports picks to an OnBeautifyListener. Thumbnail names come from the
 * hosting BeautifyActivity's stampArraySmall, so the context must be that activity. Each tab
 * rebuilds the strip from a slice of that array, and a thumbnail tap reports its index in the
 * whole array, not its position within the tab. The strip starts on the first tab, entries 0 to 6.
 */
package com.selvomex.moecam.activitys.views.beautiify;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.BeautifyActivity;
import com.selvomex.moecam.activitys.listener.OnBeautifyListener;

public class Stamp extends BeautifyOperation implements OnClickListener {
	private Context context;
	private ViewGroup parent;
	private View view;
	private ImageButton btnCancel, btnConfirm;
	private LinearLayout llOperationRoot;
	private TextView tvStamp, tvTxt, tvFace, tvOther;
	private HorizontalScrollView hsvStamps;
	private OnBeautifyListener listener;

	public Stamp(Context context, ViewGroup parent) {
		this.context = context;
		this.parent = parent;
		this.init();
	}

	private void init() {
		this.view = LayoutInflater.from(context).inflate(R.layout.mv_stamp,null);
		this.btnCancel = (ImageButton) this.view.findViewById(R.id.ib_cancel_stamp);
		this.btnConfirm = (ImageButton) this.view.findViewById(R.id.ib_confirm_stamp);
		this.llOperationRoot = (LinearLayout) this.view.findViewById(R.id.ll_stamp_item_root);
		this.tvTxt = (TextView) this.view.findViewById(R.id.tv_text_lab);
		this.tvFace = (TextView) this.view.findViewById(R.id.tv_face_lab);
		this.tvStamp = (TextView) this.view.findViewById(R.id.tv_stamp_lab);
		this.tvOther = (TextView) this.view.findViewById(R.id.tv_other_lab);
		this.hsvStamps = (HorizontalScrollView) this.view.findViewById(R.id.hsv_stamps_stamp);
		this.btnCancel.setOnClickListener(this);
		this.btnConfirm.setOnClickListener(this);
		this.tvFace.setOnClickListener(this);
		this.tvStamp.setOnClickListener(this);
		this.tvTxt.setOnClickListener(this);
		this.tvOther.setOnClickListener(this);
		this.getBubbleView(0, 7);
		this.setLabStyle(0);
	}

	/**
	 * Clears the strip and adds one square thumbnail per entry from index start up to lenght - 1;
	 * the second argument is an end index, so (7, 18) adds entries 7 to 17. The loop also stops at
	 * the end of the array if that comes first.
	 */
	private void getBubbleView(int start, int lenght) {
		BeautifyActivity ba = (BeautifyActivity) this.context;
		this.llOperationRoot.removeAllViews();
		int margin = (int) this.context.getResources().getDimension(R.dimen.camera_px_16);
		// Each thumbnail is a sixth of the screen width, so it is 180 px square on a 1080 px
		// screen.
		int wh = BeautifyActivity.screenW/6;
		for (int i = start; i < ba.stampArraySmall.length; i++) {
			ImageView iv = new ImageView(this.context);
			LayoutParams lp = new LayoutParams(new ViewGroup.LayoutParams(wh,wh));
			lp.leftMargin = margin;
			lp.rightMargin = margin;
			iv.setLayoutParams(lp);
			// Entries are drawable names that are resolved to resource ids at run time.
			iv.setImageResource(this.context.getResources().getIdentifier(ba.stampArraySmall[i],"drawable", this.context.getPackageName()));
			iv.setOnClickListener(this);
			// The tag is the index in the whole array, which onClick() passes on to the listener.
			iv.setTag(i);
			this.llOperationRoot.addView(iv);
			if (i == lenght - 1) {
				break;
			}
		}

	}

	@Override
	public void show() {
		// Unlike the other panels, the height is fixed by the camera_px_360 dimension rather than
		// wrapping the content.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) this.context.getResources().getDimension(R.dimen.camera_px_360));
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

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_cancel_stamp) {
			this.dismiss();
			if (this.listener != null) {
				this.listener.onCancel();
			}
		} else if (id == R.id.ib_confirm_stamp) {
			this.dismiss();
			if (this.listener != null) {
				this.listener.onConfirm();
			}
		} else if (id == R.id.tv_stamp_lab) {
			this.setLabStyle(0);
			// Scrolling back to the start keeps the new slice from opening at the old scroll
			// offset.
			this.hsvStamps.smoothScrollTo(0, 0);
			this.getBubbleView(0, 7);
		} else if (id == R.id.tv_text_lab) {
			this.setLabStyle(1);
			this.hsvStamps.smoothScrollTo(0, 0);
			// The tabs cover contiguous slices: entries 0-6, 7-17, 18-26 and 27-41.
			this.getBubbleView(7, 18);
		} else if (id == R.id.tv_face_lab) {
			this.setLabStyle(2);
			this.hsvStamps.smoothScrollTo(0, 0);
			this.getBubbleView(18, 27);
		} else if (id == R.id.tv_other_lab) {
			this.setLabStyle(3);
			this.hsvStamps.smoothScrollTo(0, 0);
			this.getBubbleView(27, 42);
		} else {
			// Any other view is a thumbnail, and its tag holds its index in the array.
			listener.onItemClick((Integer.valueOf(String.valueOf(v.getTag()))));
		}
	}

	private void setLabStyle(int index) {
		// Highlights the chosen tab in white and greys the other three; an index outside 0 to 3
		// changes nothing.
		switch (index) {
		case 0:
			this.tvStamp.setTextColor(Color.WHITE);
			this.tvTxt.setTextColor(Color.GRAY);
			this.tvFace.setTextColor(Color.GRAY);
			this.tvOther.setTextColor(Color.GRAY);
			break;
		case 1:
			this.tvStamp.setTextColor(Color.GRAY);
			this.tvTxt.setTextColor(Color.WHITE);
			this.tvFace.setTextColor(Color.GRAY);
			this.tvOther.setTextColor(Color.GRAY);
			break;
		case 2:
			this.tvStamp.setTextColor(Color.GRAY);
			this.tvTxt.setTextColor(Color.GRAY);
			this.tvFace.setTextColor(Color.WHITE);
			this.tvOther.setTextColor(Color.GRAY);
			break;
		case 3:
			this.tvStamp.setTextColor(Color.GRAY);
			this.tvTxt.setTextColor(Color.GRAY);
			this.tvFace.setTextColor(Color.GRAY);
			this.tvOther.setTextColor(Color.WHITE);
			break;
		}
	}

	public void setListener(OnBeautifyListener listener) {
		this.listener = listener;
	}

}
