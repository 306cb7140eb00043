/*
 * Static helpers that turn amounts in fen and floating-point values into display strings, plus a
 * regex test for numeric text. The decimal formatters use Locale.US symbols, so their output uses
 * a dot and can be reparsed by Double.parseDouble.
 */
package com.alnedor.android.baobao.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字格式转换工具类
 */
public class NumberFormatUtil {

	/**
	 * 格式化金额：将金额字串，从分转换为元，格式保留两位小数
	 * @param yuan 金额字符
	 * @return 格式化后的金额字符，如1.00
	 */
	public static String formatFenToYuan(String yuan) {
		String formatFenToYuan;
		if("0".equals(yuan)){
			formatFenToYuan = "0.00";
		} else {
			// For example, "150" gives 1.5 and then "1.50". Non-integer text or null throws
			// NumberFormatException. The value passes through float, which holds only about 7
			// significant digits.
			Float f = (float) (Integer.parseInt(yuan) / 100.0);
			DecimalFormat decimalFormat = new DecimalFormat("#0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
			formatFenToYuan = decimalFormat.format(f);// format 返回的是字符串
		}
		return formatFenToYuan;
	}

	/**
	 * 判断字串是否数字格式
	 * @param str 带判断的字串
	 * @return true，是数字；false，不是数字
     */
	public static boolean isNumeric(String str){
		// "12", "12.", ".5" and "1.5e3" match. A null string throws NullPointerException.
		String numRegex = "^[-+]??(\\d++([.]\\d*?)?|[.]\\d+?)([eE][-+]??\\d++)?$";
		Pattern pattern = Pattern.compile(numRegex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * 删除数字末尾的0
	 * @param val 带格式化的数字
	 * @return 格式化后的字串，如2.0，删除0后为2，返回2
     */
	public static String trimTrailingZero(Float val) {
		String formatVal = val.toString();
		if(formatVal.endsWith(".0")){
			// 2.0f becomes "2". Values that Float.toString prints in exponent form, such as
			// 1.0E10, do not end in ".0" and stay unchanged.
			formatVal=formatVal.substring(0,formatVal.length() - 2);
		}
		return formatVal;		
	}
	
	public static String formatOneDecimal(double origin) {
		DecimalFormat dcmFmt = new DecimalFormat(".#", new DecimalFormatSymbols(Locale.US));    
        return "" + Double.parseDouble(dcmFmt.format(origin));
	}
	
	public static String formatTwoDecimals(double origin) {
		DecimalFormat dcmFmt = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));    
        // DecimalFormat rounds half-even: 0.125 gives ".12", which reparses to 0.12. An input of 2
        // gives "2", which reparses as "2.0" and is padded below to "2.00".
        String plain = "" + Double.parseDouble(dcmFmt.format(origin));
        // 格式化结果如果只有一位有效小数，末尾补0
        if (plain.contains(".")) {
			int index = plain.indexOf(".") + 1;
			String decimal = plain.substring(index, plain.length());
        	if (decimal.length() == 1) {
        		plain = plain + "0";
        	}
        }
        return plain;
	}
	
	public static String formatFourDecimals(double origin) {
		DecimalFormat dcmFmt = new DecimalFormat(".####", new DecimalFormatSymbols(Locale.US));    
        return "" + Double.parseDouble(dcmFmt.format(origin));
	}
	
	
}
