/*
 * Exercises the editor's filter and frame panels on a 320 by 320 crop built in code, filled with
 * 0xFF4080C0 and then painted LEFT over its left 160 columns through a clipped canvas. menu()
 * opens a panel and returns its strip, tap() picks a strip item with a synthetic touch, and
 * tapCpu() also waits for the loading dialog the slower filters show. shown() redraws the visible
 * layers of the photo area so pixel asserts see their combined result. Pixel (80, 160) lies in the
 * left half, (240, 160) in the right, and (1, 160) at the left edge where frames draw.
 */
package com.selvomex.moecam.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvomex.moecam.AppTestSupport;
import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.views.PhotoFrameView;
import com.selvomex.moecam.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** The editor's 滤镜 and 相框 panels, opened on a crop whose left half is brown and right half blue. */
@RunWith(RobolectricTestRunner.class)
public class BeautifyFilterFrameTest {
	private static final int LEFT = 0xFFC08040;
	private BeautifyActivity a;

	@Before
	public void openEditor() {
		AppTestSupport.mountStorage();
		Bitmap crop = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		crop.eraseColor(0xFF4080C0);
		Canvas left = new Canvas(crop);
		// The clip limits the next drawColor to columns 0 to 159.
		left.clipRect(0, 0, 160, 320);
		left.drawColor(LEFT);
		String path = FileUtil.SDCARD_PAHT + "/crop.png";
		FileUtil.writeImage(crop, path, 100);
		a = Robolectric.buildActivity(BeautifyActivity.class, new Intent().putExtra("cropImage", path))
				.setup().get();
	}

	private View menu(int id, int strip) {
		// The panel button is clicked and the looper idled 100 ms before the strip is looked up by
		// id.
		a.findViewById(id).performClick();
		AppTestSupport.idle(100);
		return a.findViewById(strip);
	}

	/** A finger tap on the strip's item i. */
	private void tap(View strip, int i) {
		View item = ((ViewGroup) strip).getChildAt(i);
		// x is the item's centre in strip coordinates; y stays at 10, near the strip's top.
		float x = item.getLeft() + item.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
		AppTestSupport.idle(100);
	}

	/** Taps a CPU filter and waits until its loading dialog has shown and gone. */
	private void tapCpu(View strip, int i) {
		// The dialog seen before the tap is remembered so the wait ends only on a newer one that
		// has closed; an older closed dialog would otherwise end it at once.
		final Dialog before = ShadowDialog.getLatestDialog();
		tap(strip, i);
		AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != before
				&& !ShadowDialog.getLatestDialog().isShowing());
		assertNotSame(before, ShadowDialog.getLatestDialog());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** What the photo area shows: its layers drawn in order. */
	private Bitmap shown() {
		ViewGroup area = (ViewGroup) ((ViewGroup) a.findViewById(R.id.ll_content_beautify)).getChildAt(0);
		Bitmap b = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		for (int i = 0; i < area.getChildCount(); i++) {
			// Hidden layers are skipped, so a cancelled overlay does not show in the result.
			if (area.getChildAt(i).getVisibility() == View.VISIBLE) {
				area.getChildAt(i).draw(c);
			}
		}
		return b;
	}

	/** The shown colours of the left half and the right half. */
	private String colours() {
		Bitmap b = shown();
		// Both pixels as hex joined by a space, one string per filter for the set below.
		return Integer.toHexString(b.getPixel(80, 160)) + " " + Integer.toHexString(b.getPixel(240, 160));
	}

	private static boolean grey(int c) {
		// True when red, green and blue are equal, which is how the black-and-white filter at
		// index 3 is checked.
		return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
	}

	@Test
	public void filterStripListsElevenPreviewsWithTheirNames() {
		ViewGroup strip = (ViewGroup) menu(R.id.btn_filter_item_menu, R.id.hlv_filter);
		String[] names = { "原图", "晨曦", "流年", "黑白", "暖黄", "黄昏", "透镜", "清冷", "迷离", "夜色", "怀旧" };
		// Eleven items, each with a preview picture and its name in this order.
		assertEquals(names.length, strip.getChildCount());
		for (int i = 0; i < names.length; i++) {
			View item = strip.getChildAt(i);
			assertNotNull(((ImageView) item.findViewById(R.id.iv_filter_preview)).getDrawable());
			assertEquals(names[i], ((TextView) item.findViewById(R.id.tv_filter_preview_lab)).getText().toString());
		}
	}

