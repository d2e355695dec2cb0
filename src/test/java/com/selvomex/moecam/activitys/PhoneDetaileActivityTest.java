/*
 * Tests the photo detail screen that the album opens. It covers showing a photo, saving it to
 * DCIM/Camera, opening the editor, going back, deleting after a confirm dialog, and sharing
 * through a five-cell popup strip. Each test writes a fresh photo through open, clicks buttons,
 * and then reads started intents, toasts, dialogs, logs and files. DoubanShareActivityTest also
 * uses the static marked and params helpers to check the same watermark on its own share
 * parameters.
 */
package com.selvomex.moecam.activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.selvomex.moecam.AppTestSupport;
import com.selvomex.moecam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PhoneDetaileActivityTest {

	/** The detail screen as the album opens it, for a 200×160 photo (red left half, blue right half). */
	private static PhoneDetaileActivity open(String name) {
		String path = AppTestSupport.writePhoto(AppTestSupport.albumDir(), name, 200, 160);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneDetaileActivity.class).putExtra("path", path);
		return Robolectric.buildActivity(PhoneDetaileActivity.class, intent).setup().get();
	}

	/** Whether bmp is the photo with the 120×40 watermark in its bottom right corner. */
	static boolean marked(Bitmap bmp) {
		// Pixel (150,20) lies in the blue right half above the watermark, so its red stays low.
		// Pixel (130,130) lies inside the watermark area, x 80–199 and y 120–159, so high red
		// there means the mark was drawn over the blue.
		return bmp.getWidth() == 200 && Color.red(bmp.getPixel(130, 130)) > 128 && Color.red(bmp.getPixel(150, 20)) < 100;
	}

	static Platform.ShareParams params(Object screen, String field) throws Exception {
		// getDeclaredField looks only at the exact class of screen, not its superclasses, and
		// throws NoSuchFieldException when the field is absent. A value of another type fails the
		// cast with ClassCastException.
		Field f = screen.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return (Platform.ShareParams) f.get(screen);
	}

	@Test
	public void showsSavesEditsAndGoesBack() {
		PhoneDetaileActivity detail = open("1.jpg");
		// Reads back the path extra the screen was opened with, which later checks compare
		// against.
		String path = (String) detail.getValue4Intent("path");
		Bitmap shown = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.iv_showiamge)).getDrawable()).getBitmap();
		assertEquals(200, shown.getWidth());

		detail.findViewById(R.id.btn_phone_save).performClick();
		// Waits until any toast appears rather than idling for a fixed time.
		AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("照片已导入系统相册", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(AppTestSupport.mountStorage(), "DCIM/Camera").listFiles();
		assertEquals(1, saved.length);
		// Exactly one file in DCIM/Camera, with height 160, so the saved copy keeps the photo's
		// full size rather than the shown bitmap.
		assertEquals(160, BitmapFactory.decodeFile(saved[0].getPath()).getHeight());

		detail.findViewById(R.id.btn_phone_beautify).performClick();
		Intent editor = shadowOf(detail).getNextStartedActivity();
		assertEquals(BeautifyActivity.class.getName(), editor.getComponent().getClassName());
		// The editor receives the unchanged original path under "cropImage".
		assertEquals(path, editor.getStringExtra("cropImage"));

		detail.findViewById(R.id.btn_photo_left_imagebtn).performClick();
		// The left button starts the album and finishes the detail screen.
		assertEquals(ShowRellActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void deleteAsksThenDeletes() {
		PhoneDetaileActivity detail = open("1.jpg");
		File photo = new File((String) detail.getValue4Intent("path"));
		detail.findViewById(R.id.btn_photo_right_imagebtn).performClick();
		android.app.Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定删除照片？", ((TextView) ask.findViewById(R.id.tv_dialog_title)).getText().toString());
		// The delete button only asks first; the file stays until the confirm button is pressed.
		assertTrue(photo.exists());
		ask.findViewById(R.id.dialog_button_submit).performClick();
		assertFalse(photo.exists());
		assertFalse(ask.isShowing());
		// After the delete, the screen returns to the album and finishes.
		assertEquals(ShowRellActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.isFinishing());
	}

	/** Clicks share target i in the strip 分享 opens; returns the strip. */
	private static PopupWindow share(PhoneDetaileActivity detail, int i) {
		detail.findViewById(R.id.btn_phone_share).performClick();
		PopupWindow strip = shadowOf(detail.getApplication()).getLatestPopupWindow();
		AppTestSupport.idle(100);
		// The grid is read only after idling and must hold exactly five cells. Cells 0 to 3 are
		// SinaWeibo, QQ, Wechat and WechatMoments, as the share test's log checks show, and cell 4
		// opens the Douban screen.
		GridView grid = strip.getContentView().findViewById(R.id.share_pop_gridview);
		assertEquals(5, grid.getChildCount());
		grid.getChildAt(i).findViewById(R.id.ib_share_pic).performClick();
		// Picking a target must dismiss the strip before the share goes on.
		assertFalse(strip.isShowing());
		AppTestSupport.idle(100);
		return strip;
	}

	@Test
	public void sharesTheWatermarkedPhoto() throws Exception {
		PhoneDetaileActivity detail = open("1.jpg");
		String[] names = { "SinaWeibo", "QQ", "Wechat", "WechatMoments" };
		for (int i = 0; i < 4; i++) {
			// Clearing the log each round makes get(0) the entry written by this round's share.
			ShadowLog.clear();
			share(detail, i);
			Platform.ShareParams sent = params(detail, "shareParams");
			// The first two targets carry the image as a file path and the two Wechat targets as
			// bitmap data, so each is read back its own way.
			Bitmap image = i < 2 ? BitmapFactory.decodeFile(sent.getImagePath()) : sent.getImageData();
			assertTrue(marked(image));
			assertTrue(ShadowLog.getLogsForTag("Platform").get(0).msg.startsWith(names[i] + " share, image: true"));
		}
		// the watermarked copy is not added to the album
		assertEquals(1, AppTestSupport.albumDir().list().length);
	}

	@Test
	public void doubanCellOpensTheDoubanScreen() {
		PhoneDetaileActivity detail = open("1.jpg");
		share(detail, 4);
		// Cell 4 does not share from this screen; it starts DoubanShareActivity with the original,
		// unmarked path.
		Intent douban = shadowOf(detail).getNextStartedActivity();
		assertEquals(DoubanShareActivity.class.getName(), douban.getComponent().getClassName());
		assertEquals(detail.getValue4Intent("path"), douban.getStringExtra("image_share_path"));
	}

	@Test
	public void recycledCellSharesToTheTargetItNowShows() {
		PhoneDetaileActivity detail = open("1.jpg");
		detail.findViewById(R.id.btn_phone_share).performClick();
		AppTestSupport.idle(100);
		GridView grid = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_pop_gridview);
		// Asks the adapter for position 4 while handing it the cell built for position 0 to reuse.
		// The click must still start the Douban screen, so a recycled cell acts on the target it
		// was last bound to, not its first one.
		grid.getAdapter().getView(4, grid.getChildAt(0), grid).findViewById(R.id.ib_share_pic).performClick();
		assertEquals(DoubanShareActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void photoNamedWatermarkGoesAsItIs() throws Exception {
		PhoneDetaileActivity detail = open("watermark_1.jpg");
		share(detail, 0);
		// A name containing "watermark" makes the share send the photo's own path, with no marked
		// copy.
		assertEquals(detail.getValue4Intent("path"), params(detail, "shareParams").getImagePath());
	}
}
