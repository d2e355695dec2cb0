/*
 * Stand-in for the Umeng feedback conversation: sync has no feedback server to ask, so it reports
 * an empty list of developer replies on the main thread, as the SDK answers later.
 */
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	public interface SyncListener {
		void onReceiveDevReply(List<DevReply> devReplies);

		void onSendUserReply(List<Reply> replies);
	}

	public void sync(final SyncListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onReceiveDevReply(new ArrayList<DevReply>());
			}
		});
	}
}
