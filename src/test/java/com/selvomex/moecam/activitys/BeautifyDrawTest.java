/*
 * Drives the photo editor under Robolectric through its doodle, mosaic and signature panels and
 * its two title buttons, by clicking views and dispatching synthetic touch events into the photo
 * area. Each test starts from open(), which has AppTestSupport.writePhoto write a w by w photo,
 * starts the editor with that path as the "cropImage" extra, and keeps the first child of the
 * content area as the display frame. Helpers read state back: child() finds the topmost overlay of
 * a type in that frame, shown() takes the merged photo from the base view at index 0, and saved()
 * lists the album folder. Every click, touch and drag ends by idling the main looper so posted
 * work settles before the asserts.
 */
package com.selvomex.moecam.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.selvomex.moecam.AppTestSupport;
import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.views.SignatureView;
import com.selvomex.moecam.activitys.views.mosaic.MosaicView;
import com.selvomex.moecam.brushwork.SketchPadView;
import com.selvomex.moecam.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The editor's doodle, mosaic and signature panels, save and back, on a crop that is left half red
 * and right half blue, opened as the crop screen opens the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautifyDrawTest {
	/**
	 * PINK is the colour pinkBands looks for along the signature's right edge; RED and BLUE are
	 * compared with pixels read from the two halves of the crop.
	 */
	private static final int BLUE = Color.BLUE, RED = Color.RED, PINK = 0xFFE91E63;
	private BeautifyActivity editor;
	private FrameLayout display;
	/**
	 * Screen width in pixels: the crop's side, the x used by right-edge taps, and the right bound
	 * the tile checks allow.
	 */
	private int w;

	@Before
	public void open() {
		AppTestSupport.mountStorage();
		w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		// Written under FileUtil.SDCARD_PAHT and passed on as a path, the way the crop screen
		// hands the editor its picture.
		String crop = AppTestSupport.writePhoto(new File(FileUtil.SDCARD_PAHT), "crop.png", w, w);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautifyActivity.class);
		editor = Robolectric.buildActivity(BeautifyActivity.class, intent.putExtra("cropImage", crop)).setup().get();
		// child() and shown() both rely on index 0 of this frame holding the base image view and
		// the overlays being later children.
		display = (FrameLayout) ((ViewGroup) editor.findViewById(R.id.ll_content_beautify)).getChildAt(0);
	}

	@Test
	public void doodleDrawsUndoesErasesAndMergesOnConfirmOnly() {
		click(R.id.btn_scrawl_item_menu);
		ViewGroup sizes = editor.findViewById(R.id.ll_size_brush_scrawl);
		ViewGroup colors = editor.findViewById(R.id.ll_color_brush_scrawl);
		// The doodle panel must offer exactly five brush sizes and eight colours.
		assertEquals(5, sizes.getChildCount());
		assertEquals(8, colors.getChildCount());
		for (ViewGroup row : new ViewGroup[] { sizes, colors }) {
			for (int i = 0; i < row.getChildCount(); i++) {
				// each tile shows whole, within the screen
				ImageView tile = (ImageView) row.getChildAt(i);
				int[] at = new int[2];
				tile.getLocationOnScreen(at);
				// art is the wider intrinsic width of the tile's foreground and background
				// drawables, 0 when both are null, so art > 0 also proves each tile has a picture.
				int art = Math.max(tile.getDrawable() == null ? 0 : tile.getDrawable().getIntrinsicWidth(),
						tile.getBackground() == null ? 0 : tile.getBackground().getIntrinsicWidth());
				assertTrue(at[0] >= 0 && at[0] + tile.getWidth() <= w && tile.getWidth() >= art && art > 0);
			}
		}
		// Index 4 is the last size tile and index 3 the fourth colour; both strokes below are
		// drawn with these settings.
		sizes.getChildAt(4).performClick();
		colors.getChildAt(3).performClick();
		drag(20, 60, 300, 60);
		// A second stroke shows the chosen size and colour still hold after the first stroke has
		// ended.
		drag(20, 200, 300, 200);
		SketchPadView pad = child(SketchPadView.class);
		// The largest size (35 px) holds for every stroke, in the fourth colour.
		assertEquals(0xFF0C9BDB, snapshot(pad).getPixel(100, 75));
		// Both samples sit 15 px off a stroke's centre line (75 against 60, 215 against 200),
		// inside half of a 35 px width; the first reads the drawn view, the second the pad's own
		// canvas.
		assertEquals(0xFF0C9BDB, pad.getCanvasSnapshot().getPixel(100, 215));
		// Undo drops only the last stroke, so the pad pixel on it at y 200 becomes fully
		// transparent; redo brings it back.
		click(R.id.ib_undo_scrawl);
		assertEquals(0, pad.getCanvasSnapshot().getPixel(100, 200));
		click(R.id.ib_redo_scrawl);
		assertEquals(0xFF0C9BDB, pad.getCanvasSnapshot().getPixel(100, 200));
		// The eighth colour is picked with a real touch through the decor view; the vertical drag
		// at x 240 then clears the doodle where it crosses the stroke at y 60, so that tile
		// erases.
		touch(colors.getChildAt(7));
		drag(240, 20, 240, 300);
		assertEquals(0, pad.getCanvasSnapshot().getPixel(240, 60));
		// Confirm hides the pad and merges it into the photo: the doodle colour stays at (100,
		// 60), and the erased spot at (240, 60) shows the photo's blue beneath.
		click(R.id.ib_confirm_scrawl);
		assertEquals(View.GONE, pad.getVisibility());
		assertEquals(0xFF0C9BDB, shown().getPixel(100, 60));
		assertEquals(BLUE, shown().getPixel(240, 60));

		click(R.id.btn_scrawl_item_menu);
		drag(20, 130, 300, 130);
		// A stroke drawn and then cancelled leaves the photo red there, and reopening the panel
		// shows it was not kept on the pad either.
		click(R.id.ib_cancel_scrawl);
		assertEquals(RED, shown().getPixel(100, 130));
		click(R.id.btn_scrawl_item_menu);
		assertEquals(0, pad.getCanvasSnapshot().getPixel(100, 130));
	}

	@Test
	public void mosaicPixelatesInBlocksErasesAndKeepsOnConfirmOnly() {
		click(R.id.btn_mosaic_item_menu);
		click(R.id.iv_size_mosaic5);
		// A short drag on the left side with the largest mosaic size.
		drag(150, 60, 170, 60);
		MosaicView mosaic = child(MosaicView.class);
		// Blocks of 35 px: the one from x 140 to 175 takes the red of its centre.
		assertEquals(RED, mosaic.getmBitmap().getPixel(170, 60));
		// A second mosaic stroke lower down is left alone by the eraser step, so the confirm
		// asserts can show erasing is local.
		drag(150, 250, 170, 250);
		click(R.id.iv_eraser_mosaic);
		// The eraser at the same spot restores the photo's own blue at (170, 60), which lies right
		// of the red half.
		drag(170, 60, 170, 60);
		assertEquals(BLUE, mosaic.getmBitmap().getPixel(170, 60));
		click(R.id.ib_confirm_mosaic);
		// After confirm the erased block stays blue and the untouched block at y 250 stays
		// pixelated red in the photo.
		assertEquals(BLUE, shown().getPixel(170, 60));
		assertEquals(RED, shown().getPixel(170, 250));

		click(R.id.btn_mosaic_item_menu);
		drag(150, 150, 170, 150);
		assertEquals(RED, child(MosaicView.class).getmBitmap().getPixel(162, 150));
		// Cancel keeps the photo's blue at (162, 150) and hides the overlay rather than removing
		// it, since child() still finds it.
		click(R.id.ib_cancel_mosaic);
		assertEquals(BLUE, shown().getPixel(162, 150));
		assertEquals(View.GONE, child(MosaicView.class).getVisibility());
	}

	@Test
	public void signatureStylesEditsAndMergesWithoutPlaceholderName() {
		click(R.id.btn_signature_item_menu);
		click(R.id.tv_style3_signature);
		int[] styles = { R.id.tv_style1_signature, R.id.tv_style2_signature, R.id.tv_style3_signature,
				R.id.tv_style4_signature };
		for (int i = 0; i < 4; i++) {
			// Only the chosen style label (index 2) has white at pixel (1, 10), so exactly one
			// style reads as marked.
			assertEquals(i == 2, snapshot(editor.findViewById(styles[i])).getPixel(1, 10) == Color.WHITE);
		}
		SignatureView sign = child(SignatureView.class);
		// The name and #MoeCam show in boxes at the bottom right.
		List<Integer> boxes = pinkBands(snapshot(sign));
		assertEquals(2, boxes.size());
		// The first box's middle row lies below half the screen width, at the bottom of the view.
		assertTrue(boxes.get(0) > w / 2);
		// Two taps in a row on the name's box form a double tap, which opens the input popup
		// holding the placeholder name; cancel leaves it as it was.
		tap(sign, boxes.get(0));
		tap(sign, boxes.get(0));
		assertEquals("@\u5b9d\u8d1d\u7684\u540d\u5b57", input().getText().toString());
		input().getRootView().findViewById(R.id.ib_cancel_input_dialog).performClick();
		// Double-tapping #MoeCam opens the input with it; what is typed replaces it, cut to 20.
		tap(sign, boxes.get(1));
		tap(sign, boxes.get(1));
		assertEquals("#MoeCam", input().getText().toString());
		input().setText("#MoeCam0123456789abcdefgh");
		input().getRootView().findViewById(R.id.ib_confirm_input_dialog).performClick();
		tap(sign, boxes.get(1));
		tap(sign, boxes.get(1));
		// The 25 typed characters are cut to 20: "#MoeCam" (7) plus "0123456789abc" (13).
		assertEquals("#MoeCam0123456789abc", input().getText().toString());
		input().getRootView().findViewById(R.id.ib_cancel_input_dialog).performClick();
		click(R.id.ib_confirm_signature);
		assertNull(child(SignatureView.class));
		// Only the flag's box is merged: the unchanged name is left out.
		assertEquals(1, pinkBands(shown()).size());

		click(R.id.btn_signature_item_menu);
		click(R.id.tv_style3_signature);
		// Reopening, picking a style and cancelling adds no box to the photo: one band remains.
		click(R.id.ib_cancel_signature);
		assertNull(child(SignatureView.class));
		assertEquals(1, pinkBands(shown()).size());
		click(R.id.btn_right_beautify);
		// Saving after a signature was merged gives a file whose name ends in "watermark.jpg".
		assertTrue(saved().getName().endsWith("watermark.jpg"));
	}

	@Test
	public void rightButtonSavesShownPhotoOpensDetailAndClosesEditorScreens() {
		// The detail screen that opened the editor (美化) is an editor screen too.
		Intent from = new Intent(editor, PhoneDetaileActivity.class).putExtra("path", AppTestSupport.writePhoto(
				editor.getCacheDir(), "old.jpg", w, w));
		// The older detail screen is started first so the save can be shown to close it as well.
		PhoneDetaileActivity old = Robolectric.buildActivity(PhoneDetaileActivity.class, from).setup().get();
		click(R.id.btn_right_beautify);
		File file = saved();
		assertFalse(file.getName().contains("watermark"));
		Bitmap photo = BitmapFactory.decodeFile(file.getPath());
		assertEquals(w, photo.getWidth());
		// The saved photo is w wide, red in its left quarter and blue in its right quarter on row
		// 9.
		assertTrue(Color.red(photo.getPixel(w / 4, 9)) > 200 && Color.blue(photo.getPixel(w * 3 / 4, 9)) > 200);
		assertEquals("\u4fdd\u5b58\u6210\u529f", ShadowToast.getTextOfLatestToast());
		Intent detail = shadowOf(editor).getNextStartedActivity();
		assertEquals(PhoneDetaileActivity.class.getName(), detail.getComponent().getClassName());
		// The new detail screen is handed the saved file's path under "path".
		assertEquals(file.getPath(), detail.getStringExtra("path"));
		assertTrue(editor.isFinishing());
		assertTrue(old.isFinishing());
	}

	@Test
	public void leftButtonClosesEditorAndFreesPhoto() {
		// The photo's bitmap is taken before leaving so its recycled state can be checked
		// afterwards.
		Bitmap photo = ((BitmapDrawable) ((GPUImageView) display.getChildAt(0)).getDrawable()).getBitmap();
		click(R.id.btn_left_beautify);
		assertTrue(editor.isFinishing());
		assertTrue(photo.isRecycled());
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	private EditText input() {
		// The input dialog is the application's latest popup; the field is looked up in its
		// content view.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView().findViewById(R.id.et_input_dialog);
	}

	private void click(int id) {
		editor.findViewById(id).performClick();
		AppTestSupport.idle(100);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T child(Class<T> type) {
		for (int i = display.getChildCount() - 1; i >= 0; i--) {
			if (type.isInstance(display.getChildAt(i))) {
				return (T) display.getChildAt(i);
			}
		}
		return null;
	}

	private Bitmap shown() {
		return ((GPUImageView) display.getChildAt(0)).getFilterBitmap();
	}

	private File saved() {
		// Exactly one file must be in the MoeCam album folder under the mounted storage, otherwise
		// the assert fails.
		File[] files = new File(AppTestSupport.mountStorage(), "MoeCam").listFiles();
		assertEquals(1, files.length);
		return files[0];
	}

	private static Bitmap snapshot(View v) {
		// A view that has not been laid out has zero size, and createBitmap throws for a zero
		// width or height.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** The middle rows of the pink boxes met going down the picture's right edge. */
	private static List<Integer> pinkBands(Bitmap b) {
		List<Integer> rows = new ArrayList<Integer>();
		int start = -1;
		// y runs one past the last row with pink forced false there, so a band reaching the bottom
		// is still closed; pink rows 10 to 19 give (10 + 20) / 2 = 15.
		for (int y = 0; y <= b.getHeight(); y++) {
			boolean pink = y < b.getHeight() && b.getPixel(b.getWidth() - 3, y) == PINK;
			if (pink && start < 0) {
				start = y;
			} else if (!pink && start >= 0) {
				rows.add((start + y) / 2);
				start = -1;
			}
		}
		return rows;
	}

	private void tap(View v, int y) {
		long t = SystemClock.uptimeMillis();
		// Taps at x w - 3, the column pinkBands reads, so they land on the boxes it found; down
		// and up share one time.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 3, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w - 3, y, 0));
	}

	/** A finger's tap at the middle of v's place on screen. */
	private void touch(View v) {
		int[] at = new int[2];
		// Window coordinates, because the events go to the decor view rather than to v.
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		View root = editor.getWindow().getDecorView();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The finger lifts 50 ms after it goes down.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppTestSupport.idle(100);
	}

	private void drag(float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		// Down, ten evenly spaced moves, then up, all sent to the display frame so its top overlay
		// gets them; drag(20, 60, 300, 60) steps x by 28: 48, 76, up to 300.
		display.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			display.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10,
					y0 + (y1 - y0) * i / 10, 0));
		}
		display.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
		AppTestSupport.idle(100);
	}
}
