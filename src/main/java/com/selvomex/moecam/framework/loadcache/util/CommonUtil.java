package com.selvomex.moecam.framework.loadcache.util;

import android.os.Environment;

import com.selvomex.moecam.MoeCamApplication;

public class CommonUtil {

	/**
	 * Whether the external storage is mounted and writable.
	 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The folder files are saved under, ending with "/": the external storage root when it is
	 * mounted, else the app's own files folder.
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		} else {
			return MoeCamApplication.getInstance().getFilesDir().getAbsolutePath() + "/";
		}
	}
}
