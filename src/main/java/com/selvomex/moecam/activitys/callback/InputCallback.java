package com.selvomex.moecam.activitys.callback;

/**
 * Receives the text once the input box is confirmed by user.
 */
public interface InputCallback {
	/** 
	 * 输入框确定回调
	 * @param text
	 */
	void onInput(String text);
}
