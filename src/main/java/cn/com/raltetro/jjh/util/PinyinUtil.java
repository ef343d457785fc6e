package cn.com.raltetro.jjh.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text, lower case without tones (ü as v); other characters are kept as they
 * are. A character with several readings takes the first one, except in the words of READ_AS.
 */
public class PinyinUtil {
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	/** The city names whose characters are read otherwise than their first readings. */
	private static final String[][] READ_AS = { { "长沙", "changsha" }, { "重庆", "chongqing" },
			{ "成都", "chengdu" } };
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * The pinyin of a Chinese character, or null for any other character.
	 */
	private static String pinyinOf(char c) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			return readings == null || readings.length == 0 ? null : readings[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}

	/**
	 * The whole spelling, for example "衡阳市" gives "hengyangshi" and "衡y" gives "hengy". The
	 * city table's pinyin column holds this, and the city search matches its input spelled the
	 * same way as a prefix.
	 */
	public static String getPinYin(String str) {
		for (String[] word : READ_AS) {
			str = str.replace(word[0], word[1]);
		}
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			String pinyin = pinyinOf(c);
			sb.append(pinyin == null ? String.valueOf(c) : pinyin);
		}
		return sb.toString();
	}

	/**
	 * The initials, the first upper case and the rest lower case, for example "张小明" gives
	 * "Zxm". The contacts' pinyin column holds this: the A-Z index jumps to the first row that
	 * starts with its capital letter, and the search matches it case-insensitively.
	 */
	public static String getUplowerPinYinHeadChar(String str) {
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			String pinyin = pinyinOf(c);
			sb.append(pinyin == null ? c : pinyin.charAt(0));
		}
		String heads = sb.toString().toLowerCase();
		return heads.length() == 0 ? heads : heads.substring(0, 1).toUpperCase() + heads.substring(1);
	}
}
