/*
 * String checks: blank tests, a positive-integer pattern, and an index letter taken from a
 * string's first character.
 */
package com.quavazo.util;

import java.util.regex.Pattern;

public class StringUtil {

	public static boolean isBlank(String str) {

		// Strings of only whitespace, such as "  ", count as blank.
		return str == null || str.trim().equals("");
	}

    /**
     * 是否任意对象都不为空
     * @param strs
     * @return
     */
    public static boolean isAllNotBlank(String... strs){

        for (String str : strs) {
            if (isBlank(str)){
                return false;
            }
        }


        return true;
    }

    /**
     * 该字符串是否是一个正整数
     *
     * @param str
     * @return
     */
    public static boolean isPositiveInteger(String str) {
        // Leading zeros, signs and zero fail: "12" passes while "012", "+5" and "0" do not.
        return !isBlank(str)&&str.matches("^[1-9]\\d*$");
    }

	public static String getAlpha(String str) {
		if (str == null || str.trim().length() == 0) {
			return "#";
		}

		// 获取第一个截串
		String key = str.trim().substring(0, 1);
		// 正则表达式
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");

		// 是否为字母
		if (pattern.matcher(key + "").matches()) {
			// 大写
			return (key + "").toUpperCase();
		} else {
			// Digits, symbols and non-Latin characters all map to "#"; a leading Latin letter is
			// upper-cased, e.g. " abc" gives "A".
			return "#";
		}
	}

}
