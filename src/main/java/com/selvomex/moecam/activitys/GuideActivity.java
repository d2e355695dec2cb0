package com.selvomex.moecam.activitys;

import android.os.Bundle;
import android.view.View;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.base.BasicActivity;

/**
 * The guide shown on the first start; going in opens the camera, the default start screen.
 */
public class GuideActivity extends BasicActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guide);
		findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityByClass(CameraActivity.class);
				finish();
			}
		});
	}
}
