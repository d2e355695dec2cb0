/*
 * Loads the image whose path comes in the "data" intent extra, compresses it, and shows it in a
 * CropImageView that is built in code as a square the width of the screen and placed first in the
 * root layout. A TuneWheel below it reports values that are shown as an angle label, and the clear
 * button resets that wheel. The next button writes the cropped result to a fixed PNG path and
 * passes that path to BeautifyActivity, while the back button closes the screen. init must run
 * after setBaseContentView, because it looks up views that the layout inflates.
 */
package com.selvomex.moecam.activitys;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvomex.moecam.MoeCamApplication;
import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.base.BaseActivity;
import com.selvomex.moecam.activitys.views.CropImageView;
import com.selvomex.moecam.activitys.views.CustomSlidingDrawer;
import com.selvomex.moecam.activitys.views.PanelBom;
import com.selvomex.moecam.activitys.views.TuneWheel;
import com.selvomex.moecam.utils.FileUtil;
import com.selvomex.moecam.utils.ImageUtils;

public class CopyOfZoomAndCutActivityBK extends BaseActivity {
	private Bitmap bitmap;
	private LinearLayout rlRoot;
	private ImageView ivImg;
	private LinearLayout llTopRoot;
	private CustomSlidingDrawer csdView;
	private TextView tvAngle;
	private ImageView ivClearAngle;
	private ImageView ivRotateAngle;
	private TuneWheel twView;
	private CropImageView civ;
	private int screenW;
	private int screenH;
	PanelBom panelBom;
	RelativeLayout parent;
	RelativeLayout.LayoutParams parentParams, paneBomParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MoeCamApplication.getInstance().addActivity(this);

		setTopicName(this.getString(R.string.adjustment));

		this.setLeftImageButton(backListener,
				R.drawable.bg_activity_back_selected);
		this.setRightImageButton(nextListener,
				R.drawable.bg_activity_next_selected);

		// The layout is set before init so that findViewById inside init finds the wheel, label
		// and buttons, and the root layout that the crop view is added to.
		setBaseContentView(R.layout.act_zoom_cut);
		init();
	}

	private void init() {

		rlRoot = (LinearLayout) findViewById(R.id.ll_root_zoomcut);
		// The path arrives as an untyped extra and is cast to String, so the caller must put a
		// String under "data".
		bitmap = ImageUtils.compressImageByDime((String) getValue4Intent("data"));

		// Screen size is read in pixels; only the width is used below, so the crop area is square,
		// for example 1080 by 1080 on a screen 1080 pixels wide.
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;

		civ = new CropImageView(this);
		civ.setLayoutParams(new ViewGroup.LayoutParams(screenW, screenW));
		// Index 0 puts the crop view above every child declared in the layout XML.
		rlRoot.addView(civ, 0);

		// The same width is passed twice, so the bitmap is fitted into the square that matches the
		// view's layout params.
		civ.setDrawable(new BitmapDrawable(this.getResources(), bitmap), screenW, screenW);
		twView = (TuneWheel) findViewById(R.id.v_rule_zoom);
		tvAngle = (TextView) findViewById(R.id.tv_angle_show_zoom);
		ivClearAngle = (ImageView) findViewById(R.id.iv_angle_clear_zoom);
		ivRotateAngle = (ImageView) findViewById(R.id.iv_angle_rotate_zoom);

		twView.setValueChangeListener(ruleListener);
		ivClearAngle.setOnClickListener(clearListener);
		ivRotateAngle.setOnClickListener(rotateListener);
	}

	/* 标尺监听事件 */
	private TuneWheel.OnValueChangeListener ruleListener = new TuneWheel.OnValueChangeListener() {
		@Override
		public void onValueChange(float value) {
			// The float is shown as it is with a degree sign added, so 12.5 becomes "12.5°".
			tvAngle.setText(value + "°");
		}
	};

	/* 重置监听事件 */
	private View.OnClickListener clearListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			twView.reRevert();
		}
	};

	/* 旋转监听事件 */
	private View.OnClickListener rotateListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	/* 下一步 */
	private View.OnClickListener nextListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Quality 100 at a fixed file name, so each press overwrites the previous crop before
			// the next screen opens.
			FileUtil.writeImage(civ.getCropImage(), FileUtil.SDCARD_PAHT
					+ "/crop.png", 100);
			Bundle bundle = new Bundle();
			// The bundle carries the same path that was just written, so BeautifyActivity reads
			// the file saved on this click.
			bundle.putString("cropImage", FileUtil.SDCARD_PAHT + "/crop.png");
			startActivityByClass(BeautifyActivity.class, bundle);
		}
	};

	/* 返回监听事件 */
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
