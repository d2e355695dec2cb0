package com.selvomex.moecam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.selvomex.moecam.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/**
 * Starts the app in its host as a phone would: storage mounted, the launcher screen created, started
 * and resumed, the splash's 500 ms let pass; prints the screen that opened next and its title.
 * Run it with: mvn -q test -Dtest=MoeCamLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class MoeCamLauncher {
	@Test
	public void start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
		TextView title = screen.findViewById(R.id.tv_topic_title);
		System.out.println("MoeCam started: " + screen.getClass().getSimpleName()
				+ (title != null && title.getText().length() > 0 ? " \"" + title.getText() + "\"" : "")
				+ (splash.isFinishing() ? ", splash closed" : ""));
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
