package cn.com.raltetro.jjh.serverframe;

import com.quavazo.util.StringUtil;

/**
 * Checks of form fields.
 */
public class Util {

	/**
	 * True for null, "" and blanks only.
	 */
	public static boolean isEmptyOrNull(String str) {
		return StringUtil.isBlank(str);
	}

	/**
	 * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isEmail(String email) {
		return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}
}
