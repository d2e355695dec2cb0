/*
 * Tests the crop screen ZoomAndCutActivity opens for a photo path given as the "data" extra.
 * open() writes a w×h photo and starts the screen, and crop() reads the square bitmap that the
 * CropImageView, first child of ll_root_zoomcut, would cut out. Colours at chosen pixels show how
 * the white-band checkbox, rotation and a one-finger drag change that square, and that a square
 * photo gets no band option. Other tests check that the right button saves crop.png and passes it
 * to BeautifyActivity, and test TuneWheel, the angle rule, on its own.
 */
package com.selvomex.moecam.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selvomex.moecam.AppTestSupport;
import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.views.CropImageView;
import com.selvomex.moecam.activitys.views.TuneWheel;
import com.selvomex.moecam.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The crop screen as the album opens it, with a photo whose left half is red and right half blue. */
@RunWith(RobolectricTestRunner.class)
public class ZoomAndCutActivityTest {

	private ZoomAndCutActivity open(int w, int h) {
		String path = AppTestSupport.writePhoto(AppTestSupport.albumDir(), "pick.png", w, h);
		Intent intent = new Intent().putExtra("data", path);
		return Robolectric.buildActivity(ZoomAndCutActivity.class, intent).setup().get();
	}

	/**
	 * getCropImage gives the square as the view frames it now, so each test reads it again after
	 * changing the view.
	 */
	private static Bitmap crop(ZoomAndCutActivity a) {
		ViewGroup root = (ViewGroup) a.findViewById(R.id.ll_root_zoomcut);
		return ((CropImageView) root.getChildAt(0)).getCropImage();
	}

	@Test
	public void whiteOnFitsTheWholePhotoBetweenWhiteBands() {
		ZoomAndCutActivity a = open(400, 200);
		a.findViewById(R.id.cb_bounds_zoom).performClick();
		Bitmap b = crop(a);
		int s = b.getWidth();
		assertEquals(s, b.getHeight());
		// With bands on, the 400×200 photo is scaled to the square's width and centred, leaving
		// white above and below; its left half stays red and its right half blue.
		assertEquals(Color.WHITE, b.getPixel(s / 2, 2));
		assertEquals(Color.WHITE, b.getPixel(s / 2, s - 3));
		assertEquals(Color.RED, b.getPixel(2, s / 2));
		assertEquals(Color.BLUE, b.getPixel(s - 3, s / 2));
	}

	@Test
	public void whiteOffFillsTheSquareWithThePhotosMiddle() {
		ZoomAndCutActivity a = open(400, 200);
		a.findViewById(R.id.cb_bounds_zoom).performClick();
		a.findViewById(R.id.cb_bounds_zoom).performClick();
		Bitmap b = crop(a);
		int s = b.getWidth();
		// Two clicks turn bands on and off again; the square then covers the photo's middle
		// 200×200, red on its left half and blue on its right from top to bottom.
		assertEquals(Color.RED, b.getPixel(2, 2));
		assertEquals(Color.RED, b.getPixel(s / 2 - 3, s - 3));
		assertEquals(Color.BLUE, b.getPixel(s / 2 + 3, 2));
		assertEquals(Color.BLUE, b.getPixel(s - 3, s - 3));
	}

	@Test
	public void rotateTurnsThePhotoAQuarterClockwise() {
		ZoomAndCutActivity a = open(400, 200);
		a.findViewById(R.id.iv_rotate_zoom).performClick();
		Bitmap b = crop(a);
		int s = b.getWidth();
		// A quarter turn clockwise brings the former left half to the top: red above, blue below.
		assertEquals(Color.RED, b.getPixel(2, 2));
		assertEquals(Color.RED, b.getPixel(s - 3, s / 2 - 3));
		assertEquals(Color.BLUE, b.getPixel(2, s / 2 + 3));
		assertEquals(Color.BLUE, b.getPixel(s - 3, s - 3));
	}

	@Test
	public void aFingerDragsThePhoto() {
		ZoomAndCutActivity a = open(400, 200);
		View civ = ((ViewGroup) a.findViewById(R.id.ll_root_zoomcut)).getChildAt(0);
		// Before the drag this point lies in the blue half; dragging 100 px right moves the photo
		// with the finger and brings red under it.
		assertEquals(Color.BLUE, crop(a).getPixel(200, 160));
		long t = SystemClock.uptimeMillis();
		civ.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		civ.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 100, 0));
		civ.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 100, 0));
		assertEquals(Color.RED, crop(a).getPixel(200, 160));
	}

	@Test
	public void squarePhotoHidesTheWhiteBox() {
		ZoomAndCutActivity a = open(300, 300);
		assertEquals(View.GONE, a.findViewById(R.id.ll_cbbound).getVisibility());
		// Without the white box the photo fills the square to its corner.
		assertNotEquals(Color.WHITE, crop(a).getPixel(1, 1));
	}

	@Test
	public void nextWritesCropPngAndOpensTheEditorWithIt() {
		ZoomAndCutActivity a = open(400, 200);
		Bitmap shown = crop(a);
		a.findViewById(R.id.btn_right_imagebtn).performClick();
		// FileUtil.SDCARD_PAHT is the folder the crop is written to.
		String path = FileUtil.SDCARD_PAHT + "/crop.png";
		Bitmap saved = BitmapFactory.decodeFile(path);
		// The saved PNG decodes to the same pixels as shown, since PNG keeps them exactly.
		assertTrue(saved.sameAs(shown));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(BeautifyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(path, next.getStringExtra("cropImage"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void backClosesTheScreen() {
		ZoomAndCutActivity a = open(400, 200);
		a.findViewById(R.id.btn_left_imagebtn).performClick();
		assertTrue(a.isFinishing());
		// Back only finishes the screen and starts none.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	/** The angle rule: value 25 of 50 is the middle, 0°; a drag of one tick (10 dp) moves it by 1. */
	@Test
	public void angleRuleReportsTheAngleOfItsValue() {
		TuneWheel wheel = new TuneWheel(RuntimeEnvironment.getApplication());
		final List<Float> got = new ArrayList<Float>();
		wheel.setValueChangeListener(value -> got.add(value));
		// The reported angle is the value minus 25, the middle of 50: 40 gives 15 and 20 gives −5.
		wheel.initViewParam(40, 50, TuneWheel.MOD_TYPE_ONE);
		assertEquals(15f, got.get(got.size() - 1), 0f);
		wheel.initViewParam(20, 50, TuneWheel.MOD_TYPE_ONE);
		assertEquals(-5f, got.get(got.size() - 1), 0f);
		// One tick is 10 dp, turned into pixels by the display density.
		float tick = 10 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
		// Moving the finger 5 ticks left from value 20 raises it by 5 to 25, so the listener is
		// last told 0.
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300 - 5 * tick, 10, 0));
		assertEquals(25f, wheel.getValue(), 0f);
		assertEquals(0f, got.get(got.size() - 1), 0f);
	}
}
