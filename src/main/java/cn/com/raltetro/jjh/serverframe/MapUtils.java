package cn.com.raltetro.jjh.serverframe;

import java.util.HashMap;

/**
 * Builds request parameter maps from parallel arrays: keys[i] maps to values[i].
 */
public class MapUtils {

	public static HashMap<String, Object> getHashMapNoAc(String[] keys, Object[] values) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keys.length; i++) {
			map.put(keys[i], values[i]);
		}
		return map;
	}

	/**
	 * Used by the screens reached before login (register, forgotten password, feedback, help);
	 * pairs the arrays the same way.
	 */
	public static HashMap<String, Object> getHashMap(String[] keys, Object[] values) {
		return getHashMapNoAc(keys, values);
	}
}
