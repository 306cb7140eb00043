package com.alnedor.android.baobao.view;

/**
 * 把时间（毫秒）说成多久以前：不到一分钟“刚刚”，再按“n分钟前”“n小时前”“n天前”“n个月前”“n年前”
 */
public class TimeAgoUtils {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;
	private static final long MONTH = 30 * DAY;
	private static final long YEAR = 365 * DAY;

	public static String format(long time) {
		long ago = System.currentTimeMillis() - time;
		if (ago < MINUTE) {
			return "刚刚";
		} else if (ago < HOUR) {
			return ago / MINUTE + "分钟前";
		} else if (ago < DAY) {
			return ago / HOUR + "小时前";
		} else if (ago < MONTH) {
			return ago / DAY + "天前";
		} else if (ago < YEAR) {
			return ago / MONTH + "个月前";
		}
		return ago / YEAR + "年前";
	}
}
