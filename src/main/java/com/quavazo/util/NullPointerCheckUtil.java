/*
 * Null checks over a varargs list: one throws, one returns a boolean.
 */
package com.quavazo.util;

/**
 * 
 * 类说明：对检查空指针的封装 <br>
 */
public class NullPointerCheckUtil {

	/**
	 * 检查不为空
	 * 
	 * @param objects
	 */
	public final static void checkNullThrowEx(Object... objects) {

		for (Object object : objects) {
			if (object == null) {
				// Stops at the first null, and the message does not say which argument it was; an
				// empty list passes.
				throw new RuntimeException(" object is null");
			}
		}
	}

	/**
	 * 是否所有的对象都不为空
	 * 
	 * @param objects
	 * @return
	 */
	public final static boolean isAllNotNull(Object... objects) {

		for (Object object : objects) {
			if (object == null) {
				return false;
			}
		}
		// Also returns true when no arguments are passed.
		return true;
	}
}
