/*
 * Tests the camera screen under Robolectric, with PhoneCamera standing in for
 * android.hardware.Camera. open() clears busy, sets the flash feature, registers the lenses and
 * the music volume before the screen is set up, then calls the surface callbacks by hand so the
 * camera starts. Reflection reads the private fields mCallback and soundPool to reach the open
 * camera and the played sounds. Photos are counted in the MoeCam folder under mounted storage, and
 * waitForPhotos idles until the count is reached.
 */
package com.selvomex.moecam.activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selvomex.moecam.AppTestSupport;
import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.callback.CameraCallback;
import com.selvomex.moecam.utils.SystemParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Registered through Config, so every Camera in these tests goes through PhoneCamera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraActivityTest.PhoneCamera.class)
public class CameraActivityTest {

	/**
	 * The phone's camera: its picture is a 640x480 JPEG, red left and blue right, handed to the main thread.
	 * Like a phone's, it shoots only while its preview runs, stopping it, and hands out copies of its parameters.
	 */
	@Implements(Camera.class)
	public static class PhoneCamera extends ShadowCamera {
		/** While set, the camera service refuses: no lens opens and no preview starts. */
		static boolean busy;
		/**
		 * The Camera this shadow belongs to, needed to build Parameters bound to it.
		 */
		@RealObject
		private Camera real;

		@Implementation
		protected static Camera open() {
			// The no-argument open goes to lens 0, so the busy check applies to it as well.
			return open(0);
		}

		@Implementation
		protected static Camera open(int id) {
			if (busy) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return ShadowCamera.open(id);
		}

		@Implementation
		protected void startPreview() {
			if (busy) {
				throw new RuntimeException("startPreview failed");
			}
			super.startPreview();
		}

