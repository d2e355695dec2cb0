package com.selvomex.moecam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * What the tests share: storage mounted as on a phone, photos made on disk, the main looper run on,
 * and the screen an activity opened brought up as the app would.
 */
public final class AppTestSupport {
	private AppTestSupport() {
	}

	public static File mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Environment.getExternalStorageDirectory();
	}

	/** The album folder that the camera writes and the album reads. */
	public static File albumDir() {
		File dir = new File(mountStorage(), "MoeCam");
		dir.mkdirs();
		return dir;
	}

	/** A w×h photo, left half red and right half blue, written as a JPEG (or PNG by its name). */
	public static String writePhoto(File dir, String name, int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.RED);
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		canvas.drawRect(w / 2, 0, w, h, paint);
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return file.getPath();
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the background work posted to it has come back (at most 5 s). */
	public static void idleUntil(java.util.function.BooleanSupplier done) {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The screen that {@code from} started last, created, started and resumed as the app would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T nextScreen(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no screen was started");
		}
		try {
			Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(clazz, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
