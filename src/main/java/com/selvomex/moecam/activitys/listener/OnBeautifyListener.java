package com.selvomex.moecam.activitys.listener;

/**
 * Events of a beautify panel: an item picked, the edit confirmed or cancelled.
 */
public interface OnBeautifyListener {

	/**
	 * 选中操作项
	 * @param id the item's index in the panel
	 */
	void onItemClick(int id);

	/**
	 * 确认美化操作
	 */
	void onConfirm();

	/**
	 * 取消美化操作
	 */
	void onCancel();
}