		@Implementation
		protected Camera.Parameters getParameters() {
			// Camera.Parameters has no public constructor, so it is called by reflection; the
			// settings are then copied through flatten and unflatten.
			Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
					ReflectionHelpers.ClassParameter.from(Camera.class, real));
			copy.unflatten(super.getParameters().flatten());
			return copy;
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpg) {
			// Shooting without a running preview fails, and a shot stops the preview, as on a
			// phone.
			if (!isPreviewing()) {
				throw new RuntimeException("takePicture failed");
			}
			stopPreview();
			Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
			picture.eraseColor(Color.BLUE);
			Canvas left = new Canvas(picture);
			// The clip limits the red to the left 320 of the 640 columns.
			left.clipRect(0, 0, 320, 480);
			left.drawColor(Color.RED);
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			picture.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
			// The JPEG callback is posted to the main looper, so it runs only when the test idles
			// it; the shutter and raw callbacks are never called.
			new Handler(Looper.getMainLooper()).post(() -> jpg.onPictureTaken(jpeg.toByteArray(), null));
		}
	}

	/**
	 * JUnit builds a new test object for each test, so the folder is looked up on freshly mounted
	 * storage each time.
	 */
	private final File album = new File(AppTestSupport.mountStorage(), "MoeCam");

	/** The screen as the app opens it, on a phone with these lenses, flash and media volume; its surface then appears. */
	private static ActivityController<CameraActivity> open(int volume, int lenses, boolean hasFlash) {
		// busy is static and outlives a test, so it is reset here.
		PhoneCamera.busy = false;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, hasFlash);
		for (int i = 0; i < lenses; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			// Lens i gets facing i, so lens 0 faces back and lens 1 front.
			info.facing = i;
			ShadowCamera.addCameraInfo(i, info);
		}
		ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class);
		// The volume is set before setup, so the screen reads it when it is created.
		c.get().getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		c.setup();
		AppTestSupport.idle(0);
		surface(c.get());
		return c;
	}

	private static ActivityController<CameraActivity> open(int volume) {
		return open(volume, 2, true);
	}

	private static CameraActivity open() {
		return open(7).get();
	}

	private static void surface(CameraActivity a) {
		SurfaceView view = a.findViewById(R.id.sv_carame_surface);
		// A copy of the list is iterated so a callback that adds or removes callbacks does not
		// upset the loop.
		for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
			c.surfaceCreated(view.getHolder());
			c.surfaceChanged(view.getHolder(), 0, view.getWidth(), view.getHeight());
		}
	}

	private static Camera camera(CameraActivity a) {
		// mCallback is private; getCamera() gives null while no camera is open, as the
		// refusing-camera test checks.
		return ((CameraCallback) ReflectionHelpers.getField(a, "mCallback")).getCamera();
	}

	private static ShadowSoundPool sounds(CameraActivity a) {
		return shadowOf((SoundPool) ReflectionHelpers.getField(a, "soundPool"));
	}

	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 20, y, 0));
	}

	/** Holds the finger on the shutter past the long press, then lifts it at y (below 0: above the button). */
	private static void press(View shutter, float y) {
		// Down at y 20, held 1000 ms of looper time, then lifted at y.
		touch(shutter, MotionEvent.ACTION_DOWN, 20);
		AppTestSupport.idle(1000);
		touch(shutter, MotionEvent.ACTION_UP, y);
	}

	private void waitForPhotos(int n) {
		// album.list() is null while the folder is missing; the assert after the wait reports the
		// real count if it never arrives.
		AppTestSupport.idleUntil(() -> album.list() != null && album.list().length == n);
		assertEquals(n, album.list().length);
	}

	private static boolean shows(ImageButton b, int res) {
		// True when the button's bitmap matches the decoded resource pixel for pixel.
		return ((BitmapDrawable) b.getDrawable()).getBitmap().sameAs(
				BitmapFactory.decodeResource(b.getResources(), res));
	}

	@Test
	public void tapPlaysSoundFocusesAndSavesUprightSquare() {
		SystemParams.getInstance().setInt("voiceNum", 2);
		CameraActivity a = open();
		View shutter = a.findViewById(R.id.btn_camera_take_btn);
		shutter.performClick();
		// Two quick clicks: the sound plays once, so the second is ignored while the first shot
		// runs.
		shutter.performClick();
		assertEquals(1, sounds(a).getResourcePlaybacks(R.raw.voice_blue03).size());
		assertTrue(shadowOf(camera(a)).hasRequestedAutoFocus());
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_focus_image).getVisibility());
		waitForPhotos(1);
		BitmapFactory.Options o = new BitmapFactory.Options();
		Bitmap photo = BitmapFactory.decodeFile(album.listFiles()[0].getPath(), o);
		assertEquals("image/jpeg", o.outMimeType);
		int w = a.findViewById(R.id.ll_carame).getWidth();
		assertEquals(w, photo.getWidth());
		assertEquals(w, photo.getHeight());
		// The sensor's picture turned upright is red above blue;
		// scaled to the screen's width and cut from under the top bar, the colours meet where the preview shows them.
		int edge = 320 * w / 480 - a.findViewById(R.id.rl_carame_acivity_top).getHeight();
		assertTrue(Color.red(photo.getPixel(w / 2, edge - 8)) > 200);
		assertTrue(Color.blue(photo.getPixel(w / 2, edge + 8)) > 200);
		// the next shot is allowed; the eighth sound is silent
		SystemParams.getInstance().setInt("voiceNum", 7);
		shutter.performClick();
		waitForPhotos(2);
		assertFalse(sounds(a).wasResourcePlayed(R.raw.voice_not08));
	}

	@Test
	public void longPressLoopsSoundAndShootsOnLiftUnlessLiftedAbove() throws Exception {
		CameraActivity a = open();
		View shutter = a.findViewById(R.id.btn_camera_take_btn);
		press(shutter, 20);
		// Holding the shutter plays the sound with loop -1, endlessly; lifting it on the button
		// shoots.
		assertEquals(-1, sounds(a).getResourcePlaybacks(R.raw.voice_yellow01).get(0).loop);
		waitForPhotos(1);
		press(shutter, -50);
		// Real time is let pass and the looper run, giving any shot from the cancelled press time
		// to land before the count.
		Thread.sleep(700);
		AppTestSupport.idle(0);
		assertEquals(1, album.list().length);
		// after the cancel a plain tap is a tap again: its sound plays once
		touch(shutter, MotionEvent.ACTION_DOWN, 20);
		touch(shutter, MotionEvent.ACTION_UP, 20);
		AppTestSupport.idle(0);
		// The third play of that sound, index 2, belongs to the tap and has loop 0.
		assertEquals(0, sounds(a).getResourcePlaybacks(R.raw.voice_yellow01).get(2).loop);
		waitForPhotos(2);
	}

	@Test
	public void shotDroppedByLeavingAtOnceLeavesShutterWorking() throws Exception {
		ActivityController<CameraActivity> c = open(7);
		View shutter = c.get().findViewById(R.id.btn_camera_take_btn);
		shutter.performClick();
		// Pausing right after the click drops the shot; after resume and a new surface the next
		// click saves exactly one photo.
		c.pause();
		Thread.sleep(700);
		c.resume();
		surface(c.get());
		shutter.performClick();
		waitForPhotos(1);
	}

	@Test
	public void albumThatCannotBeWrittenShowsFailure() throws Exception {
		// A plain file named MoeCam takes the folder's place, so the photo cannot be saved there.
		album.createNewFile();
		open().findViewById(R.id.btn_camera_take_btn).performClick();
		AppTestSupport.idleUntil(() -> ShadowToast.showedToast("保存失败!"));
		assertTrue(ShadowToast.showedToast("保存失败!"));
	}

	@Test
	public void flashCyclesAndLensSwitchesLockingFlashOnFront() {
		CameraActivity a = open();
		ImageButton flash = a.findViewById(R.id.btn_carame_flashlight);
		String[] modes = { Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_OFF };
		int[] icons = { R.drawable.bg_flashlight_open_selected, R.drawable.bg_flashlight_auto_selected, R.drawable.bg_flashlight_close_selected };
		for (int i = 0; i < 4; i++) {
			flash.performClick();
			// Four clicks cycle on, auto, off and back to on, hence i % 3.
			assertEquals(modes[i % 3], camera(a).getParameters().getFlashMode());
			assertTrue(shows(flash, icons[i % 3]));
		}
		View lens = a.findViewById(R.id.btn_camera_switch_changelens);
		lens.performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// On the front lens the flash is disabled and shows off; a tap on the preview brings up no
		// focus ring.
		assertFalse(flash.isEnabled());
		assertTrue(shows(flash, R.drawable.bg_flashlight_close_selected));
		touch(a.findViewById(R.id.sv_carame_surface), MotionEvent.ACTION_UP, 200);
		assertEquals(View.GONE, a.findViewById(R.id.iv_focus_image).getVisibility());
		// back to the back camera with the flash mode last chosen
		lens.performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(flash.isEnabled());
		assertTrue(shows(flash, R.drawable.bg_flashlight_open_selected));
		assertEquals(Camera.Parameters.FLASH_MODE_ON, camera(a).getParameters().getFlashMode());
	}

	@Test
	public void flashLeftAloneStaysOffAcrossLensSwitch() {
		CameraActivity a = open();
		View lens = a.findViewById(R.id.btn_camera_switch_changelens);
		lens.performClick();
		// Switching away and back without touching the flash leaves it off.
		lens.performClick();
		assertTrue(shows((ImageButton) a.findViewById(R.id.btn_carame_flashlight), R.drawable.bg_flashlight_close_selected));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(a).getParameters().getFlashMode());
	}

	@Test
	public void oneLensWithoutFlashHidesLensAndFlashButtons() {
		CameraActivity a = open(7, 1, false).get();
		assertEquals(View.GONE, a.findViewById(R.id.btn_camera_switch_changelens).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btn_carame_flashlight).getVisibility());
		a = open(7, 2, true).get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_camera_switch_changelens).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_carame_flashlight).getVisibility());
		// two lenses and no flash: going to the front lens and back leaves the flash button hidden
		a = open(7, 2, false).get();
		// With two lenses but no flash, switching to the front lens and back must not show the
		// flash button.
		a.findViewById(R.id.btn_camera_switch_changelens).performClick();
		a.findViewById(R.id.btn_camera_switch_changelens).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.btn_carame_flashlight).getVisibility());
	}

	@Test
	public void refusingCameraNeitherLoopsNorCrashesAndItsShotFailsOpenly() throws Exception {
		CameraActivity a = open();
		PhoneCamera.busy = true;
		// busy is set after the screen opened, so this surface change is the one that fails to
		// start the preview.
		surface(a);
		a.findViewById(R.id.btn_camera_take_btn).performClick();
		Thread.sleep(700);
		AppTestSupport.idle(0);
		assertEquals("保存失败!", ShadowToast.getTextOfLatestToast());
		// After the failed shot the static flag isTackPictrue is left true; switching lenses then
		// leaves no camera open.
		assertTrue(CameraCallback.isTackPictrue);
		a.findViewById(R.id.btn_camera_switch_changelens).performClick();
		assertNull(camera(a));
	}

	@Test
	public void pictureSizeWithoutPreviewOfItsRatioIsPassedOver() {
		CameraActivity a = open();
		// The only preview is 1280x720, 16:9; of the pictures 480x360 and 800x600 are 4:3 and only
		// 640x360 is 16:9, so 640 wide is chosen.
		offer(a, "480x360,800x600,640x360", "1280x720");
		assertEquals(640, camera(a).getParameters().getPictureSize().width);
		assertEquals(1280, camera(a).getParameters().getPreviewSize().width);
		// no preview fits at all: the sizes stay, the rest is still set
		offer(a, "480x360", "1280x720");
		// The flash offered as auto is still set to off even though no size fits.
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(a).getParameters().getFlashMode());
	}

	/** The camera now offers these picture and preview sizes with its flash on auto, and the surface changes. */
	private static void offer(CameraActivity a, String pictures, String previews) {
		Camera.Parameters p = camera(a).getParameters();
		p.set("picture-size-values", pictures);
		p.set("preview-size-values", previews);
		p.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
		// The raw size lists are written, the parameters applied, and the surface changed again so
		// the screen reads them anew.
		camera(a).setParameters(p);
		surface(a);
	}

	@Test
	public void tapOnPreviewShowsFocusRingAtFinger() {
		CameraActivity a = open();
		View preview = a.findViewById(R.id.sv_carame_surface);
		// The finger lifts at (20, 200) in the preview's coordinates.
		touch(preview, MotionEvent.ACTION_UP, 200);
		AppTestSupport.idle(0);
		View ring = a.findViewById(R.id.iv_focus_image);
		assertEquals(View.VISIBLE, ring.getVisibility());
		int[] p = new int[2], r = new int[2];
		preview.getLocationInWindow(p);
		ring.getLocationInWindow(r);
		assertEquals(p[0] + 20, r[0] + ring.getWidth() / 2);
		// The ring's centre lands at the preview's origin plus (20, 200).
		assertEquals(p[1] + 200, r[1] + ring.getHeight() / 2);
		assertTrue(shadowOf(camera(a)).hasRequestedAutoFocus());
	}

	@Test
	public void sideButtonsFlipShutterFaceAndStoreSound() {
		SystemParams.getInstance().setInt("voiceNum", 3);
		CameraActivity a = open();
		ViewFlipper flipper = a.findViewById(R.id.btn_camera_take_ViewFlipper);
		// The stored sound number picks the shutter face shown, here 3.
		assertEquals(3, flipper.getDisplayedChild());
		a.findViewById(R.id.btn_carame_style_right).performClick();
		assertEquals(4, flipper.getDisplayedChild());
		assertEquals(4, SystemParams.getInstance().getInt("voiceNum"));
		for (int i = 0; i < 5; i++) {
			a.findViewById(R.id.btn_carame_style_left).performClick();
		}
		// Five lefts from 4 go 3, 2, 1, 0 and wrap to 7, which is also stored.
		assertEquals(7, flipper.getDisplayedChild());
		assertEquals(7, SystemParams.getInstance().getInt("voiceNum"));
	}

	@Test
	public void voiceDialogMarksStoredSoundAndPickingOneSetsIt() {
		SystemParams.getInstance().setInt("voiceNum", 5);
		CameraActivity a = open();
		a.findViewById(R.id.btn_carame_voice).performClick();
		AppTestSupport.idle(0);
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_gridview__voice);
		assertMarked(grid, 5);
		// Picking item 1 marks it, plays its sound, shows its shutter face and stores 1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		AppTestSupport.idle(0);
		assertMarked(grid, 1);
		assertTrue(sounds(a).wasResourcePlayed(R.raw.voice_green02));
		assertEquals(1, ((ViewFlipper) a.findViewById(R.id.btn_camera_take_ViewFlipper)).getDisplayedChild());
		assertEquals(1, SystemParams.getInstance().getInt("voiceNum"));
	}

	private static void assertMarked(GridView grid, int marked) {
		// Eight sounds, and only the marked one shows its check.
		assertEquals(8, grid.getChildCount());
		for (int i = 0; i < 8; i++) {
			assertEquals(i == marked ? View.VISIBLE : View.GONE,
					grid.getChildAt(i).findViewById(R.id.ib_item_voice_isselected_pic).getVisibility());
		}
	}

	@Test
	public void albumButtonOpensAlbum() {
		CameraActivity a = open();
		a.findViewById(R.id.btn_carame_pictrues).performClick();
		assertEquals(ShowRellActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The album button opens the album screen and closes the camera screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void backTwiceLeaves() {
		CameraActivity a = open();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.dispatchKeyEvent(back);
		AppTestSupport.idle(0);
		// The first back only shows a hint and stays; the second finishes the screen.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void lowVolumeShowsHintOnOpening() {
		open(3);
		assertNull(ShadowDialog.getLatestDialog());
		// Volume 3 gives no dialog; at 2 the hint dialog shows on opening.
		open(2);
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title);
		assertEquals("温馨提示", title.getText().toString());
	}

	@Test
	public void openingChecksForUpdateAndPauseReleasesCamera() {
		ActivityController<CameraActivity> c = open(7);
		Camera camera = camera(c.get());
		// Opening writes to an update-check log tag and to both tags assertLogged reads.
		assertFalse(ShadowLog.getLogsForTag("UmengUpdateAgent").isEmpty());
		assertLogged("onResume CameraActivity");
		c.pause();
		assertLogged("onPause CameraActivity");
		// Pausing releases the camera; after resume and a new surface, the newly opened camera is
		// not released.
		assertTrue(shadowOf(camera).isReleased());
		c.resume();
		surface(c.get());
		assertFalse(shadowOf(camera(c.get())).isReleased());
	}

	private static void assertLogged(String msg) {
		for (String tag : new String[] { "MobclickAgent", "JPushInterface" }) {
			// Each message must appear under both tags.
			assertTrue(tag, ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg)));
		}
	}
}
