/*
 * Shows a web page inside the app, picked by the intent extra "startwebView". The values "help",
 * "version" and "blog" each load a fixed URL and set a matching title. The back button finishes
 * the screen, and the progress bar is hidden once a page reports full progress.
 */
package com.selvomex.moecam.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.base.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class SetCameraWebView extends BaseActivity {
	private WebView webView;// 声明一个网页视图类对象
	private ProgressBar progressBar;// 系统提供的进度条
	private String activityName;// 选择的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_help_webview);
		setBaseBackground(getResources().getColor(R.color.webview_bg));

		initWeb();
	}

	private void initWeb() {
		webView = (WebView) findViewById(R.id.activity_webview);
		progressBar = (ProgressBar) findViewById(R.id.webview_progressBar1);
		// The top-left button only finishes this activity and returns to whatever screen started
		// it.
		setLeftImageButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SetCameraWebView.this.finish();
				
			}
		}, R.drawable.bg_activity_back_selected);
		
		//取出多有activity中的标示
		activityName = (String) getValue4Intent("startwebView");
		

		webView.setBackgroundColor(getResources().getColor(R.color.bg_base_gray));
		webView.getSettings().setJavaScriptEnabled(true);// 设置网页可调用javascript
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 设置网页滚动条滚动
		
		final WebSettings webSettings = webView.getSettings(); 
		// File access and built-in zoom controls are turned on for every page this screen loads.
		webSettings.setAllowFileAccess(true); 
		webSettings.setBuiltInZoomControls(true); 
		// The extra has to be present, because equals is called on it. Any value other than the
		// three handled here loads no page and sets no title.
		if(activityName.equals("help")){
			webView.loadUrl("http://app.example/help");
			setTopicName("帮助");
		}else  if(activityName.equals("version")){
			webView.loadUrl("http://app.example/version");
			setTopicName("版本");
		}else  if(activityName.equals("blog")){
			webView.loadUrl("http://blog.example");
			setTopicName("博客");
		}

		webView.setWebChromeClient(new WebChromeClient() {
			// 实现onProgressChanged接口函数
			public void onProgressChanged(WebView view, int newProgress) {
				// This only hides the bar. Nothing in this class shows it again, so it stays
				// hidden during later page loads.
				if (newProgress == 100) { // 若进度条的progress=100，则关闭进度条
					progressBar.setVisibility(View.GONE);
				}
			}
		});

	}
}
