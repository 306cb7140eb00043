package com.alnedor.android.baobao.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The "bought n minutes ago" wording of the recently-bought lists, by age. */
public class TimeAgoUtilsTest {
    private static final long MINUTE = 60 * 1000L;

    private static String ago(long millis) {
        return TimeAgoUtils.format(System.currentTimeMillis() - millis);
    }

    @Test
    public void wordingFollowsTheAge() {
        assertEquals("刚刚", ago(30 * 1000L));
        assertEquals("5分钟前", ago(5 * MINUTE));
        assertEquals("3小时前", ago(3 * 60 * MINUTE));
        assertEquals("2天前", ago(2 * 24 * 60 * MINUTE));
        assertEquals("2个月前", ago(61 * 24 * 60 * MINUTE));
        assertEquals("1年前", ago(400 * 24 * 60 * MINUTE));
    }
}
