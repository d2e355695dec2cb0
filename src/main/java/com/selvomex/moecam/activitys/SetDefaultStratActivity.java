/*
 * Settings screen for choosing which screen the app starts on. The choice is stored in
 * SystemParams under "default_start_activity": 292 when the camera row is tapped and 293 when the
 * picture row is tapped. A check image on the chosen row shows the current value, and each tap
 * saves the new value immediately.
 */
package com.selvomex.moecam.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.base.BaseActivity;
import com.selvomex.moecam.utils.SystemParams;

@SuppressLint("SetJavaScriptEnabled")
public class SetDefaultStratActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout rlCamera;
	private RelativeLayout rlPictrue;
	private ImageButton ibPictrue;
	private ImageButton ibCamera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_set_default_start);
		setBaseBackground(getResources().getColor(R.color.webview_bg));
		setTopicName("默认启动页");
		setLeftImageButton(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SetDefaultStratActivity.this.finish();

			}
		}, R.drawable.bg_activity_back_selected);

		initWeb();
	}

	private void initWeb() {
		// Defaults to 292 when nothing is stored. A stored value other than 292 or 293 matches no
		// case and leaves both check images as the layout set them.
		int defaultSatrt = SystemParams.getInstance().getInt(
				"default_start_activity",
				292);
		rlCamera = (RelativeLayout) findViewById(R.id.rl_default_start_camera);
		rlPictrue = (RelativeLayout) findViewById(R.id.rl_default_start_pictrue);
		rlCamera.setOnClickListener(this);
		rlPictrue.setOnClickListener(this);
		ibCamera = (ImageButton) findViewById(R.id.ib_default_camera_pic);
		ibPictrue = (ImageButton) findViewById(R.id.ib_default_start_pictrue_pic);

		switch (defaultSatrt) {
		case 292:
			ibCamera.setVisibility(View.VISIBLE);
			ibPictrue.setVisibility(View.GONE);
			break;
		case 293:
			ibCamera.setVisibility(View.GONE);
			ibPictrue.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View view) {
		int layoutId = view.getId();
		switch (layoutId) {
		// The mark is switched and the value saved in the same step. There is no confirm step, so
		// leaving the screen keeps the last choice.
		case R.id.rl_default_start_camera:
			ibCamera.setVisibility(View.VISIBLE);
			ibPictrue.setVisibility(View.GONE);
			SystemParams.getInstance().setInt("default_start_activity",
					292);
			break;
		// Chooses the picture row: only its check image is shown, and 293 is stored.
		case R.id.rl_default_start_pictrue:
			ibCamera.setVisibility(View.GONE);
			ibPictrue.setVisibility(View.VISIBLE);
			SystemParams.getInstance().setInt("default_start_activity",
					293);
			break;
		default:
			break;
		}

	}

}
