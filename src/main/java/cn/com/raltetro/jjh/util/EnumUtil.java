/*
 * Maps a numeric code to the name of the matching CodeEnum or ZhuanZhangEnum constant by scanning
 * values(). The first match wins, and a code with no match returns an empty string.
 */
package cn.com.raltetro.jjh.util;

import cn.com.raltetro.jjh.enu.CodeEnum;
import cn.com.raltetro.jjh.enu.ZhuanZhangEnum;

/**
 * 枚举工具类<br>
 * 根据枚举编号返回枚举名称
 * 
 * 
 */
public class EnumUtil {

	public static String msgFromCodeEnum(int code) {
		CodeEnum[] values = CodeEnum.values();
		String msg = "";
		for (CodeEnum value : values) {
			if (value.getCode() == code) {
				msg = value.name();
				break;
			}
		}
		return msg;
	}
/**
 * 转账枚举
 */
	public static String msgFromZhuanZhangEnum(int code) {
		ZhuanZhangEnum[] values = ZhuanZhangEnum.values();
		String msg = "";
		for (ZhuanZhangEnum value : values) {
			if (value.getCode() == code) {
				msg = value.name();
				break;
			}
		}
		return msg;
	}
}
