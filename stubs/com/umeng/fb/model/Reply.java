/*
 * Stand-in for the Umeng feedback reply: one message of a feedback conversation.
 */
package com.umeng.fb.model;

public class Reply {
	private String content;

	public Reply(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
