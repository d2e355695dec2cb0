/*
 * Shows a panel of four signature-style text samples set in one asset font, plus cancel and
 * confirm buttons, and reports the picked style index to an OnBeautifyListener. One click handler
 * serves all six views. A style tap reports its index, 0 to 3, and then marks that sample, while
 * cancel and confirm detach the panel before notifying. The first style is marked at construction,
 * but the listener is not told of that default.
 */
package com.selvomex.moecam.activitys.views.beautiify;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.listener.OnBeautifyListener;
import com.selvomex.moecam.activitys.views.BoundTextView;

import java.util.ArrayList;
import java.util.List;

public class Signature extends BeautifyOperation implements OnClickListener {
	private Context context;
	private ViewGroup parent;
	private View view;
	private ImageButton btnCancel, btnConfirm;
	private BoundTextView tvStyle1, tvStyle2, tvStyle3, tvStyle4;
	private List<BoundTextView> styleList;
	private OnBeautifyListener listener;

	public Signature(Context context, ViewGroup parent) {
		this.context = context;
		this.parent = parent;
		this.init();
	}

	private void init() {
		// Loaded once here and shared by all four samples.
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/HYLeMiaoTiJRegular.otf");
		this.view = LayoutInflater.from(context).inflate(R.layout.mv_signature, null);
		this.btnCancel = (ImageButton) this.view.findViewById(R.id.ib_cancel_signature);
		this.btnConfirm = (ImageButton) this.view.findViewById(R.id.ib_confirm_signature);
		this.tvStyle1 = (BoundTextView) this.view.findViewById(R.id.tv_style1_signature);
		this.tvStyle2 = (BoundTextView) this.view.findViewById(R.id.tv_style2_signature);
		this.tvStyle3 = (BoundTextView) this.view.findViewById(R.id.tv_style3_signature);
		this.tvStyle4 = (BoundTextView) this.view.findViewById(R.id.tv_style4_signature);
		this.tvStyle1.setTypeface(typeFace);
		this.tvStyle2.setTypeface(typeFace);
		this.tvStyle3.setTypeface(typeFace);
		this.tvStyle4.setTypeface(typeFace);
		this.btnCancel.setOnClickListener(this);
		this.btnConfirm.setOnClickListener(this);
		this.tvStyle1.setOnClickListener(this);
		this.tvStyle2.setOnClickListener(this);
		this.tvStyle3.setOnClickListener(this);
		this.tvStyle4.setOnClickListener(this);
		// List order fixes the index each sample answers to in setStyleSelected(), so it must
		// match the indices passed in onClick().
		this.styleList = new ArrayList<BoundTextView>();
		this.styleList.add(this.tvStyle1);
		this.styleList.add(this.tvStyle2);
		this.styleList.add(this.tvStyle3);
		this.styleList.add(this.tvStyle4);
		this.setStyleSelected(0);

	}

	private void setStyleSelected(int index) {
		// Exactly one sample is set selected and the rest are cleared; an index outside 0 to 3
		// clears all four.
		for (int i = 0; i < styleList.size(); i++) {
			if (index == i) {
				styleList.get(i).setSelect(true);
			} else {
				styleList.get(i).setSelect(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_style1_signature:
			if (this.listener != null) {
				// The listener is notified before the highlight moves to this sample.
				this.listener.onItemClick(0);
			}
			this.setStyleSelected(0);
			break;
		case R.id.tv_style2_signature:
			if (this.listener != null) {
				this.listener.onItemClick(1);
			}
			this.setStyleSelected(1);
			break;
		case R.id.tv_style3_signature:
			if (this.listener != null) {
				this.listener.onItemClick(2);
			}
			this.setStyleSelected(2);
			break;
		case R.id.tv_style4_signature:
			if (this.listener != null) {
				this.listener.onItemClick(3);
			}
			this.setStyleSelected(3);
			break;
		case R.id.ib_cancel_signature:
			// dismiss() detaches the panel first, so the listener runs with it already gone.
			this.dismiss();
			if (this.listener != null) {
				this.listener.onCancel();
			}
			break;
		case R.id.ib_confirm_signature:
			this.dismiss();
			if (this.listener != null) {
				this.listener.onConfirm();
			}
			break;

		}

	}

	@Override
	public void show() {
		// The view was inflated with no root, so its size comes from here: full parent width and
		// content height.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		Animation ani = AnimationUtils.loadAnimation(context, R.anim.translate_bottom_in);
    	view.setAnimation(ani);
		// Adding the view while it already has a parent throws IllegalStateException, so show()
		// and dismiss() must alternate.
		this.parent.addView(this.view, lp);
	}

	@Override
	public void dismiss() {
		Animation ani = AnimationUtils.loadAnimation(context, R.anim.translate_bottom_out);
    	view.setAnimation(ani);
		this.parent.removeView(this.view);
	}

	public OnBeautifyListener getListener() {
		return listener;
	}

	public void setListener(OnBeautifyListener listener) {
		this.listener = listener;
	}

}
