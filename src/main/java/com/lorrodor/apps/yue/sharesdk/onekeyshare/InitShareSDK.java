/*
 * Sets up ShareSDK for the app: initSharePlatforms initialises the SDK with the app key, then
 * registers a settings map for WeChat, WeChat Moments, Sina Weibo, SMS and email. Each platform
 * method builds a new HashMap of string values and passes it to ShareSDK.setPlatformDevInfo under
 * that platform's NAME constant. The class keeps no state of its own.
 */
package com.lorrodor.apps.yue.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class InitShareSDK {
	/**
	 * 初始化ShareSDK及各分享平台
	 */
	public static void initSharePlatforms(Context context) {
		// The SDK is initialised before any platform settings are registered, and the five
		// platform calls then run in ascending Id order.
		ShareSDK.initSDK(context, "YOUR_SHARESDK_APP_KEY");
		initWechatDevInfo();
		initWechatMomentsDevInfo();
		initSinaWeiboDevInfo();
		initShortMessageDevInfo();
		initEmailDevInfo();

	}

	/**
	 * 初始化 微信
	 */
	public static void initWechatDevInfo() {
		HashMap<String, Object> devInfo = new HashMap<String, Object>();
		// Id and SortId hold the same value for each platform; across this class they are 1, 2, 3,
		// 5 and 6.
		devInfo.put("Id", "1");
		devInfo.put("SortId", "1");
		devInfo.put("AppId", "YOUR_WECHAT_APP_ID");
		// Flags are stored as the strings "true" and "false", not Boolean objects.
		devInfo.put("BypassApproval", "false");
		devInfo.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(Wechat.NAME, devInfo);
	}

	/**
	 * 初始化 微信朋友圈
	 */
	public static void initWechatMomentsDevInfo() {
		HashMap<String, Object> devInfo = new HashMap<String, Object>();
		devInfo.put("Id", "2");
		devInfo.put("SortId", "2");
		devInfo.put("AppId", "YOUR_WECHAT_APP_ID");
		devInfo.put("BypassApproval", "false");
		devInfo.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(WechatMoments.NAME, devInfo);
	}

	/**
	 * 初始化 新浪微博
	 */
	public static void initSinaWeiboDevInfo() {
		HashMap<String, Object> devInfo = new HashMap<String, Object>();
		devInfo.put("Id", "3");
		devInfo.put("SortId", "3");
		devInfo.put("AppKey", "YOUR_WEIBO_APP_KEY");
		devInfo.put("AppSecret", "YOUR_WEIBO_APP_SECRET");
		devInfo.put("RedirectUrl", "https://api.weibo.com/oauth2/default.html");
		devInfo.put("ShareByAppClient", "false");
		devInfo.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, devInfo);
	}

	/**
	 * 初始化 短信
	 */
	public static void initShortMessageDevInfo() {
		HashMap<String, Object> devInfo = new HashMap<String, Object>();
		devInfo.put("Id", "5");
		devInfo.put("SortId", "5");
		// The SMS and email maps carry only Id, SortId and Enable, with no credentials.
		devInfo.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(ShortMessage.NAME, devInfo);
	}

	/**
	 * 初始化 邮件
	 */
	public static void initEmailDevInfo() {
		HashMap<String, Object> devInfo = new HashMap<String, Object>();
		devInfo.put("Id", "6");
		devInfo.put("SortId", "6");
		devInfo.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(Email.NAME, devInfo);
	}
}
