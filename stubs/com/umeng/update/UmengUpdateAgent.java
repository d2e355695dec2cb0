/*
 * Stand-in for the Umeng update SDK: there is no update server to ask, so update() finds no update
 * and says so in the log, and the settings of the check change nothing.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "no update server to ask, no update found");
	}
}
