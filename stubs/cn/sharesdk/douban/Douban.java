/*
 * Stand-in for the ShareSDK Douban platform: its name, by which ShareSDK.getPlatform hands it out.
 */
package cn.sharesdk.douban;

public class Douban {
	public static final String NAME = "Douban";
}
