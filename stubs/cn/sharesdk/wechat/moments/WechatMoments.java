/*
 * Stand-in for the ShareSDK WeChat Moments platform: its name, by which ShareSDK.getPlatform hands it out.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
