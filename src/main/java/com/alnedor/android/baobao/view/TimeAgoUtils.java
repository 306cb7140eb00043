/*
 * Converts milliseconds to seconds by integer division before handing off to
 * DateUtil.getRelativeTime.
 */
package com.alnedor.android.baobao.view;

import com.alnedor.android.baobao.util.DateUtil;

/**
 * 把时间（毫秒）说成多久以前，规则同 DateUtil.getRelativeTime（它按秒计）
 */
public class TimeAgoUtils {

	public static String format(long time) {
		return DateUtil.getRelativeTime(time / 1000);
	}
}
