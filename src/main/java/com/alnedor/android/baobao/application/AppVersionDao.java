/*
 * Holds the version record kept on the device, namely code, id, name, version text, download link
 * and limitver, and exposes it only through getters with no setters.
 */
package com.alnedor.android.baobao.application;

/**
 * 本地保存的版本信息
 */
public class AppVersionDao {
	private int appcode;
	private int appid;
	private String appname;
	private String appversion;
	private String downloadurl;
	private String limitver;

	public int getAppcode() {
		return appcode;
	}

	public int getAppid() {
		return appid;
	}

	public String getAppname() {
		return appname;
	}

	public String getAppversion() {
		return appversion;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public String getLimitver() {
		return limitver;
	}
}
