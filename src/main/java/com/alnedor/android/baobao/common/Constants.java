/*
 * Shared constants, plus one mutable field, envSuffix, which the URL strings in ApiUrls join into
 * their host names.
 */
package com.alnedor.android.baobao.common;

public class Constants {
    public static final String CHANNEL_CODE = "126";

    /** 接口域名的环境后缀 **/
     public static String envSuffix = "";

    /**
     * Fields in an interface are implicitly public static final, so these are plain string
     * constants.
     */
    public interface Codes{
        String VALUE_0 = "0";
        String VALUE_1 = "1";
        String VALUE_2 = "2";
        String VALUE_3 = "3";
    }
    /**
     * 数据库名
     */
    public final static String DB_NAME = "baobao_db";

    public static final int STATE_ONE = 1;

    public static final int STATE_TWO = 2;

    public static final String FLAG_TRUE = "1";

    public static final String FLAG_FALSE = "0";

    /**
     * 价格标识的键
     */
    public static final String PRICE_FLAG_KEY = "priceFlag";

    /**
     * Int型最大值的字符串形式
     */
    public static final String MAX_INT_TEXT = "2147483647";

    public static final String IMAGES_ACTION = "com.nostra13.example.universalimageloader.IMAGES";
	
	public static final String IMAGE_POSITION_ACTION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
    
}
