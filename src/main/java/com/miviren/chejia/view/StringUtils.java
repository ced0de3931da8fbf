/*
 * Static string helpers: null/empty tests, trimming that maps a literal "null" to "", appending a
 * map as a query string, number parsing that yields 0 on any failure, and a length count in which
 * each character outside 0x00-0x7F counts double.
 */
package com.miviren.chejia.view;

import com.miviren.chejia.utils.SystemException;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 字符串相关工具类
 */
public class StringUtils {

	/**
	 * 判断字符串是否为空，为空返回true
	 *
	 */
	public static boolean isEmpty(String str) {
		// Only null or zero length counts as empty; a string of spaces such as "  " is not empty.
		return str == null || str.length() == 0;
	}

	/**
	 * 判断字符串是否非空，非空返回true
	 *
	 */
	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 解析字符串，为null或"null"返回""，否则去掉前后空格后返回
	 */
	public static String parseEmpty(String str) {
		// The "null" check is made after trimming, so " null " also yields "".
		if (str == null || "null".equals(str.trim()))
			str = "";
		return str.trim();
	}

	/**
	 * 构建带请求参数的地址
	 *
	 * @param isEncoder 是否编码
	 */
	public static String buildQueryString(String url, Map<String, String> param, boolean isEncoder) {
		try {
			// A null or empty map leaves url unchanged; otherwise "?" and the key=value pairs
			// joined by & are appended in the map's iteration order, e.g. {a=1, b=x y} with
			// encoding gives url?a=1&b=x+y.
			if (param != null) {
				// 通过转化后的URL
				StringBuffer queryString = new StringBuffer();
				// 获取所有参数
				Iterator<String> keys = param.keySet().iterator();
				while (keys.hasNext()) {
					String key = keys.next();
					// 参数间连接符&
					if (queryString.length() > 0) {
						queryString.append("&");
					}
					if (isEncoder) {
						// Only the values are encoded; keys are appended as given.
						queryString.append(key + "=" + URLEncoder.encode(param.get(key), "utf-8"));
					} else {
						queryString.append(key + "=" + param.get(key));
					}
				}
				if (queryString.length() > 0) {
					url += "?";
					url += queryString.toString();
				}
			}
		} catch (Exception e) {
			throw new SystemException(e);
		}
		return url;
	}

	/**
	 * 字符串转换为int类型，如果字符串为空，则返回0
	 *
	 */
	public static int toInt(String str) {
		int ret = 0;
		try {
			// Any parse failure, including null, "12a" or an overflowing "3000000000", yields 0,
			// so a failure cannot be told apart from a real zero.
			ret = Integer.parseInt(str);
		} catch (Exception e) {
		}
		return ret;
	}

	public static double toDouble(String str) {
		double ret = 0;
		try {
			ret = Double.parseDouble(str);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * 统计字符串长度，一个汉字占两个字符
	 *
	 * @param sString
	 *            要统计的字符串
	 * @return 字符串长度
	 */
	public static int getStringlength(String sString) {
		int nCount = 0;
		if (sString == null) {
			return 0;
		}
		char[] chars = sString.toCharArray();
		// Each char counts 1, plus 1 more when isLetter rejects it, e.g. "ab中" gives 1+1+2 = 4.
		for (int i = 0; i < chars.length; i++) {
			nCount++;
			if (!isLetter(chars[i])) {
				nCount++;
			}
		}
		return nCount;
	}

	/**
	 * 判断字符是否英文字符。
	 */
	public static boolean isLetter(char charater) {
		// 英文字符的编码范围为0x00-0x80.
		int unicode = 0x80;
		// Dividing by 0x80 gives 0 only for char codes 0-127, so digits, punctuation and control
		// codes also pass as letters here.
		int wordKey = charater / unicode;
		return wordKey == 0;
	}
}
