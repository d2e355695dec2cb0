/*
 * Tests the bubble, stamp and face panels of the editor by adding stickers from their strips and
 * touching them the way a finger would. open() writes a w by w photo, starts the editor on it, and
 * keeps the content area, which receives every touch, and its first child, where stickers appear
 * as HSuperImageView. Touch times come from the field time, which each drag() moves forward by a
 * caller's gap: 1000 ms keeps gestures apart and 100 ms after a tap turns the next tap into a
 * double tap. strip() checks each strip's items by their tags, shot() renders the display, and
 * assertLooksSame compares two renders with a small tolerance.
 */
package com.selvomex.moecam.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.selvomex.moecam.AppTestSupport;
import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.views.HSuperImageView;
import com.selvomex.moecam.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The sticker editors (气泡, 贴纸, 表情) of the beautify screen, opened with a crop as the crop screen
 * hands it on; the display square is touched through the content area as a finger would.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautifyStickerTest {
	private BeautifyActivity activity;
	private ViewGroup content, display;
	private int c;
	/**
	 * Event clock, set when the test object is made and only moved forward by drag(), so event
	 * times keep rising.
	 */
	private long time = SystemClock.uptimeMillis();

	@Before
	public void open() {
		AppTestSupport.mountStorage();
		int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		String path = AppTestSupport.writePhoto(new File(FileUtil.SDCARD_PAHT), "crop.png", w, w);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautifyActivity.class);
		activity = Robolectric.buildActivity(BeautifyActivity.class, intent.putExtra("cropImage", path)).setup().get();
		content = activity.findViewById(R.id.ll_content_beautify);
		display = (ViewGroup) content.getChildAt(0);
		// c is half the screen width: the middle of the square display, where new stickers are
		// tapped.
		c = w / 2;
	}

	@Test
	public void bubblesAndTextsAreAddedABubbleTakesTextAndConfirmPastesThem() {
		click(R.id.btn_bubble_item_menu);
		// The bubble strip shows items 0 to 11 by default; the text tab shows 12 to 22, and the
		// first of these is added.
		strip(0, R.id.ll_bubble_item_root, 0, 11);
		strip(R.id.tv_bubble_txt_lab, R.id.ll_bubble_item_root, 12, 22).getChildAt(0).performClick();
		tap(1000, c, c);
		// A tap 1000 ms after the last gesture, then another 100 ms later at the same point, form
		// a double tap on the sticker at the centre.
		tap(100, c, c);
		// a text image takes no text
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		strip(R.id.tv_bubble_lab, R.id.ll_bubble_item_root, 0, 11).getChildAt(0).performClick();
		AppTestSupport.idle(50);
		assertEquals(2, stickers().size());
		// Two stickers, and no dark pixels yet in the window around the bubble's middle.
		assertEquals(0, dark(shot()));
		tap(1000, c, c);
		tap(100, c, c);
		PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) input.getContentView().findViewById(R.id.et_input_dialog)).setText("Hi");
		input.getContentView().findViewById(R.id.ib_confirm_input_dialog).performClick();
		assertFalse(input.isShowing());
		AppTestSupport.idle(50);
		// "Hi" confirmed closes the popup and draws more than 20 dark pixels in the 80 by 50
		// window around the centre.
		assertTrue(dark(shot()) > 20);
		// opened again, the input holds the text; its cancel keeps it
		tap(1000, c, c);
		tap(100, c, c);
		input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("Hi", ((EditText) input.getContentView().findViewById(R.id.et_input_dialog)).getText().toString());
		input.getContentView().findViewById(R.id.ib_cancel_input_dialog).performClick();
		assertFalse(input.isShowing());
		// A tap at the corner (2, 2), away from every sticker, clears their focus before the
		// render.
		tap(1000, 2, 2);
		Bitmap shown = shot();
		click(R.id.ib_confirm_bubble);
		assertTrue(stickers().isEmpty());
		// Confirm pastes the stickers into the photo: they are gone as views, and the display
		// looks as it did with them.
		assertLooksSame(shown, shot());
	}

	@Test
	public void stampsAreMovedScaledClosedAndPastedWhereShown() {
		Bitmap photo = shot();
		click(R.id.btn_stamp_item_menu);
		strip(0, R.id.ll_stamp_item_root, 0, 6);
		strip(R.id.tv_text_lab, R.id.ll_stamp_item_root, 7, 17);
		strip(R.id.tv_face_lab, R.id.ll_stamp_item_root, 18, 26);
		// The four tabs cover items 0 to 41 in strips of 7, 11, 9 and 15.
		LinearLayout strip = strip(R.id.tv_other_lab, R.id.ll_stamp_item_root, 27, 41);
		strip.getChildAt(0).performClick();
		strip.getChildAt(14).performClick();
		AppTestSupport.idle(50);
		// the top one is dragged up-left; the other, focused, is grown 1.5 times and turned 45° by its corner
		drag(1000, c, c, c - 80, c - 80);
		tap(1000, c + 30, c + 30);
		// Relative to the centre the corner goes from (60, 60), 84.9 px away at 45°, to (0, 127),
		// 127 px away at 90°: 1.5 times the distance and a 45° turn.
		drag(1000, c + 60, c + 60, c, c + 127);
		strip.getChildAt(3).performClick();
		AppTestSupport.idle(50);
		// A third sticker is added and then closed by a tap on the corner opposite the one dragged
		// above, leaving two.
		tap(1000, c - 60, c - 60);
		assertEquals(2, stickers().size());
		tap(1000, 2, 2);
		Bitmap shown = shot();
		// Pixels where the moved and the grown stickers now lie differ from the bare photo.
		assertNotEquals(photo.getPixel(c - 125, c - 80), shown.getPixel(c - 125, c - 80));
		assertNotEquals(photo.getPixel(c + 85, c), shown.getPixel(c + 85, c));
		click(R.id.ib_confirm_stamp);
		assertTrue(stickers().isEmpty());
		assertLooksSame(shown, shot());
	}

	@Test
	public void facesAreAddedAndCancelLeavesThePhoto() {
		Bitmap photo = shot();
		click(R.id.btn_face_item_menu);
		strip(0, R.id.ll_face_item_root, 0, 14);
		// The second face tab lists items 15 to 25; its eleventh item is added.
		strip(R.id.tv_bze_lab, R.id.ll_face_item_root, 15, 25).getChildAt(10).performClick();
		AppTestSupport.idle(50);
		assertEquals(1, stickers().size());
		click(R.id.ib_cancel_face);
		assertTrue(stickers().isEmpty());
		// Cancel removes the face and leaves the photo as it was.
		assertLooksSame(photo, shot());
	}

	@Test
	public void tappingThePhotoOutsideTheStickersClearsTheirFocus() {
		click(R.id.btn_face_item_menu);
		LinearLayout strip = activity.findViewById(R.id.ll_face_item_root);
		strip.getChildAt(0).performClick();
		strip.getChildAt(1).performClick();
		AppTestSupport.idle(50);
		// Both faces are in focus right after they are added.
		assertTrue(stickers().get(0).isOnFocus() && stickers().get(1).isOnFocus());
		tap(1000, 2, 2);
		assertFalse(stickers().get(0).isOnFocus() || stickers().get(1).isOnFocus());
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		AppTestSupport.idle(50);
	}

	/** The strip after a click on the tab (0: none): the images of items from..to, tagged so. */
	private LinearLayout strip(int tab, int root, int from, int to) {
		if (tab != 0) {
			click(tab);
		}
		LinearLayout strip = activity.findViewById(root);
		// The count must match the range, and each tag must equal from + i as an Integer.
		assertEquals(to - from + 1, strip.getChildCount());
		for (int i = 0; i < strip.getChildCount(); i++) {
			assertEquals(from + i, strip.getChildAt(i).getTag());
			assertNotNull(((ImageView) strip.getChildAt(i)).getDrawable());
		}
		return strip;
	}

	private void touch(int action, float x, float y) {
		// Down and move share the clock value given; the event is recycled once dispatched.
		MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
		content.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger put down at (x, y) gap ms after the last one, moved to (x2, y2) and lifted. */
	private void drag(long gap, float x, float y, float x2, float y2) {
		time += gap;
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The move comes 20 ms after the down, and the up at the same time as the move.
		time += 20;
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
		AppTestSupport.idle(50);
	}

	private void tap(long gap, float x, float y) {
		// A drag that does not move, so one tap.
		drag(gap, x, y, x, y);
	}

	private List<HSuperImageView> stickers() {
		List<HSuperImageView> list = new ArrayList<HSuperImageView>();
		for (int i = 0; i < display.getChildCount(); i++) {
			if (display.getChildAt(i) instanceof HSuperImageView) {
				list.add((HSuperImageView) display.getChildAt(i));
			}
		}
		return list;
	}

	/** What the display square shows (the bars' slide-ins are left out). */
	private Bitmap shot() {
		for (int i = 0; i < display.getChildCount(); i++) {
			// Animations are cleared so the render shows each view at rest.
			display.getChildAt(i).clearAnimation();
		}
		Bitmap b = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
		display.draw(new Canvas(b));
		return b;
	}

	/** Dark pixels (text) in the middle of the bubble. */
	private int dark(Bitmap b) {
		int n = 0;
		// The window is 80 by 50 around the centre; a pixel counts as dark when red and green are
		// both below 80, whatever its blue.
		for (int y = c - 25; y < c + 25; y++) {
			for (int x = c - 40; x < c + 40; x++) {
				n += Color.red(b.getPixel(x, y)) < 80 && Color.green(b.getPixel(x, y)) < 80 ? 1 : 0;
			}
		}
		return n;
	}

	private static void assertLooksSame(Bitmap a, Bitmap b) {
		int bad = 0;
		for (int y = 0; y < a.getHeight(); y++) {
			for (int x = 0; x < a.getWidth(); x++) {
				int p = a.getPixel(x, y), q = b.getPixel(x, y), d = 0;
				// s steps 0, 8, 16, 24 over the blue, green, red and alpha bytes; d is the largest
				// of the four differences.
				for (int s = 0; s < 32; s += 8) {
					d = Math.max(d, Math.abs((p >>> s & 255) - (q >>> s & 255)));
				}
				// A pixel fails only when some channel differs by more than 8: 0xFF102030 against
				// 0xFF10202A differs by 6 and passes.
				bad += d > 8 ? 1 : 0;
			}
		}
		assertEquals(0, bad);
	}
}
