/*
 * Base activity with helpers shared by screens. It reports each resume and pause to MobclickAgent
 * and JPushInterface. It also starts activities by class, reads intent extras, and shows toasts
 * and a loading dialog. Other helpers show or hide the soft keyboard and slide views in or out
 * with bottom or top animations. Subclasses that override onResume or onPause must call super so
 * both agents see the change.
 */
package com.selvomex.moecam.activitys.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.selvomex.moecam.R;
import com.selvomex.moecam.utils.ToastUtil;
import com.selvomex.moecam.utils.ValidateHelper;

/**
 *
 * 该类集合了通用的类方法
 */
public class BasicActivity extends Activity
{
	private Dialog loadingDialog;

	public static final int DIALOG_SHOW = 0;

	public static final int DIALOG_DISMISS = 1;

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	public void startActivityByClass(Class pClass)
	{
		startActivityByClass(pClass, null);
	}

	/**
	 * 根据class跳转activity
	 * 
	 * @param pClass
	 */
	public void startActivityByClass(Class pClass, Bundle data)
	{
		Intent intent = new Intent();
		intent.setClass(this, pClass);
		// With NEW_TASK plus CLEAR_TOP, if the target is already in the task, the activities above
		// it are finished and it comes to the front. It is recreated unless it is singleTop.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (data != null) intent.putExtras(data);
		startActivity(intent);
	}

	/**
	 * 从Intent当中取值
	 * 
	 * @param key
	 */
	public Object getValue4Intent(String key)
	{
		// The result is null for an empty key, a missing extras bundle or an absent key, and the
		// caller must cast it.
		Object obj = null;
		if (!ValidateHelper.isEmptyString(key))
		{
			Bundle b = this.getIntent().getExtras();
			if (b != null) obj = b.get(key);
		}
		return obj;
	}

	public void showToast(String msg)
	{
		// Empty messages are skipped so no blank toast appears. The resource-id overload does no
		// such check.
		if (!ValidateHelper.isEmptyString(msg)) ToastUtil.showShortToast(msg);
	}

	public void showToast(int resId)
	{
		ToastUtil.showShortToast(resId);
	}

	public void showLoading()
	{
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);

		// 加载progress dialog样式
		loadingDialog = new Dialog(this, R.style.CustomProgressDialog);
		// Because the dialog is cancelable, Back can close it, which is why dismissLoading checks
		// isShowing first. Each call builds a new dialog into loadingDialog, and only the last one
		// is closed by dismissLoading.
		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// 显示dialog
		loadingDialog.show();
	}

	public void dismissLoading()
	{
		if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
	}

	public void hideKeyBorad()
	{
		// 隐藏软键盘
		InputMethodManager iManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focused = getCurrentFocus();
		// Without a focused view there is no window token to hide from, so nothing happens.
		if (iManager.isActive() && focused != null)
		{
			iManager.hideSoftInputFromWindow(focused.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void showKeyBorad()
	{
		// 显示软键盘
		InputMethodManager iManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles the keyboard, so calling it while the keyboard is already up hides it.
		iManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void showViewAsBottom(final View v)
	{
		Animation aniation = AnimationUtils.loadAnimation(this, R.anim.translate_bottom_in);
		// setAnimation attaches the animation to run when the view is next drawn, while the
		// visibility change takes effect at once.
		v.setAnimation(aniation);
		v.setVisibility(View.VISIBLE);
	}

	public void hintViewAsBottom(final View v)
	{
		Animation aniation = AnimationUtils.loadAnimation(this, R.anim.translate_bottom_out);
		v.setAnimation(aniation);
		v.setVisibility(View.GONE);
	}

	public void showViewAsTop(final View v)
	{
		Animation aniation = AnimationUtils.loadAnimation(this, R.anim.translate_top_in);
		v.setAnimation(aniation);
		v.setVisibility(View.VISIBLE);
	}

	public void hintViewAsTop(final View v)
	{
		Animation aniation = AnimationUtils.loadAnimation(this, R.anim.translate_top_out);
		v.setAnimation(aniation);
		v.setVisibility(View.GONE);
	}

}
