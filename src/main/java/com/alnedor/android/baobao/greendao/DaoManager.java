/*
 * Opens the database and keeps a single DaoSession for the app. init and getInstance both lock on
 * the class, and getInstance opens the database itself if init has not been called.
 */
package com.alnedor.android.baobao.greendao;

import com.alnedor.android.baobao.application.AppContext;
import com.alnedor.android.baobao.common.Constants;
import com.alnedor.android.baobao.greendao.gen.DaoMaster;
import com.alnedor.android.baobao.greendao.gen.DaoSession;

/**
 * 数据库管理：init() 在应用启动时打开数据库，之后通过 getInstance().getDaoSession() 取 DAO
 */
public class DaoManager {
	private static DaoManager instance;
	private DaoSession daoSession;

	private DaoManager() {
		// AppContext must already hold the application context here, because the helper needs it
		// to open the database file.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(AppContext.getAppContext(), Constants.DB_NAME);
		daoSession = new DaoMaster(helper.getWritableDb()).newSession();
	}

	/**
	 * 打开数据库（每次应用启动时调用）
	 */
	public static synchronized void init() {
		// Each call replaces the instance with a new helper and session, while callers that kept
		// the old session go on using it.
		instance = new DaoManager();
	}

	public static synchronized DaoManager getInstance() {
		if (instance == null) {
			init();
		}
		return instance;
	}

	public DaoSession getDaoSession() {
		return daoSession;
	}
}
