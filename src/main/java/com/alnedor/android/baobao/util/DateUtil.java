/*
 * Static date helpers built on SimpleDateFormat and Calendar that convert between date strings,
 * epoch seconds and epoch milliseconds, and render dates as Chinese labels for display. Each call
 * creates its own formatter, so no formatter state is shared between calls or threads. Unless a
 * method sets a zone itself, the device's default time zone applies; getTodayStartMillis instead
 * assumes UTC+8. Several methods turn a parse failure into a fallback value such as false, null or
 * the current time. weekNames is the shared table read by both weekday lookups.
 */
package com.alnedor.android.baobao.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间处理工具类
 */
public class DateUtil {

	/**
	 * 计算时间长度
	 *
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return 时间长度
	 */
	public static String daysBetween(String startTime, String endTime) {
		String days = "未知";
		if (startTime == null || endTime == null) {
            return days;
        }
		long startSeconds = parseDateToSeconds(startTime);
		long endSeconds = parseDateToSeconds(endTime);
		// Whole days are counted inclusively: from the 21st to the 23rd of a month is 172800 s,
		// which gives 2, so the result is "3天". The integer division drops any partial day.
		int daysBetween = (int) ((endSeconds - startSeconds) / (24 * 60 * 60));
		days = Integer.toString(daysBetween + 1) + "天";
		return days;
	}

