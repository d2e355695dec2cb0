/*
 * Stand-in for the Umeng feedback developer reply: a reply from the developer, carrying its content.
 */
package com.umeng.fb.model;

public class DevReply extends Reply {

	public DevReply(String content) {
		super(content);
	}
}
