/*
 * Stand-in for the ShareSDK Sina Weibo platform: its name, and the share params the callers fill
 * (the same for every platform here).
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends Platform.ShareParams {
	}
}
