/*
 * Stand-in for the Umeng feedback SDK: there is no feedback server here, so it hands out one default
 * conversation, kept while the process lives, and opens FeedbackActivity, a plain local screen for it.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
	private static final Conversation conversation = new Conversation();
	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public Conversation getDefaultConversation() {
		return conversation;
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}
}
