/*
 * Declares the two constants ok and failed, in that order.
 */
package cn.com.raltetro.jjh.util;

public enum JsonResultEnum {
	ok, failed;
}
