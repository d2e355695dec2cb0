/*
 * Stand-in for the Umeng feedback SDK: hands out the default conversation, which has no feedback
 * server behind it; the feedback screen of the SDK is not here, and asking for it says so in the log.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
	private Conversation conversation = new Conversation();

	public FeedbackAgent(Context context) {
	}

	public Conversation getDefaultConversation() {
		return conversation;
	}

	public void startFeedbackActivity() {
		Log.i("FeedbackAgent", "the feedback screen is not here");
	}
}
