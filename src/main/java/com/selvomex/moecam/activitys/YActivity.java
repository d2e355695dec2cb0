/*
 * Builds a screen with a fixed title and a back button that finishes it, hides the layout's
 * progress bar, then loads the given address into the WebView.
 */
package com.selvomex.moecam.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.base.BaseActivity;

/**
 * The activity page: shows the page whose address comes in the "url" extra.
 */
public class YActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_help_webview);
		setTopicName("活动");
		setLeftImageButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, R.drawable.bg_activity_back_selected);
		// The bar stays hidden throughout, as nothing here follows the page while it loads.
		findViewById(R.id.webview_progressBar1).setVisibility(View.GONE);
		((WebView) findViewById(R.id.activity_webview)).loadUrl((String) getValue4Intent("url"));
	}
}
