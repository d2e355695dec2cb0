/*
 * Shows the settings screen and opens a separate screen for each row: share settings, default
 * start, Umeng feedback, and help through a web view. The activity button opens YActivity with a
 * fixed "url" extra. The title-bar back button returns to ShowRellActivity with a slide transition
 * and finishes this screen.
 */
package com.selvomex.moecam.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.umeng.fb.FeedbackAgent;
import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.base.BaseActivity;

public class CameraSettingActivity extends BaseActivity implements View.OnClickListener {
	private Button btnActivity;

	RelativeLayout rlShare, rlDafulteStart, rlFeedBack, rlHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_setting);
		setTopicName("设置");
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		btnActivity = (Button) findViewById(R.id.btn_activity);
		btnActivity.setOnClickListener(this);
		rlShare = (RelativeLayout) findViewById(R.id.rl_share_setting);
		rlDafulteStart = (RelativeLayout) findViewById(R.id.rl_dafulte_start);
		rlFeedBack = (RelativeLayout) findViewById(R.id.rl_feedback);
		rlHelp = (RelativeLayout) findViewById(R.id.rl_help);
		rlShare.setOnClickListener(this);
		rlDafulteStart.setOnClickListener(this);
		rlFeedBack.setOnClickListener(this);
		rlHelp.setOnClickListener(this);
		// overridePendingTransition is called right after the activity is started, so the slide
		// animations apply to that transition.
		setLeftImageButton(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivityByClass(ShowRellActivity.class);
				overridePendingTransition(R.anim.push_left_out,
						R.anim.push_left_in);
				finish();
			}
		}, R.drawable.bg_activity_back_selected);
	}

	@Override
	public void onClick(View v) {
		// A fresh Bundle is built on every click, but only the help row fills it (key
		// "startwebView", value "help") and sends it.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.rl_share_setting:
			startActivityByClass(SetShareActivity.class);
			break;
		case R.id.rl_dafulte_start:
			startActivityByClass(SetDefaultStratActivity.class);
			break;
		case R.id.btn_activity:// 活动页面
			// The target page arrives as the "url" string extra, which YActivity reads.
			Intent i = new Intent();
			i.setClass(CameraSettingActivity.this, YActivity.class);
			i.putExtra("url", "http://events.example/activity");
			startActivity(i);
			break;
		case R.id.rl_feedback:// 反馈界面
			FeedbackAgent agent = new FeedbackAgent(CameraSettingActivity.this);
			agent.startFeedbackActivity();
			break;
		case R.id.rl_help:// 帮助
			bundle.putString("startwebView", "help");
			startActivityByClass(SetCameraWebView.class, bundle);
			break;
		}
	}

}
