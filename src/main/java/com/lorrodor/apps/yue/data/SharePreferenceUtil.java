/*
 * Wraps one SharedPreferences file that holds plain key values and the signed-in user's profile. A
 * single instance is created lazily. It keeps no context, so each call takes one and looks the
 * file up again. Writes use commit, which blocks until the change is written.
 */
package com.lorrodor.apps.yue.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import com.lorrodor.apps.yue.data_model.UserModel;

/** The app's settings and the signed-in user, kept in SharedPreferences. */
public class SharePreferenceUtil {
	private static final String PREFS = "yue";
	private static SharePreferenceUtil instance;

	/**
	 * Synchronized so two threads cannot both see null and create two instances. The context
	 * argument is not used here.
	 */
	public static synchronized SharePreferenceUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SharePreferenceUtil();
		}
		return instance;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * A missing key reads as the empty string here, and as false in getBoolean.
	 */
	public String getString(String key, Context context) {
		return prefs(context).getString(key, "");
	}

	public void putString(String key, String value, Context context) {
		prefs(context).edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, Context context) {
		return prefs(context).getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value, Context context) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * A missing key gives a new empty set.
	 */
	public Set<String> getStringSet(String key, Context context) {
		return prefs(context).getStringSet(key, new HashSet<String>());
	}

	/**
	 * Builds a new UserModel on each call from the stored keys. Every field reads as empty when
	 * absent, except remark, which reads as null.
	 */
	public UserModel getUser(Context context) {
		SharedPreferences p = prefs(context);
		UserModel user = new UserModel();
		user.setuserid(p.getString("userid", ""));
		user.setpassowrd(p.getString("passowrd", ""));
		user.setphoneNumber(p.getString("phoneNumber", ""));
		user.setemail(p.getString("email", ""));
		user.setname(p.getString("name", ""));
		user.setsex(p.getString("sex", ""));
		user.seticonPath(p.getString("iconPath", ""));
		user.setcompany(p.getString("company", ""));
		user.setjob(p.getString("job", ""));
		user.setWeixin(p.getString("weixin", ""));
		user.setWeibo(p.getString("weibo", ""));
		user.setCardsCount(p.getString("cardsCount", ""));
		user.setCreditLevel(p.getString("creditLevel", ""));
		user.setRemark(p.getString("remark", null));
		return user;
	}

	/**
	 * Writes every field in one edit, so they are committed together. The keys must match those
	 * read in getUser, including passowrd.
	 */
	public void saveUser(Context context, UserModel user) {
		prefs(context).edit()
				.putString("userid", user.getuserid())
				.putString("passowrd", user.getpassowrd())
				.putString("phoneNumber", user.getphoneNumber())
				.putString("email", user.getemail())
				.putString("name", user.getname())
				.putString("sex", user.getsex())
				.putString("iconPath", user.geticonPath())
				.putString("company", user.getcompany())
				.putString("job", user.getjob())
				.putString("weixin", user.getWeixin())
				.putString("weibo", user.getWeibo())
				.putString("cardsCount", user.getCardsCount())
				.putString("creditLevel", user.getCreditLevel())
				.putString("remark", user.getRemark())
				.commit();
	}
}
