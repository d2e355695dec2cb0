/*
 * Stand-in for the Umeng feedback conversation: it keeps the replies sent from FeedbackActivity. With
 * no feedback server, sync hands the replies sent since the last sync to onSendUserReply and reports
 * an empty list of developer replies, both later on the main thread, as the SDK answers.
 */
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	private final List<Reply> replies = new ArrayList<Reply>();
	private int synced = 0;

	public interface SyncListener {
		void onReceiveDevReply(List<DevReply> devReplies);

		void onSendUserReply(List<Reply> replies);
	}

	public List<Reply> getReplyList() {
		return replies;
	}

	public void addUserReply(String content) {
		replies.add(new Reply(content));
	}

	public void sync(final SyncListener listener) {
		final List<Reply> sent = new ArrayList<Reply>(replies.subList(synced, replies.size()));
		synced = replies.size();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSendUserReply(sent);
				listener.onReceiveDevReply(new ArrayList<DevReply>());
			}
		});
	}
}
