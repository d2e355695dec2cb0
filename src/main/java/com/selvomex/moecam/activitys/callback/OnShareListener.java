package com.selvomex.moecam.activitys.callback;

/**
 * Receives the position of the share item that was clicked on.
 */
public interface OnShareListener {
	/**
	 * 监听分享内容单击
	 * 
	 * @param positon
	 *            单击位置
	 */
	public void onItemClick(int positon);
}
