/*
 * Drives the Douban share screen under Robolectric. Each test opens it with a written 200×160
 * album photo, presses the share button, and checks the loading dialog, share parameters, log line
 * and toast, and whether the screen finishes. Success and failure both close the screen, while
 * cancel leaves it open.
 */
package com.selvomex.moecam.activitys;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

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

@RunWith(RobolectricTestRunner.class)
public class DoubanShareActivityTest {

	/**
	 * Builds the activity and runs it through setup with the photo path under "image_share_path",
	 * the same extra the detail screen sends to it.
	 */
	private static DoubanShareActivity open(String path) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoubanShareActivity.class).putExtra("image_share_path", path);
		return Robolectric.buildActivity(DoubanShareActivity.class, intent).setup().get();
	}

	@Test
	public void sharesCaptionAndWatermarkedPhoto() throws Exception {
		DoubanShareActivity douban = open(AppTestSupport.writePhoto(AppTestSupport.albumDir(), "1.jpg", 200, 160));
		Bitmap preview = ((BitmapDrawable) ((ImageView) douban.findViewById(R.id.iv_douban_image)).getDrawable()).getBitmap();
		assertEquals(200, preview.getWidth());
		// The 200×160 photo is previewed as a 200×200 bitmap.
		assertEquals(200, preview.getHeight());
		EditText caption = douban.findViewById(R.id.et_douban_edit);
		TextView count = douban.findViewById(R.id.tv_douban_fontNum);
		assertEquals("#我用萌拍美化了一张照片", caption.getText().toString());
		// The counter shows the caption's character count: "#" plus eleven characters make 12, and
		// appending "!!" makes 14, so the counter follows each edit.
		assertEquals("12", count.getText().toString());
		caption.append("!!");
		assertEquals("14", count.getText().toString());

		douban.findViewById(R.id.btn_douban_share_right_btn).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Reads the activity's private "Params" field by reflection; its image data must already
		// carry the watermark right after the click.
		assertTrue(PhoneDetaileActivityTest.marked(PhoneDetaileActivityTest.params(douban, "Params").getImageData()));
		AppTestSupport.idle(100);
		// The logged text ends with the appended "!!", so the edited caption is what gets sent,
		// not the default one.
		assertEquals("Douban share, image: true, text: #我用萌拍美化了一张照片!!", ShadowLog.getLogsForTag("Platform").get(0).msg);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(douban.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cancelClosesTheLoadingDialog() throws Exception {
		DoubanShareActivity douban = open(AppTestSupport.writePhoto(AppTestSupport.albumDir(), "1.jpg", 200, 160));
		douban.findViewById(R.id.btn_douban_share_right_btn).performClick();
		// Takes the listener the activity set on the Douban platform from Platform's private
		// field. This relies on ShareSDK.getPlatform returning that same Platform object, so
		// onCancel reaches the screen's own listener.
		java.lang.reflect.Field listener = Platform.class.getDeclaredField("listener");
		listener.setAccessible(true);
		Platform douban1 = ShareSDK.getPlatform(Douban.NAME);
		((PlatformActionListener) listener.get(douban1)).onCancel(douban1, Platform.ACTION_SHARE);
		// A cancel hides the dialog but leaves the screen open, unlike success and failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(douban.isFinishing());
	}

	@Test
	public void reportsFailure() {
		// a photo named watermark goes as it is, by its path; here it is gone by the time 分享 is pressed
		String path = AppTestSupport.writePhoto(AppTestSupport.albumDir(), "watermark.jpg", 200, 160);
		DoubanShareActivity douban = open(path);
		// The file is deleted only after setup, so the screen opens and previews normally and only
		// the share itself finds the file gone.
		new File(path).delete();
		douban.findViewById(R.id.btn_douban_share_right_btn).performClick();
		AppTestSupport.idle(100);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		// A failed share also finishes the screen.
		assertTrue(douban.isFinishing());
	}
}
