/*
 * Exercises app start-up through MainActivity, the splash screen, which opens the next screen
 * after a delay and finishes. The stored "firststart" flag sends a first start to GuideActivity;
 * later starts go by "default_start_activity", where no stored value or 292 opens CameraActivity
 * and 293 opens ShowRellActivity, the values SetDefaultStratActivity writes. Further tests cover
 * the notification raised for a feedback reply and which activities MoeCamApplication.exit
 * finishes.
 */
package com.selvomex.moecam.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selvomex.moecam.AppTestSupport;
import com.selvomex.moecam.MoeCamApplication;
import com.selvomex.moecam.R;
import com.selvomex.moecam.utils.SystemParams;
import com.umeng.fb.model.DevReply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Prepares the album folder before each test, since start() may open the album screen.
	 */
	@Before
	public void setUp() {
		AppTestSupport.albumDir();
	}

	/** Starts the app as the launcher does and returns the screen the splash opened 500 ms later. */
	private static Class<?> start() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.idle(400);
		// Nothing has started at 400 ms and the splash is finishing at 500 ms, which pins the
		// delay between the two.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		AppTestSupport.idle(100);
		assertTrue(splash.isFinishing());
		return AppTestSupport.nextScreen(splash).getClass();
	}

	@Test
	public void firstStartShowsGuideThatLeadsToCamera() {
		assertEquals(GuideActivity.class, start());
		// The first start writes false to "firststart", so the next start skips the guide.
		assertFalse(SystemParams.getInstance().getBoolean("firststart", true));
		// The feedback sync found no reply, so nothing is notified.
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.btn_guide_start).performClick();
		assertEquals(CameraActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterStartsOpenTheStoredScreen() {
		SystemParams.getInstance().setBoolean("firststart", false);
		assertEquals(CameraActivity.class, start());
		// With 293 stored, the same start path opens the album instead.
		SystemParams.getInstance().setInt("default_start_activity", 293);
		assertEquals(ShowRellActivity.class, start());
	}

	@Test
	public void defaultStartPageStoresTheChoiceTheNextStartOpens() {
		SystemParams.getInstance().setBoolean("firststart", false);
		SystemParams.getInstance().setInt("default_start_activity", 293);
		SetDefaultStratActivity page = Robolectric.buildActivity(SetDefaultStratActivity.class).setup().get();
		View camera = page.findViewById(R.id.ib_default_camera_pic);
		View album = page.findViewById(R.id.ib_default_start_pictrue_pic);
		// The page marks the stored choice: 293 shows the album's tick and hides the camera's.
		assertEquals(View.GONE, camera.getVisibility());
		assertEquals(View.VISIBLE, album.getVisibility());

		page.findViewById(R.id.rl_default_start_camera).performClick();
		assertEquals(View.VISIBLE, camera.getVisibility());
		assertEquals(View.GONE, album.getVisibility());
		// Tapping the camera row stores 292 at once, so the next start opens the camera.
		assertEquals(292, SystemParams.getInstance().getInt("default_start_activity", 0));
		assertEquals(CameraActivity.class, start());

		page.findViewById(R.id.rl_default_start_pictrue).performClick();
		assertEquals(View.GONE, camera.getVisibility());
		assertEquals(View.VISIBLE, album.getVisibility());
		assertEquals(ShowRellActivity.class, start());
	}

	@Test
	public void feedbackReplyIsNotifiedAndOpensSettings() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Two replies arrive; the notification, id 1, takes its text from the first only.
		splash.onReceiveDevReply(Arrays.asList(new DevReply("谢谢，已修好"), new DevReply("second")));
		Notification n = shadowOf(notifications()).getNotification(1);
		assertEquals("您得反馈有新的回复", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("谢谢，已修好", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's PendingIntent wraps an intent for CameraSettingActivity, read back
		// through its shadow.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(CameraSettingActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void exitFinishesTheAddedScreensOnly() {
		Activity album = Robolectric.buildActivity(ShowRellActivity.class).setup().get();
		Activity detail = Robolectric.buildActivity(PhoneDetaileActivity.class,
				new Intent().putExtra("path", AppTestSupport.writePhoto(AppTestSupport.albumDir(), "a.jpg", 40, 30)))
				.setup().get();
		// exit() finishes the detail screen but not the album, so it closes only the screens added
		// to the application's list.
		MoeCamApplication.getInstance().exit();
		assertTrue(detail.isFinishing());
		assertFalse(album.isFinishing());
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
