/*
 * Base screen that puts a shared title bar above a root container and gives subclasses helpers to
 * fill both. onCreate sets the act_base layout and keeps the root and title containers. Subclasses
 * then add their own content into the root through setBaseContentView instead of replacing the
 * content view. The title-bar widgets are looked up on first use, kept in fields, and made visible
 * by each setter. A centered spinner and a progress dialog can also be shown over the content and
 * hidden again.
 */
package com.selvomex.moecam.activitys.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvomex.moecam.R;
import com.selvomex.moecam.framework.ULog;
import com.selvomex.moecam.utils.ValidateHelper;

/**
 * 系统部分通用Activity
 *
 */
public class BaseActivity extends BasicActivity
{

	private RelativeLayout rlRoot;
	private RelativeLayout rlTop;
	private Button btnLeft;/** 左边按钮 */
	private ImageButton imgLeftBtn;/**左边图片按钮*/
	private TextView tvTopic; /** 标题 */
	private Button btnRight;/** 右边Button*/
	private ImageButton imgRightBtn;/**右边图片按钮*/

	/** ProgressBar标志 */
	private ProgressBar progressBar;

	/** 进度条标志 */
	private ProgressDialog progressDialog;

	public static final String TAG = "moecam.selvomex";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because the lookups there search it. A subclass
		// calling setContentView again would replace this layout, so subclass content goes through
		// setBaseContentView.
		setContentView(R.layout.act_base);
		initViews();
	}

	private void initViews()
	{
		rlRoot = (RelativeLayout) findViewById(R.id.rl_root_base);
		rlTop = (RelativeLayout) findViewById(R.id.rl_root_title_base);
	}
	
	
	public int getTitleHeight()
	{
		// The result is 0 until the title container is found. It is also 0 before the first layout
		// pass, so a call made from onCreate gets 0.
		return rlTop != null ? rlTop.getHeight() : 0;
	}
	
	

	/**
	 * 设置返回按钮
	 */
	public void setBackButton()
	{
		// The button is looked up once and cached. setLeftButton uses the same field, so whichever
		// of the two is called last sets the text and the click handler.
		if (btnLeft == null) btnLeft = (Button) findViewById(R.id.btn_left_title);
		btnLeft.setText("返回");
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/**
	 * 设置左边文字按钮
	 * 
	 * @param content
	 *            显示的内容
	 * @param listener
	 *            监听器
	 */
	public void setLeftButton(String content, View.OnClickListener listener, int bgResId)
	{
		if (btnLeft == null) btnLeft = (Button) findViewById(R.id.btn_left_title);

		// When the helper reports the content as empty, an empty string is set, so the button is
		// cleared rather than keeping earlier text.
		btnLeft.setText(ValidateHelper.isEmptyString(content) ? "" : content);

		// A value of 0 keeps the layout's background. A failing resource id is logged rather than
		// thrown, and the text, listener and visibility are still applied.
		if (bgResId != 0)
		{
			try
			{
				btnLeft.setBackgroundResource(bgResId);
			}
			catch (Exception e)
			{
				ULog.E("设置左边按钮背景出错!");
			}
		}

		// A null listener leaves any earlier listener in place, so this method cannot remove a
		// click handler.
		if (listener != null)
		{
			btnLeft.setOnClickListener(listener);
		}

		btnLeft.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置左边图片按钮
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setLeftImageButton(View.OnClickListener listener, int imgResId)
	{
		if (imgLeftBtn == null) imgLeftBtn = (ImageButton) findViewById(R.id.btn_left_imagebtn);

		// The rules match setLeftButton: 0 keeps the current image, and an error is logged while
		// the listener and visibility are still set.
		if (imgResId != 0)
		{
			try
			{
				imgLeftBtn.setImageResource(imgResId);
			}
			catch (Exception e)
			{
				ULog.E("设置左边按钮背景出错!");
			}	
		}

		if (listener != null)
		{
			imgLeftBtn.setOnClickListener(listener);
		}

		imgLeftBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右边按钮
	 * 
	 * @param content
	 *            显示的内容
	 * @param listener
	 *            监听器
	 */
	public void setRightButton(String content, View.OnClickListener listener, int bgResId)
	{
		if (btnRight == null) btnRight = (Button) findViewById(R.id.btn_right_title);

		btnRight.setText(ValidateHelper.isEmptyString(content) ? "" : content);

		if (bgResId != 0)
		{
			try
			{
				btnRight.setBackgroundResource(bgResId);
			}
			catch (Exception e)
			{
				ULog.E("设置右边按钮背景出错!");
			}
		}

		if (listener != null)
		{
			btnRight.setOnClickListener(listener);
		}

		btnRight.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右边按钮为图片按钮
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setRightImageButton(View.OnClickListener listener, int imgResId)
	{
		if (imgRightBtn == null) imgRightBtn = (ImageButton) findViewById(R.id.btn_right_imagebtn);
		
		// The rules match setLeftImageButton, but for the right-hand image button.
		if(imgResId!=0)
		{
			try
			{
				imgRightBtn.setImageResource(imgResId);
			}
			catch (Exception e)
			{
				ULog.E("设置右边按钮背景出错!");
			}	
		}
		
		
		if(listener!=null)
		{
			imgRightBtn.setOnClickListener(listener);
		}
		
		imgRightBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题栏内容
	 */
	public void setTopicName(String name)
	{
		if (tvTopic == null) tvTopic = (TextView) findViewById(R.id.tv_topic_title);
		// An empty name clears the title and still makes the title view visible.
		tvTopic.setText(ValidateHelper.isEmptyString(name) ? "" : name);
		tvTopic.setVisibility(View.VISIBLE);
	}

	/**
	 * 加入要加入的layout
	 */
	public void setBaseContentView(int viewId)
	{
		try
		{
			// The layout is inflated with no parent, so its root layout attributes are ignored and
			// RelativeLayout's default wrap-content params apply. Any exception, such as one from
			// an unknown layout id, is logged and swallowed.
			rlRoot.addView(LayoutInflater.from(this).inflate(viewId, null));
		}
		catch (Exception e)
		{
			ULog.E("setBaseContentView layoutRes:" + viewId + " error message:" + e.getMessage());
		}
	}

	/**
	 * 加入要加入的layout
	 */
	public void setBaseContentView(int viewId, ViewGroup.LayoutParams params)
	{
		// Null params are logged, and nothing is added.
		if (params == null)
		{
			ULog.E("setBaseContentView the params is null!");
			return;
		}

		try
		{
			rlRoot.addView(LayoutInflater.from(this).inflate(viewId, null), params);
		}
		catch (Exception e)
		{
			ULog.E("setBaseContentView layoutRes:" + viewId + " error message:" + e.getMessage());
		}
	}

	public void setBaseContentView(View view)
	{
		// rlRoot is set in onCreate, so this and the other overloads only work after
		// super.onCreate has run.
		if (view != null) rlRoot.addView(view);
		else ULog.E("setBaseContentView: the view is null!");

	}

	public void setBaseBackground(int color)
	{
		// The null check lets this run before onCreate without throwing; in that case it does
		// nothing.
		if (rlRoot != null)
		{
			rlRoot.setBackgroundColor(color);
		}
	}

	public void setBaseContentView(View view, ViewGroup.LayoutParams params)
	{
		if (view != null && params != null) rlRoot.addView(view, params);
		else ULog.E("setBaseContentView: the view or params is null!");
	}

	public void newProgressDialog()
	{
		// Each call shows a new cancelable, indeterminate dialog and stores it in the field.
		// closeProgressDialog dismisses only the one stored last.
		if (progressDialog == null)
		{
			progressDialog = new ProgressDialog(this);
			progressDialog = ProgressDialog.show(this, "任务进行中..", "正在导入系统相册", false, true);

		}
		else
		{
			progressDialog = ProgressDialog.show(this, "任务进行中..", "正在导入系统相册", false, true);
		}
	}

	public void closeProgressDialog()
	{
		if (progressDialog != null) progressDialog.dismiss();
	}

	public void newProgressBar()
	{
		// The spinner is created and centered in rlRoot only on the first call. Later calls just
		// make the same view visible again.
		if (progressBar == null)
		{
			progressBar = new ProgressBar(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			rlRoot.addView(progressBar, params);
		}
		progressBar.setVisibility(View.VISIBLE);
	}

	public void closeProgressBar()
	{
		// The spinner is set to GONE rather than removed, so newProgressBar can show the same view
		// again.
		if (progressBar != null) progressBar.setVisibility(View.GONE);
	}

}
