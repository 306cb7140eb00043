/*
 * Application subclass that, at process start, keeps itself and the application context in static
 * fields and initialises logging, the database layer, push, analytics and social-login platform
 * keys. The static accessors depend on onCreate having run first.
 */
package com.alnedor.android.baobao.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.alnedor.android.baobao.greendao.DaoManager;

public class AppContext extends Application {
	private static final String TAG = "AppContext";
	/**
	 * Set in onCreate; read by getIconTypeface, which finds it null if called before then.
	 */
	public static AppContext instance;
	/**
	 * Filled in onCreate and handed out by getAppContext.
	 */
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		Logger.init(TAG);

		// 在application的OnCreate()方法中 ,进行第三方登录的配置
		UMShareAPI.get(instance);
		// 获取全局的context
		context = getApplicationContext();
		// 初始化数据库
		DaoManager.init();

		// 极光推送
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush

		// 友盟统计
		MobclickAgent.setDebugMode(true);
		// 开启友盟原生的错误统计功能
		MobclickAgent.setCatchUncaughtExceptions(true);
		// 不使用友盟的默认统计功能统计“页面统计”
		MobclickAgent.openActivityDurationTrack(false);

		// 设置微信、qq、新浪的appkey
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
	}

	public static Typeface getIconTypeface() {
		// Reads the font from assets on each call, creating a new Typeface every time.
		return Typeface.createFromAsset(instance.getAssets(), "movie_select_icon.ttf");
	}

	/**
	 * 获取ApplicationContext()
	 */
	public static Context getAppContext() {
		return context;
	}
}
