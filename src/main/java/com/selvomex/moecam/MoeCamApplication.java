package com.selvomex.moecam;

import android.app.Activity;
import android.app.Application;

import com.selvomex.moecam.utils.SystemParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: readies the settings store and holds the editor's screens so that they can be
 * closed together once a photo is saved.
 */
public class MoeCamApplication extends Application {
	private static MoeCamApplication instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	public static MoeCamApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SystemParams.init(this);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Finishes every screen added so far and forgets them; the process goes on.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
