/*
 * Loads the image at the path in the "data" extra, compressed by ImageUtils, into a square
 * CropImageView as wide as the screen, added at the top of the root layout. The check box turns
 * white padding on or off, and the rotate button turns the image 90 degrees. Next writes the
 * cropped bitmap to crop.png under FileUtil.SDCARD_PAHT, opens BeautifyActivity with that path as
 * "cropImage", and closes this screen.
 */
package com.selvomex.moecam.activitys;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvomex.moecam.MoeCamApplication;
import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.base.BaseActivity;
import com.selvomex.moecam.activitys.views.CropImageView;
import com.selvomex.moecam.activitys.views.PanelBom;
import com.selvomex.moecam.utils.FileUtil;
import com.selvomex.moecam.utils.ImageUtils;

/**
 * 
 * 类描述：缩放剪切界面
 */
public class ZoomAndCutActivity extends BaseActivity {

	RelativeLayout.LayoutParams parentParams;
	RelativeLayout.LayoutParams paneBomParams;
	PanelBom panelBom;
	RelativeLayout parent;
	private Bitmap bitmap;
	private int screenW;
	private int screenH;
	private ImageView ivRotateAngle;
	private CheckBox cbBound;
	private CropImageView civ;
	private LinearLayout rlRoot;
	private LinearLayout llBound;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MoeCamApplication.getInstance().addActivity(ZoomAndCutActivity.this);
		setTopicName(getString(R.string.adjustment));
		setLeftImageButton(backListener, R.drawable.bg_activity_back_selected);
		setRightImageButton(nextListener, R.drawable.bg_activity_next_selected);
		setBaseContentView(R.layout.act_zoom_cut,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		init();
	}

	private void init() {
		rlRoot = (LinearLayout) findViewById(R.id.ll_root_zoomcut);
		llBound = (LinearLayout) findViewById(R.id.ll_cbbound);
		// The "data" extra is the file path that ShowRellActivity puts into the Bundle after a
		// gallery pick.
		bitmap = ImageUtils.compressImageByDime((String) getValue4Intent("data"));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
		civ = new CropImageView(ZoomAndCutActivity.this);
		// The screen width is used for both sides, so the crop area is a screenW by screenW
		// square.
		civ.setLayoutParams(new ViewGroup.LayoutParams(screenW, screenW));
		// Index 0 puts the crop view before the layout's other children, above the rotate and
		// padding controls.
		rlRoot.addView(civ, 0);
		civ.setDrawable(new BitmapDrawable(getResources(), bitmap), screenW,
				screenW);
		ivRotateAngle = (ImageView) findViewById(R.id.iv_rotate_zoom);
		cbBound = (CheckBox) findViewById(R.id.cb_bounds_zoom);
		cbBound.setOnCheckedChangeListener(boundListener);
		ivRotateAngle.setOnClickListener(rotateListener);
		
		// 正方形图片无需留白选项
		if (bitmap.getWidth() == bitmap.getHeight()) {
			llBound.setVisibility(View.GONE);
			civ.setHasWhite(false);
		}
	}

	private CompoundButton.OnCheckedChangeListener boundListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			civ.setHasWhite(isChecked);
		}
	};

	private View.OnClickListener rotateListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			civ.retate90();
		}
	};

	private View.OnClickListener nextListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The file name is fixed, so each crop overwrites the previous crop.png; 100 is the
			// highest quality value.
			FileUtil.writeImage(
					civ.getCropImage(),
					FileUtil.SDCARD_PAHT + "/crop.png", 100);
			Bundle b = new Bundle();
			b.putString("cropImage", FileUtil.SDCARD_PAHT
					+ "/crop.png");
			startActivityByClass(BeautifyActivity.class, b);
			// Finishing here means going back from BeautifyActivity skips this screen.
			finish();
		}
	};
	
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	}; 
}
