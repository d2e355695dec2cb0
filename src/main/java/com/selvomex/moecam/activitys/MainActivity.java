/*
 * Launch screen that starts a feedback sync and, 500 ms after each resume, opens the next screen
 * and finishes itself. The SystemParams flag "firststart" sends a first launch to GuideActivity
 * and is cleared at that point. Later launches read "default_start_activity" to choose between the
 * camera and the gallery. As the feedback sync listener, it turns the first developer reply it
 * receives into a status bar notification that opens CameraSettingActivity.
 */
package com.selvomex.moecam.activitys;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;
import com.selvomex.moecam.R;
import com.selvomex.moecam.framework.ULog;
import com.selvomex.moecam.utils.SystemParams;
import com.selvomex.moecam.utils.ValidateHelper;

import java.util.List;

public class MainActivity extends Activity implements Conversation.SyncListener {

	/**
	 * Created while the activity is built on the main thread, so posted Runnables run on the UI
	 * thread and can start activities.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		FeedbackAgent agent = new FeedbackAgent(this);
		// Passing this as the listener routes sync results to onReceiveDevReply and
		// onSendUserReply.
		agent.getDefaultConversation().sync(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initDone();
	}

	private void initDone() {

		// This runs on every onResume, 500 ms after the screen is shown. A resume within those
		// 500 ms replaces the pending run, so the next screen opens once.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// isFirst reads true when the key has never been written, so a fresh install goes
				// to the guide; the flag is cleared first so the next launch skips it.
				if (isFirst()) {
					SystemParams.getInstance().setBoolean("firststart", false);
					startActivityByClass(GuideActivity.class);
				} else {
					// With no stored value the default 292 is used, so the camera opens; a value
					// that is neither 292 nor 293 starts nothing, but the screen still finishes
					// below.
					int defaultStart = SystemParams.getInstance().getInt(
							"default_start_activity",
							292);
					if (defaultStart == 292) {
						// 进入拍照界面
						startActivityByClass(CameraActivity.class);
					} else if (defaultStart == 293) {
						// 进入相册界面
						startActivityByClass(ShowRellActivity.class);
					}
				}
				// Every branch ends by finishing, so Back from the next screen does not return to
				// this launch screen.
				MainActivity.this.finish();
			}
		}, 500);

	}

	@SuppressWarnings("rawtypes")
	private void startActivityByClass(Class clazz) {
		ULog.I("dev", "main startActivityByClass");
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		startActivity(intent);
	}

	@Override
	public void onReceiveDevReply(List<DevReply> devReply) {
		// Only the first reply in the list is shown; an empty list or a null first element posts
		// nothing.
		if (ValidateHelper.isNotEmptyCollection(devReply)) {
			DevReply contentDevReply = devReply.get(0);
			if (contentDevReply != null) {
				sendNotification("您得反馈有新的回复", contentDevReply.getContent());
			}
		}
	}

	// 用户发了Reply之后会被调用
	@Override
	public void onSendUserReply(List<Reply> replies) {

	}

	public void sendNotification(String title, String content) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		// 设置状态栏的通知图标
		notification.icon = R.drawable.ic_log_100;
		// 设置状态栏的标题
		notification.tickerText = "您得反馈有新的回复！";
		// 设置通知的发生时间,以毫秒为单位
		notification.when = System.currentTimeMillis();
		// 设置通知的默认参数
		// DEFAULT_VIBRATE would replace the vibrate pattern set below.
		notification.defaults = 0;

		// 设置震动
		long[] vibrate = new long[4];
		// Entry 0 stays 0, so the pattern is no delay, vibrate 100 ms, pause 200 ms, vibrate 300
		// ms.
		vibrate[1] = 100;
		vibrate[2] = 200;
		vibrate[3] = 300;
		notification.vibrate = vibrate;

		// 点击该条通知时自动取消该通知
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		Intent intent = new Intent(this, CameraSettingActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT means each new notification reuses the same
		// PendingIntent and updates it.
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(this, title, content, pi);

		// The fixed id 1 makes a newer reply replace the earlier notification instead of adding
		// another.
		notificationManager.notify(1, notification);
	}

	private boolean isFirst() {
		return SystemParams.getInstance().getBoolean("firststart", true);
	}

}