	@Test
	public void eachFilterShowsThePhotoThroughItAndTheyDiffer() {
		View strip = menu(R.id.btn_filter_item_menu, R.id.hlv_filter);
		Set<String> seen = new HashSet<String>();
		for (int i = 0; i < 11; i++) {
			// Items 0 to 7 apply at once; items 8 to 10 go through tapCpu and its loading dialog.
			if (i <= 7) {
				tap(strip, i);
			} else {
				tapCpu(strip, i);
			}
			seen.add(colours());
			if (i == 0) {
				assertEquals(LEFT, shown().getPixel(80, 160));
			} else if (i == 3) {
				assertTrue(grey(shown().getPixel(80, 160)));
			}
		}
		// Eleven different colour pairs: no two filters give the same result on these pixels.
		assertEquals(11, seen.size());
	}

	@Test
	public void eachPickStartsFromTheUnfilteredPhoto() {
		View strip = menu(R.id.btn_filter_item_menu, R.id.hlv_filter);
		tapCpu(strip, 10);
		tap(strip, 0);
		// After filter 10, item 0 brings back exactly LEFT, so one pick does not stack on the
		// last.
		assertEquals(LEFT, shown().getPixel(80, 160));
		tap(strip, 3);
		tapCpu(strip, 10);
		int sepia = shown().getPixel(80, 160);
		// Item 3 and then item 10 still leave a warm tint, red above blue, on the left half.
		assertTrue(Color.red(sepia) > Color.blue(sepia));
	}

	@Test
	public void confirmKeepsTheResultAndCancelDropsIt() {
		View strip = menu(R.id.btn_filter_item_menu, R.id.hlv_filter);
		tap(strip, 3);
		a.findViewById(R.id.ib_cancel_filter_view).performClick();
		// Cancel drops the picked filter and the left half is LEFT again.
		assertEquals(LEFT, shown().getPixel(80, 160));

		strip = menu(R.id.btn_filter_item_menu, R.id.hlv_filter);
		tapCpu(strip, 10);
		String sepia = colours();
		a.findViewById(R.id.ib_confirm_filter_view).performClick();
		assertEquals(sepia, colours());
		strip = menu(R.id.btn_filter_item_menu, R.id.hlv_filter);
		tap(strip, 0);
		// After confirm the filtered photo is the new base: reopening and picking item 0 shows it
		// unchanged.
		assertEquals(sepia, colours());
	}

	@Test
	public void frameStripShowsTheFirstFrameAtOnceAndTheTappedOne() {
		ViewGroup strip = (ViewGroup) menu(R.id.btn_frame_item_menu, R.id.hlv_photo);
		// Five frames, each with a preview picture.
		assertEquals(5, strip.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertNotNull(((ImageView) strip.getChildAt(i).findViewById(R.id.iv_filter_preview)).getDrawable());
		}
		// The first frame shows as soon as the panel opens: the left edge differs from LEFT while
		// the photo's centre keeps it.
		int first = shown().getPixel(1, 160);
		assertNotEquals(LEFT, first);
		assertEquals(LEFT, shown().getPixel(80, 160));
		tap(strip, 2);
		assertNotEquals(first, shown().getPixel(1, 160));
		assertEquals(LEFT, shown().getPixel(80, 160));
	}

	@Test
	public void frameConfirmMergesItAndCancelLeavesThePhoto() {
		menu(R.id.btn_frame_item_menu, R.id.hlv_photo);
		a.findViewById(R.id.ib_cancel_photo_view).performClick();
		// Cancelling with the first frame shown leaves the edge at LEFT.
		assertEquals(LEFT, shown().getPixel(1, 160));

		menu(R.id.btn_frame_item_menu, R.id.hlv_photo);
		int frame = shown().getPixel(1, 160);
		a.findViewById(R.id.ib_confirm_photo_view).performClick();
		AppTestSupport.idle(100);
		ViewGroup area = (ViewGroup) ((ViewGroup) a.findViewById(R.id.ll_content_beautify)).getChildAt(0);
		for (int i = 0; i < area.getChildCount(); i++) {
			// Confirm removes the frame layer, yet the edge keeps the frame's colour, so it was
			// merged into the photo.
			assertFalse(area.getChildAt(i) instanceof PhotoFrameView);
		}
		assertEquals(frame, shown().getPixel(1, 160));
		assertEquals(LEFT, shown().getPixel(80, 160));
	}

	@Test
	public void frameViewFromALayoutOrGivenAFrameDrawsIt() {
		Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		// Built from an empty attribute set, the view still draws something at the left edge.
		new PhotoFrameView(a, Robolectric.buildAttributeSet().build()).draw(new Canvas(b));
		assertNotEquals(0, b.getPixel(1, 30));
		Bitmap frame = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.GREEN);
		// Given a 6 by 6 green bitmap, the view covers the centre of the 60 by 60 canvas with it.
		new PhotoFrameView(a, null, frame).draw(new Canvas(b));
		assertEquals(Color.GREEN, b.getPixel(30, 30));
	}
}
