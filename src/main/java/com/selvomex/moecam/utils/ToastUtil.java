package com.selvomex.moecam.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.selvomex.moecam.MoeCamApplication;

/**
 * Short toasts with the application's context. They may be asked for from any thread: the toast
 * is always made and shown on the main thread.
 */
public class ToastUtil {

	public static void showShortToast(final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MoeCamApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showShortToast(final int resId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MoeCamApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
