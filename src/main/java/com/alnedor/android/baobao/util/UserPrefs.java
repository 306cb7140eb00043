/*
 * Per-user and per-release settings kept in private preference files: "user" holds the login id,
 * nickname, tokens and flags, and "version" holds the last saved app version record. A shared
 * instance is built once through getInstance, and every write commits synchronously. The user
 * string getters return null, and getUserId returns 0, when nothing is stored.
 */
package com.alnedor.android.baobao.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnedor.android.baobao.application.AppVersionDao;

public class UserPrefs {
	// 用户信息
	private SharedPreferences userPrefs = null;
	// 版本更新信息
	private SharedPreferences versionPrefs = null;

	private SharedPreferences firstPrefs = null;

	/**
	 * volatile so the double-checked locking in getInstance publishes a fully constructed object
	 * to other threads.
	 */
	private volatile static UserPrefs instance = null;

	/**
	 * A null Context leaves every preferences field null; the user-file methods check for that and
	 * fall back to doing nothing or returning null or 0.
	 */
	public UserPrefs(Context context) {
		if (context != null) {
			this.userPrefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			this.versionPrefs = context.getSharedPreferences("version", Context.MODE_PRIVATE);
			this.firstPrefs = context.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
		}
	}

	/**
	 * The Context of the first call fixes which files the shared instance uses, and later Contexts
	 * are ignored; the public constructor can still create separate instances.
	 */
	public static UserPrefs getInstance(Context context) {
		if (null == instance) {
			synchronized (UserPrefs.class) {
				if (null == instance) {
					instance = new UserPrefs(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Wipes every key in the "user" file (id, nickname, tokens and flags), while the "version"
	 * data stays.
	 */
	public void clearUser() {
		if (userPrefs != null) {
			SharedPreferences.Editor editor = userPrefs.edit();
			editor.clear();
			editor.commit();
		}
	}

	public boolean hasUserId() {
		// Relies on 0 meaning "no user", so a stored id of 0 counts as absent.
		return getUserId() != 0;
	}

	public void setUserId(int userid) {
		if (userPrefs != null) {
			SharedPreferences.Editor editor = userPrefs.edit();
			editor.putInt("userId", userid).commit();
		}
	}

	public void setTestFlag(String istest) {
		if (userPrefs != null) {
			SharedPreferences.Editor editor = userPrefs.edit();
			editor.putString("istest", istest).commit();
		}
	}

	public String getTestFlag() {
		if (userPrefs != null && !ValueUtils.isEmpty(userPrefs.getString("istest", "flase"))) {
			return userPrefs.getString("istest", "flase");
		}
		return null;
	}

	public int getUserId() {
		// Returns 0 both for a missing key and for a null userPrefs.
		if (userPrefs != null && userPrefs.getInt("userId", 0) != 0) {
			return userPrefs.getInt("userId", 0);
		}
		return 0;
	}

	public void removeUserId() {
		if (userPrefs != null) {
			SharedPreferences.Editor editor = userPrefs.edit();
			// Removes only the id and leaves the nickname, tokens and flags in place, unlike
			// clearUser.
			editor.remove("userId");
			editor.commit();
		}
	}

	public String getNickname() {
		// Each user string getter reads its key twice, first for the ValueUtils.isEmpty check and
		// then for the result, and returns null when the check fails or userPrefs is null.
		if (userPrefs != null && !ValueUtils.isEmpty(userPrefs.getString("nickname", ""))) {
			return userPrefs.getString("nickname", "");
		}
		return null;
	}

	public void setNickname(String nickname) {
		if (userPrefs != null) {
			SharedPreferences.Editor editor = userPrefs.edit();
			editor.putString("nickname", nickname).commit();
		}
	}

	public void setToken(String token) {
		if (userPrefs != null) {
			SharedPreferences.Editor editor = userPrefs.edit();
			editor.putString("token", token).commit();
		}
	}

	public String getToken() {
		if (userPrefs != null && !ValueUtils.isEmpty(userPrefs.getString("token", ""))) {
			return userPrefs.getString("token", "");
		}
		return null;
	}

	public void setRememberMe(String remember) {
		if (userPrefs != null) {
			SharedPreferences.Editor editor = userPrefs.edit();
			editor.putString("remember_me", remember).commit();
		}
	}

	public String getRememberMe() {
		if (userPrefs != null && !ValueUtils.isEmpty(userPrefs.getString("remember_me", ""))) {
			return userPrefs.getString("remember_me", "");
		}
		return null;
	}

	public void setLoginFlag(String flag) {
		if (userPrefs != null) {
			SharedPreferences.Editor editor = userPrefs.edit();
			editor.putString("l_flag", flag).commit();
		}
	}

	public String getLoginFlag() {
		if (userPrefs != null && !ValueUtils.isEmpty(userPrefs.getString("l_flag", ""))) {
			return userPrefs.getString("l_flag", "");
		}
		return null;
	}

	/**
	 * 手势token
	 */
	public void setHandToken(String token) {
		if (userPrefs != null) {
			SharedPreferences.Editor editor = userPrefs.edit();
			// Stored under "handtoken", separate from "token", so the two values are set and read
			// independently.
			editor.putString("handtoken", token).commit();
		}
	}

	public String getHandToken() {
		if (userPrefs != null && !ValueUtils.isEmpty(userPrefs.getString("handtoken", ""))) {
			return userPrefs.getString("handtoken", "");
		}
		return null;
	}

	public void saveAppVersion(AppVersionDao appVersionDao) {
		// Overwrites all six version fields in one commit; appVersionDao must be non-null, and
		// versionPrefs is used without a null check.
		SharedPreferences.Editor editor = versionPrefs.edit();
		editor.putInt("appcode", appVersionDao.getAppcode());
		editor.putInt("appid", appVersionDao.getAppid());
		editor.putString("appname", appVersionDao.getAppname());
		editor.putString("appversion", appVersionDao.getAppversion());
		editor.putString("downloadurl", appVersionDao.getDownloadurl());
		editor.putString("limitver", appVersionDao.getLimitver());
		editor.commit();
	}

	public int getAppCode() {
		// Returns either the stored value or 0, and 0 is also what a missing key reads as.
		if (!ValueUtils.isEmpty(versionPrefs.getInt("appcode", 0))) {
			return versionPrefs.getInt("appcode", 0);
		}
		return 0;
	}

	public int getAppId() {
		if (!ValueUtils.isEmpty(versionPrefs.getInt("appid", 0))) {
			return versionPrefs.getInt("appid", 0);
		}
		return 0;
	}

	public String getAppName() {
		// The version string getters fall back to "" rather than null, unlike the user-file
		// getters.
		if (!ValueUtils.isEmpty(versionPrefs.getString("appname", ""))) {
			return versionPrefs.getString("appname", "");
		}
		return "";
	}

	public String getAppVersion() {
		if (!ValueUtils.isEmpty(versionPrefs.getString("appversion", ""))) {
			return versionPrefs.getString("appversion", "");
		}
		return "";
	}

	public String getDownloadUrl() {
		if (!ValueUtils.isEmpty(versionPrefs.getString("downloadurl", ""))) {
			return versionPrefs.getString("downloadurl", "");
		}
		return "";
	}

	public String getLimitVer() {
		if (!ValueUtils.isEmpty(versionPrefs.getString("limitver", ""))) {
			return versionPrefs.getString("limitver", "");
		}
		return "";
	}

}
