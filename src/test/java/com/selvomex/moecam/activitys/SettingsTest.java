/*
 * Tests the settings area. It covers the settings screen reached from the album and the screens
 * its rows start, the feedback screen, the help web pages, the share-account bind and unbind rows,
 * and the Settingdialog builder. The title helper reads a screen's topic bar, and click returns
 * the intent that a click started. Robolectric's getNextStartedActivity takes each intent off its
 * queue, so each check reads the intent of the click just made.
 */
package com.selvomex.moecam.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvomex.moecam.AppTestSupport;
import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.views.Settingdialog;
import com.selvomex.moecam.utils.SystemParams;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_topic_title)).getText().toString();
	}

	/**
	 * Clicks the view and returns the intent that click started, or null if it started none.
	 */
	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void settingsRowsOpenTheirScreensAndBackReturnsToAlbum() {
		// Called only for its side effect before the album is built; its result is unused.
		AppTestSupport.albumDir();
		ShowRellActivity album = Robolectric.buildActivity(ShowRellActivity.class).setup().get();
		album.findViewById(R.id.btn_right_imagebtn).performClick();
		// nextScreen is used to get the screen that the album's right button started.
		CameraSettingActivity settings = AppTestSupport.nextScreen(album);
		assertEquals("设置", title(settings));

		assertEquals(SetShareActivity.class.getName(), click(settings, R.id.rl_share_setting).getComponent().getClassName());
		// Each row is checked straight after its own click, because reading an intent removes it
		// from the queue.
		assertEquals(SetDefaultStratActivity.class.getName(), click(settings, R.id.rl_dafulte_start).getComponent().getClassName());

		settings.findViewById(R.id.rl_help).performClick();
		assertEquals("帮助", title(AppTestSupport.nextScreen(settings)));

		settings.findViewById(R.id.btn_activity).performClick();
		YActivity event = AppTestSupport.nextScreen(settings);
		assertEquals("活动", title(event));
		String url = shadowOf((WebView) event.findViewById(R.id.activity_webview)).getLastLoadedUrl();
		// The event page loads a fixed address, which must also pass URLUtil.isValidUrl.
		assertEquals("http://events.example/activity", url);
		assertTrue(URLUtil.isValidUrl(url));
		event.findViewById(R.id.btn_left_imagebtn).performClick();
		assertTrue(event.isFinishing());

		// Back from settings starts the album again and finishes the settings screen.
		assertEquals(ShowRellActivity.class.getName(), click(settings, R.id.btn_left_imagebtn).getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void feedbackRowOpensTheScreenThatSendsIntoTheConversation() {
		CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_feedback).performClick();
		Activity feedback = AppTestSupport.nextScreen(settings);
		// The feedback screen is reached by child position: 0 is the reply list, 1 the input and 2
		// the send button.
		ViewGroup screen = (ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
		EditText input = (EditText) screen.getChildAt(1);
		// The first send, with an empty input, must add nothing, so two presses leave exactly one
		// reply.
		screen.getChildAt(2).performClick();
		input.setText("滤镜再多一些");
		screen.getChildAt(2).performClick();
		assertEquals("", input.getText().toString());
		// The message lands in FeedbackAgent's default conversation, and the list on screen shows
		// that same single reply.
		List<Reply> replies = new FeedbackAgent(settings).getDefaultConversation().getReplyList();
		assertEquals(1, replies.size());
		assertEquals("滤镜再多一些", replies.get(0).getContent());
		assertEquals(1, ((ListView) screen.getChildAt(0)).getAdapter().getCount());
	}

	@Test
	public void helpPagesLoadTheirPageWithTitle() {
		// Each row holds the "startwebView" extra, the address that page must load and the title
		// it must show.
		String[][] pages = { { "help", "http://app.example/help", "帮助" },
				{ "version", "http://app.example/version", "版本" }, { "blog", "http://blog.example", "博客" } };
		for (String[] page : pages) {
			SetCameraWebView web = Robolectric.buildActivity(SetCameraWebView.class,
					new Intent().putExtra("startwebView", page[0])).setup().get();
			assertEquals(page[1], shadowOf((WebView) web.findViewById(R.id.activity_webview)).getLastLoadedUrl());
			assertEquals(page[2], title(web));
		}
	}

	@Test
	public void shareRowsBindAndUnbind() {
		bindAndUnbind(SinaWeibo.NAME, "sina_share", R.id.rl_sina_web_layout, R.id.tv_weibo_bind_hint, R.id.iv_sina_image);
		bindAndUnbind(QZone.NAME, "qq_share", R.id.rl_qq_layout, R.id.tv_qq_bind_hint, R.id.iv_qq_image);
	}

	/**
	 * Binding takes one click and shows no dialog, while unbinding asks first. Each call runs on a
	 * fresh SetShareActivity for the given platform, preference key, row, hint and arrow views.
	 */
	private static void bindAndUnbind(String platform, String key, int row, int hint, int arrow) {
		SetShareActivity share = Robolectric.buildActivity(SetShareActivity.class).setup().get();
		assertEquals(View.GONE, share.findViewById(hint).getVisibility());
		share.findViewById(row).performClick();
		AppTestSupport.idle(0);
		// The defaults make the check fail when the key is missing: getBoolean(key, false) is true
		// only if true was stored, and getBoolean(key, true) below is false only if false was
		// stored.
		assertTrue(SystemParams.getInstance().getBoolean(key, false));
		assertEquals(View.VISIBLE, share.findViewById(hint).getVisibility());
		// While bound the hint shows and the arrow hides; unbinding swaps them back.
		assertEquals(View.GONE, share.findViewById(arrow).getVisibility());

		share.findViewById(row).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定取消绑定？", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
		dialog.findViewById(R.id.dialog_button_submit).performClick();
		AppTestSupport.idle(0);
		assertFalse(dialog.isShowing());
		assertFalse(SystemParams.getInstance().getBoolean(key, true));
		// After unbinding, the ShareSDK platform reports isValid false as well as the preference
		// turning off.
		assertFalse(ShareSDK.getPlatform(platform).isValid());
		assertEquals(View.GONE, share.findViewById(hint).getVisibility());
		assertEquals(View.VISIBLE, share.findViewById(arrow).getVisibility());
	}

	@Test
	public void settingDialogShowsWhatItWasGivenAndCallsItsListeners() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Slot 0 records the positive button and slot 1 any other. Both start at 0, and Android's
		// button codes are negative (BUTTON_POSITIVE -1, BUTTON_NEGATIVE -2), so a slot still at 0
		// means its listener never ran.
		final int[] which = { 0, 0 };
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int w) {
				which[w == DialogInterface.BUTTON_POSITIVE ? 0 : 1] = w;
			}
		};
		Settingdialog dialog = new Settingdialog.Builder(host).setTitle("温馨提示").setContent("音量过小")
				.setNegativeButton("好的", listener).Create();
		dialog.show();
		assertEquals("音量过小", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
		// A dialog given only a negative button hides the submit button; the cancel button shows
		// the given label and reports BUTTON_NEGATIVE.
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_button_submit).getVisibility());
		Button cancel = (Button) dialog.findViewById(R.id.dialog_button_cancel);
		assertEquals("好的", cancel.getText().toString());
		cancel.performClick();
		assertEquals(DialogInterface.BUTTON_NEGATIVE, which[1]);

		dialog = new Settingdialog.Builder(host).setTitle("确定删除照片？").setPositiveButton("确定", listener).Create();
		dialog.show();
		assertEquals("确定删除照片？", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
		// With only a positive button it is the cancel button that hides, and submit reports
		// BUTTON_POSITIVE.
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_button_cancel).getVisibility());
		dialog.findViewById(R.id.dialog_button_submit).performClick();
		assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
	}
}
