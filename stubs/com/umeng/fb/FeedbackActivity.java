/*
 * Stand-in for the Umeng feedback SDK's screen: shows the messages of the default conversation, and
 * sends what is typed into it; with no feedback server, the conversation is kept on the phone.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

/**
 * Lists the default conversation's replies over a text box and send button; sending non-empty text
 * adds it to conversation and list and clears the box, without calling sync.
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {
	private Conversation conversation;
	private ArrayAdapter<String> messages;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		conversation = new FeedbackAgent(this).getDefaultConversation();
		messages = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (Reply reply : conversation.getReplyList()) {
			messages.add(reply.getContent());
		}
		ListView list = new ListView(this);
		list.setAdapter(messages);
		input = new EditText(this);
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(input, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		root.addView(send, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		String text = input.getText().toString();
		if (text.length() > 0) {
			conversation.addUserReply(text);
			messages.add(text);
			input.setText("");
		}
	}
}
