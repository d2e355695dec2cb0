/*
 * Picks camera preview and picture sizes from the lists a device reports. It sorts each list by
 * ascending width, then scans for the first size wider than a threshold whose aspect ratio is near
 * a target; one shared instance holds the comparator.
 */
package com.selvomex.moecam.utils;

import android.hardware.Camera;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 得到适合的尺寸
 */
public class CameraUtil {

	private static CameraUtil myCamPara = null;
	private CameraSizeComparator sizeComparator = new CameraSizeComparator();
	private final static String tag = "yan";

	private CameraUtil() {
	}

	public static CameraUtil getInstance() {
		if (myCamPara == null) {
			myCamPara = new CameraUtil();
			return myCamPara;
		} else {
			return myCamPara;
		}
	}

	/**
	 * 得到适合的预览尺寸
	 */
	public Camera.Size getPreviewSize(List<Camera.Size> previewSizes, int th, float rate) {
		int index = 0;
		Log.i(tag, "进来了预览尺寸？");
		// Sorts the caller's list in place; an empty list makes the final get throw.
		Collections.sort(previewSizes, sizeComparator);
		Log.i(tag, "-------------");
		for (Camera.Size s : previewSizes) {
			Log.i(tag, "s.width=" + s.width + "th=" + th);
			if (s.width > th && equalRate(s, rate)) {
				Log.i(tag, "最终设置预览尺寸:w = " + s.width + "h = " + s.height);
				break;
			}
			index++;
		}
		// Returns the size just before the first one wider than th with a ratio within 0.2 of
		// rate, or that size itself when it is the narrowest. If none matches, it returns the widest.
		return previewSizes.get(Math.max(index - 1, 0));
	}

	/**
	 * 得到适合的拍照尺寸
	 */
	public Camera.Size getPictureSize(List<Camera.Size> pictureSizes, int th, float rate) {
		int index = 0;

		Log.i(tag, "进来了图片尺寸？");
		Collections.sort(pictureSizes, sizeComparator);
		Log.i(tag, "1111111111111");
		for (Camera.Size s : pictureSizes) {
			if (s.width > th && equalRate(s, rate)) {
				Log.i(tag, "最终设置图片尺寸:w = " + s.width + "h = " + s.height);
				break;
			}
			index++;
		}
		// With sizes 640x480, 1280x720 and 1920x1080, th 1000 and rate 1.78, 1280x720 matches at
		// index 1, so 640x480 is returned.
		return pictureSizes.get(Math.max(index - 1, 0));
	}

	public boolean equalRate(Camera.Size s, float rate) {
		float r = (float) s.width / s.height;
		// For 1280x720, r is about 1.78, so a rate of 1.6 passes and 1.5 does not.
		if (Math.abs(r - rate) <= 0.2)
			return true;
		return false;
	}

	public class CameraSizeComparator implements Comparator<Camera.Size> {

		@Override
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			// Orders by width alone; equal widths with different heights compare as equal, and the
			// stable sort keeps them in their reported order.
			if (lhs.width == rhs.width) {
				return 0;
			} else {
				if (lhs.width > rhs.width) {
					return 1;
				} else {
					return -1;
				}
			}
		}

	}
}
