/*
 * Returns CommonUtil.getRootFilePath(), both when CommonUtil.hasSDCard() reports a card and when
 * it does not.
 */
package com.selvomex.moecam.framework.loadcache.util;

public class FileManager {
	/**
	 * 获取SD路径
	 */
	public static String getSaveFilePath() {
		if (CommonUtil.hasSDCard()) {
			return CommonUtil.getRootFilePath();
		} else {
			return CommonUtil.getRootFilePath();
		}
	}
}