	/**
	 * Both strings are read as yyyy-MM-dd in the default zone, and parse(String) ignores trailing
	 * text, so a time after the date has no effect. Equal dates give true.
	 */
	public static boolean isOnOrAfterDate(String dateTime, String baseTime) {
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date dateTime0 = null;
		Date dateTime1 = null;
		try {
			dateTime0 = dataFormat.parse(dateTime);
			dateTime1 = dataFormat.parse(baseTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateTime0.getTime() >= dateTime1.getTime();
	}

	/**
	 * Same parsing as isOnOrAfterDate, but equal dates give false.
	 */
	public static boolean isAfterDate(String dateTime, String baseTime) {
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date dateTime0 = null;
		Date dateTime1 = null;
		try {
			dateTime0 = dataFormat.parse(dateTime);
			dateTime1 = dataFormat.parse(baseTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateTime0.getTime() > dateTime1.getTime();
	}

	
	/**
	 * 获取格林尼治时间（秒）
	 * @return 格林尼治时间（秒）
	 */
	public static long getGreenwichNowSeconds() {
		// The current instant is written as a GMT wall-clock string and then read back in the
		// default zone. The returned seconds are therefore the GMT wall-clock time read as local
		// time: under UTC+8 the value is 8 hours below System.currentTimeMillis() / 1000.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("Etc/Greenwich"));
		String format = sdf.format(new Date());
		
		SimpleDateFormat temp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dateTime = null;
		try {
			dateTime = temp.parse(format);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateTime.getTime() / 1000;
	}
	
	/**
	 * 获取当前时间（秒）
	 * @return 当前时间（秒）
	 */
	public static long getCurrentSeconds() {
		return ((int) (System.currentTimeMillis() / 1000));

	}

	/**
	 * 获取当前时间
	 * @return Time-of-day time part
	 */
	public static String getCurrentTimeOfDay() {
		// Dropping the milliseconds does not change the HH:mm:ss text. The whitespace split
		// returns the part after the date, for example "09:30:05".
		long seconds = System.currentTimeMillis() / 1000;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String formatted = format.format(seconds * 1000);
		String timeOfDay = null;
		String[] splitDateTime = formatted.split("\\s");
		if (splitDateTime.length > 1) {
			timeOfDay = splitDateTime[1];
		}
		return timeOfDay;
	}

	/**
	 * 获取昨天的日期
	 * @return 昨天的日期: yyyy-MM-dd
	 */
	public static String getYesterday() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls over month and year boundaries, so on the 1st of March the result is
		// the last day of February.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		Date time = calendar.getTime();
		return new SimpleDateFormat("yyyy-MM-dd").format(time);
	}

	/**
	 * 获取明天的日期
	 * @return 明天的日期: yyyy-MM-dd
	 */
	public static String getTomorrow() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		Date time = calendar.getTime();
		return new SimpleDateFormat("yyyy-MM-dd").format(time);
	}

	/**
	 * 获取今天的日期
	 * @return 今天的日期: yyyy-MM-dd
	 */
	public static String getToday() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 格式化时间（年月日+时分秒）
	 * @param seconds 时间，单位：秒
	 * @return 格式化后的时间
	 */
	public static String formatUtcDateTime(long seconds) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		// Seconds are scaled to milliseconds for the formatter; because the zone is fixed, 0
		// formats as 00:00:00 on the epoch date in every device zone.
		return sdf.format(seconds * 1000);
	}

	/**
	 * 格式化时间（年月日+时分秒）
	 * @param seconds 时间，单位：秒
	 * @return 格式化后的时间
	 */
	public static String formatGmtDateTime(long seconds) {
		// Gives the same text as formatUtcDateTime for the same input.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return sdf.format(seconds * 1000);
	}

	/**
	 * 格式化时间（年月日）
	 * @param seconds 时间，单位：秒
	 * @return 格式化后的时间
	 */
	public static String formatDate(long seconds) {
		// Takes epoch seconds, unlike formatTime and formatDateMinute, which take milliseconds;
		// the default zone decides which date is shown.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(seconds * 1000);
	}

	/**
	 * 格式化时间（时分）
	 * @param seconds 时间，单位：秒
	 * @return 格式化后的时间
	 */
	public static String formatHourMinute(long seconds) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(seconds * 1000);
	}

	public static long parseMinuteToSeconds(String date) {
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// If parsing fails, time keeps this new Date(), so the current time in seconds is returned
		// instead of an error.
		Date time = new Date();
		try {
			time = dataFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time.getTime() / 1000;
	}

	public static long parseDateToSeconds(String date) {
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
		// A parse failure leaves this value in place, so the current time is returned; daysBetween
		// then counts from or to today.
		Date time = new Date();
		try {
			time = dataFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time.getTime() / 1000;
	}

	/**
	 * 判断日期（年月日+时分）是否未来的日期。
	 * @param targetDate 待判断的日期，格式yyyy-MM-dd HH:mm。
	 * @return true，表示待判断的日期是未来的日期; false，表示比系统当前时间早。
	 */
	public static boolean isFutureMinute(String targetDate) {
		boolean succ = false;
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date time = new Date();
		try {
			time = dataFormat.parse(targetDate);
			// Parsing and comparison share the try, so any exception, including one from a null
			// argument, yields false.
			succ = time.getTime() - System.currentTimeMillis() > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return succ;
	}

    /**
     * 判断日期（毫秒）是否未来的日期。
     * @param milliseconds 待判断的日期（毫秒）
     * @return true，表示待判断的日期是未来的日期; false，表示比系统当前时间早。
     */
    public static boolean isFuture(long milliseconds) {
        long curr = System.currentTimeMillis();
        return milliseconds - curr > 0;
    }

	/**
	 * 判断结束时间是否晚于开始时间
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return true，表示结束时间晚于开始时间; false，表示结束时间早于开始时间
	 */
	public static boolean isEndAfterStart(String startTime, String endTime) {
		boolean succ = false;
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date startDate = dataFormat.parse(startTime);
			Date endDate = dataFormat.parse(endTime);
			long startSeconds = startDate.getTime() / 1000;
			long endSeconds = endDate.getTime() / 1000;
			// Equal minutes give false, and so does a string that fails to parse.
			succ = endSeconds - startSeconds > 0;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return succ;
	}

    public static String formatShortDateTime(long milliseconds) {
        // The year is printed with only its last two digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
        return sdf.format(new Date(milliseconds));
    }

    /**
     * 格式化时间为时分
     * @param milliseconds 时间（毫秒）
     * @return 时间格式化字串，如09:30
     */
	public static String formatTime(long milliseconds) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(new Date(milliseconds));
	}

	/**
	 * 格式化时间为年月日 时分
     * @param milliseconds 时间（毫秒）
	 * @return 时间格式化字串，如2015-09-21 09:30
	 */
	public static String formatDateMinute(long milliseconds) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(milliseconds);
	}

	/**
	 * 获取时分秒时间
	 * @param seconds 时间（秒）
	 * @return Time-of-day time part
	 */
    public static String getTimePart(long seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatted = sdf.format(seconds*1000);
        String timePart = null;
        String[] split = formatted.split("\\s");
        if (split.length > 1) {
            timePart = split[1];
        }
        return timePart;
    }

	/**
	 * 格式化时间为相对时间
	 * 当天显示时分，一天前、两天前显示“昨天”、“前天”，其余显示年月日 时分
	 * @param milliseconds 时间，单位：毫秒
	 * @return 相对时间
	 */
	public static String formatRelativeDay(long milliseconds) {
		Date now = new Date(System.currentTimeMillis());
		Date current = new Date(milliseconds);
		String day;
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTime(now);
		Calendar currentCal = Calendar.getInstance();
		currentCal.setTime(current);
		// Each instant is shifted by its own zone and DST offset before dividing by a day's
		// milliseconds, which gives a local day number. Under UTC+8, 23:30 yesterday and 00:10
		// today are only 40 minutes apart but still give diff 1.
		long nowDay = (now.getTime() + nowCal.get(Calendar.ZONE_OFFSET)
				+ nowCal.get(Calendar.DST_OFFSET)) / (24L * 60 * 60 * 1000);
		long currentDay = (current.getTime() + currentCal.get(Calendar.ZONE_OFFSET)
				+ currentCal.get(Calendar.DST_OFFSET)) / (24L * 60 * 60 * 1000);
		// Local calendar day numbers are compared, so month and year boundaries are handled.
		int diff = (int) (nowDay - currentDay);
		// A future timestamp gives a negative diff and falls to the default branch. Cases 1 and 2
		// return only the word with a trailing space, without the time.
		switch (diff) {
			case 0: // 当天
				day = formatTime(milliseconds);
				break;
			case 1: // 昨天
				day = "昨天 ";
				break;
			case 2: // 前天
				day = "前天 ";
				break;
			default:
				day = formatDateMinute(milliseconds);
				break;
		}
		return day;
	}

	/**
     * 获取时间的相对描述
     * @param seconds 时间（秒）
     * @return 相对描述，如：几天前
     */
	public static String getRelativeTime(long seconds) {
		long currentSeconds = System.currentTimeMillis() / 1000;
		long timeGap = currentSeconds - seconds;
		String timeStr = null;
		// The buckets use fixed lengths: a month is 30 days and a year is 360 days. A gap of 7200
		// s gives "2小时前", and 45 days gives "1个月前". A negative gap (a future time) matches no
		// range and reaches the final else.
		if (timeGap < 60 && timeGap >= 0) {
            timeStr = "刚刚";
        }
		else if (timeGap >= 60 && timeGap < 60 * 60) {
			timeStr = timeGap / 60 + "分钟前";
		}
		else if (timeGap >= 60 * 60 && timeGap < 60 * 60 * 24) {
			timeStr = timeGap / 60 / 60 + "小时前";
		}
		else if (timeGap >= 60 * 60 * 24 && timeGap < 60 * 60 * 24 * 30) {
			timeStr = timeGap / 60 / 60 / 24 + "天前";
		}
		else if (timeGap >= 60 * 60 * 24 * 30 && timeGap < 60 * 60 * 24 * 30 * 12) {
			timeStr = timeGap / 60 / 60 / 24 / 30 + "个月前";
		}
		else if (timeGap >= 60 * 60 * 24 * 30 * 12) {
			timeStr = timeGap / 60 / 60 / 24 / 30 / 12 + "年前";
		}
		else {
			timeStr = "刚刚";
		}

		return timeStr;
	}

	/**
	 * 系统当前时间与指定时间的差值（分钟）
	 * @param seconds 时间（秒）
	 * @return 相差的分钟数
	 */
	public static String minutesSince(long seconds) {
		long currentSeconds = System.currentTimeMillis() / 1000;
		// Integer division truncates toward zero, so a time 119 s ago gives "1" and a time 30 s
		// ahead gives "0".
		long gap = (currentSeconds - seconds) / 60;
		String gapStr = "" + gap;
		return gapStr;
	}

	/**
	 * 当前时间距离指定时间（秒）
	 * @param seconds 时间（秒）
	 * @return 相差的秒数
	 */
    public static int secondsUntil(long seconds) {
        long currentSeconds = System.currentTimeMillis() / 1000;
		// Positive when the given second is still ahead, negative once it has passed.
		int gap = (int)(seconds - currentSeconds);
		return gap;
    }

	/**
	 * 获取当前时间的小时或分钟部分
	 * @param hourOrMinute true 代表小时，false 代表分钟
	 * @return 小时或分钟的数值字串
	 */
    public static String getHourOrMinutePart(boolean hourOrMinute) {
        // formatTime yields HH:mm in the default zone, so index 0 is the hour and index 1 the
        // minute, each two digits, for example "09".
        String now = formatTime(System.currentTimeMillis());
        String splits[] = now.split(":");
        if (hourOrMinute) {
            if (splits.length > 1) {
                return splits[0];
            }
            else {
                return null;
            }
        }
        else {
            if (splits.length > 1) {
                return splits[1];
            }
            else {
                return null;
            }
        }
    }

    /**
     * 获取指定日期距离当前时间的分钟数
     * @param date 时间，以yyyy-MM-dd HH:mm:ss格式表示
     * @return 分钟数，String
     */
	public static String minutesSinceDateString(String date) {
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date time = null;
		String gapStr = null;
		try {
			time = dataFormat.parse(date);
			// Both sides are truncated to whole seconds before dividing into minutes; a parse
			// failure leaves gapStr null.
			long gap = (System.currentTimeMillis() / 1000 - time.getTime() / 1000) / 60;
			gapStr = "" + gap;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return gapStr;
	}

	/**
	 * 指定日期的星期名称
	 * @param dateTime 日期
	 * @return 日期所对应的星期名称，如周五
	 */
	public static String getWeekdayName(Date dateTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTime);
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 indexes weekNames. A
		// Friday gives 6, then weekNames[5], which is "周五".
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		String dayName = null;
		if (dayOfWeek >= Calendar.SUNDAY && dayOfWeek <= Calendar.SATURDAY) {
            dayName = weekNames[dayOfWeek - 1];
        }
		return dayName;
	}

	/**
	 * 指定时间的星期名称
	 * @param milliseconds 毫秒时间戳（13位）
	 * @return 日期所对应的星期名称，如周五
	 */
	public static String getWeekdayNameOf(long milliseconds) {
		Date dateTime = new Date(milliseconds);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTime);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		String dayName = null;
		if (dayOfWeek >= Calendar.SUNDAY && dayOfWeek <= Calendar.SATURDAY) {
            dayName = weekNames[dayOfWeek - 1];
        }
		return dayName;
	}

	/**
	 * Keeps characters 0–9 and 11–18 with a space between them, so text shaped like
	 * yyyy-MM-ddTHH:mm:ssZ becomes yyyy-MM-dd HH:mm:ss. Input shorter than 19 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String normalizeDateTime(String dateTime) {
		// 取日期部分与时分秒部分，中间以空格连接
		return dateTime.substring(0, 10) + " " + dateTime.substring(11, 19);
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, so the order must start with Sunday.
	 */
	public static String[] weekNames = {
		"周日", "周一", "周二", "周三", "周四", "周五", "周六"
	};

	public static final int DAY_OF_WEEK_FIELD = 7;

    /**
     * 判断两个时间点之间是否相差在30秒以内
     * @param milliseconds0 时间点0，毫秒
     * @param milliseconds1 时间点1，毫秒
     * @return true，两时间点相差30秒以内; false，两时间点相差大于30秒
     */
    public static boolean isWithinThirtySeconds(long milliseconds0, long milliseconds1) {
        // The order of the arguments does not matter. The bound is exclusive, so points exactly
        // 30000 ms apart give false.
        long gap = milliseconds0 - milliseconds1;
        gap = gap < 0 ? -gap : gap;
        return gap < 1000 * 30;
    }

    /**
	 * 获取当天凌晨的时间值，单位：毫秒
	 */
	public static long getTodayStartMillis() {
		Date date = new Date();
		long time = date.getTime();
		// time % day is the time since UTC midnight, and subtracting 8 h gives UTC+8 midnight of
		// the UTC date. At 20:00 UTC this is 16:00 UTC the previous day, 28 h back, so the check
		// below adds one day and lands on 16:00 UTC today, which is local midnight in UTC+8.
		long todayStartMillis = time - time % (1000*60*60*24) - (1000*60*60*8);
		// 东八区0点至8点之间UTC日期仍是前一天，需补回一天
		if (time - todayStartMillis >= 1000*60*60*24) {
			todayStartMillis += 1000*60*60*24;
		}
		return todayStartMillis;
	}
}
