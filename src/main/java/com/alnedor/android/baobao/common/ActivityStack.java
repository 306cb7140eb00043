/*
 * Tracks open activities in one shared, lazily created instance. Callers must add and remove each
 * activity themselves, since nothing here registers them. finishToActivity walks that list from
 * its end to close screens. forceGc asks for a collection on a separate thread so the caller does
 * not wait.
 */
package com.alnedor.android.baobao.common;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
	private static ActivityStack instance;
	public boolean exiting = false;

	// 不做任何处理的未捕获异常处理器
	private Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
		}
	};

	public void forceGc() {
		new Thread(new Runnable() {
			public void run() {
				try {
					finalize();
				} catch (Throwable e) {
					// 忽略
				}
				System.gc();
			}
		}).start();
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public List<Activity> activities = new LinkedList<Activity>();

	public void addActivity(Activity activity) {
		// Membership uses equals, so adding the same activity twice keeps one entry, and removing
		// an absent one does nothing.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		if (activities.contains(activity)) {
			activities.remove(activity);
		}
	}

	public boolean containsActivity(Activity activity) {
		return activities.contains(activity);
	}

	// 从栈顶向下结束 Activity（不含栈底），直到遇到指定类
	public void finishToActivity(Class<?> clazz) {
		// Index 0 is never visited, so the first-added activity survives. The matching activity is
		// finished before the break: with [A, B, C, D] and B.class, D, C and B finish and A stays.
		// With no match, every activity but A finishes, and an empty list skips the loop.
		for (int i = activities.size() - 1; i > 0; i--) {
			Activity activity = activities.get(i);
			if (!activity.isFinishing()) {
				activity.finish();
			}
			if (clazz.getName().equals(activity.getClass().getName())) {
				break;
			}
		}
	}
}
