/*
 * Drives the album screen through Robolectric. open() writes two photos to the album folder and
 * backdates the first, so the grid shows a tile at position 0 followed by the photos, newest
 * first. A click on a photo starts PhoneDetaileActivity with its path. The tile starts a
 * GET_CONTENT picker, and its result, given as a file URI or a media store URI, becomes a path
 * handed to ZoomAndCutActivity. A long press starts a selection whose popup bar counts, deletes or
 * cancels the chosen photos; further tests cover the progress bar, the title buttons and exiting
 * with back pressed twice.
 */
package com.selvomex.moecam.activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvomex.moecam.AppTestSupport;
import com.selvomex.moecam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShowRellActivityTest {
	/**
	 * Paths of the photos open() writes; a is made older than b, and the delete tests check which
	 * of the two files still exist.
	 */
	private String a, b;

	/** The album as MainActivity and the camera open it, with two photos in MoeCam (b the newer). */
	private ShowRellActivity open() {
		File dir = AppTestSupport.albumDir();
		a = AppTestSupport.writePhoto(dir, "1.jpg", 80, 60);
		b = AppTestSupport.writePhoto(dir, "2.jpg", 80, 60);
		// Only a is backdated, to 1,000,000 ms after the epoch, while b keeps the time it was
		// written, so newest-first order puts b at position 1 and a at position 2.
		new File(a).setLastModified(1000000);
		ShowRellActivity album = Robolectric.buildActivity(ShowRellActivity.class).setup().get();
		// Waits out 100 ms of queued work after setup, before the tests read the grid.
		AppTestSupport.idle(100);
		return album;
	}

	/** The system gallery's media store, holding one photo. */
	public static class Media extends ContentProvider {
		/**
		 * Set by the test after the provider is registered; null until then.
		 */
		String path;
		public boolean onCreate() { return true; }
		/**
		 * Ignores the URI, selection and order and answers with one row holding path; that row has
		 * a single value, so MatrixCursor accepts it only when the requested projection has
		 * exactly one column.
		 */
		public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(cols);
			cursor.addRow(new Object[] { path });
			return cursor;
		}
		/**
		 * The remaining operations do nothing and report no type, no new row and zero rows
		 * changed.
		 */
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * The position is a child index of the GridView; it matches the adapter position here because
	 * all three items are laid out at once.
	 */
	private static ImageView cell(ShowRellActivity album, int position) {
		GridView grid = album.findViewById(R.id.gv_showrell_gridview);
		return (ImageView) grid.getChildAt(position).findViewById(R.id.iv_gridview_item_img);
	}

	@Test
	public void showsTileThenPhotosAndOpensDetailAndPicker() {
		ShowRellActivity album = open();
		GridView grid = album.findViewById(R.id.gv_showrell_gridview);
		assertEquals(3, grid.getChildCount());
		assertEquals(b, grid.getAdapter().getItem(1));
		assertEquals(a, grid.getAdapter().getItem(2));
		// Thumbnails arrive after layout, so this polls until both image views have a drawable
		// instead of checking at once.
		AppTestSupport.idleUntil(() -> cell(album, 1).getDrawable() != null && cell(album, 2).getDrawable() != null);
		assertTrue(cell(album, 1).getDrawable() != null && cell(album, 2).getDrawable() != null);

		// Photo b sits at position 1, so the detail intent must carry b's path under "path".
		cell(album, 1).performClick();
		Intent detail = shadowOf(album).getNextStartedActivity();
		assertEquals(PhoneDetaileActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(b, detail.getStringExtra("path"));

		// The tile at position 0 opens the system picker rather than a detail screen.
		cell(album, 0).performClick();
		Intent picker = shadowOf(album).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		// a file: uri, then a content: uri of the media store
		shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(a))));
		Intent crop = shadowOf(album).getNextStartedActivity();
		assertEquals(ZoomAndCutActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(a, crop.getStringExtra("data"));
		// Media.query ignores the URI, so the row number 7 only has to make a content URI under
		// the media store's authority.
		Uri row = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		// Registers Media under "media", the authority MediaStore URIs use, and sets its row to b,
		// so the assertion below proves the path came from the query and not from the earlier file
		// URI of a.
		Robolectric.setupContentProvider(Media.class, "media").path = b;
		shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(row));
		assertEquals(b, shadowOf(album).getNextStartedActivity().getStringExtra("data"));
	}

	@Test
	public void selectsAndDeletesChosenPhotos() {
		ShowRellActivity album = open();
		GridView grid = album.findViewById(R.id.gv_showrell_gridview);
		// A long press on b starts selection with b chosen, and the bar counts 1.
		grid.getChildAt(1).findViewById(R.id.iv_gridview_item_img).performLongClick();
		PopupWindow bar = shadowOf(album.getApplication()).getLatestPopupWindow();
		TextView title = bar.getContentView().findViewById(R.id.iv_popupwindow_title);
		assertTrue(bar.isShowing());
		assertEquals("您选择了1张相片", title.getText().toString());
		AppTestSupport.idle(100);
		// In selection mode a click toggles a photo instead of opening it: adding a gives 2,
		// removing b gives 1, leaving only a chosen with its marker shown.
		cell(album, 2).performClick();
		assertEquals("您选择了2张相片", title.getText().toString());
		AppTestSupport.idle(100);
		cell(album, 1).performClick();
		assertEquals("您选择了1张相片", title.getText().toString());
		AppTestSupport.idle(100);
		assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.iv_gridview_item_delete_pic).getVisibility());

		// Delete removes only the chosen file and closes the bar; the adapter count falls from 3
		// to 2, the tile plus b.
		bar.getContentView().findViewById(R.id.ib_popupwindow_delete).performClick();
		AppTestSupport.idle(100);
		assertFalse(bar.isShowing());
		assertTrue(new File(b).exists());
		assertFalse(new File(a).exists());
		assertEquals(2, grid.getAdapter().getCount());

		// Choosing b again and then closing the bar deletes nothing, hides the markers and
		// restores clicks that open the detail screen.
		grid.getChildAt(1).findViewById(R.id.iv_gridview_item_img).performLongClick();
		bar.getContentView().findViewById(R.id.ib_popupwindow_close).performClick();
		AppTestSupport.idle(100);
		assertFalse(bar.isShowing());
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.iv_gridview_item_delete_pic).getVisibility());
		cell(album, 1).performClick();
		assertEquals(b, shadowOf(album).getNextStartedActivity().getStringExtra("path"));
		assertTrue(new File(b).exists());
	}

	@Test
	public void secondAlbumLeavesTheFirstOnesSelection() {
		ShowRellActivity album = open();
		cell(album, 1).performLongClick();
		PopupWindow bar = shadowOf(album.getApplication()).getLatestPopupWindow();
		// A second album built while the first is selecting must not clear the first's selection:
		// delete on the first bar still removes b and keeps a.
		Robolectric.buildActivity(ShowRellActivity.class).setup();
		bar.getContentView().findViewById(R.id.ib_popupwindow_delete).performClick();
		assertFalse(new File(b).exists());
		assertTrue(new File(a).exists());
	}

	@Test
	public void busyBarShowsInTheContentArea() {
		ShowRellActivity album = open();
		ViewGroup content = album.findViewById(R.id.rl_root_base);
		// newProgressBar appends a ProgressBar as the last child of rl_root_base, and
		// closeProgressBar hides that same view.
		album.newProgressBar();
		View busy = content.getChildAt(content.getChildCount() - 1);
		assertTrue(busy instanceof ProgressBar && busy.isShown());
		album.closeProgressBar();
		assertFalse(busy.isShown());
	}

	@Test
	public void titleButtonsAndBackTwice() {
		ShowRellActivity album = open();
		album.findViewById(R.id.btn_right_imagebtn).performClick();
		assertEquals(CameraSettingActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back is consumed and only shows a toast; a second press right after finishes
		// the activity.
		assertTrue(album.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		AppTestSupport.idle(100);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(album.isFinishing());
		album.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(album.isFinishing());

		// A new album is built because the previous one is finishing; its left title button opens
		// the camera and finishes the album.
		album = Robolectric.buildActivity(ShowRellActivity.class).setup().get();
		album.findViewById(R.id.btn_left_imagebtn).performClick();
		assertEquals(CameraActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
		assertTrue(album.isFinishing());
	}
}
