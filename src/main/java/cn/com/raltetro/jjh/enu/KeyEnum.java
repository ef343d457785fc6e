package cn.com.raltetro.jjh.enu;

/**
 * Callers look these up with name() in the map XMLParser returns, so each spelling must match a
 * key that map contains.
 */
public enum KeyEnum {
	/**
	 * code
	 */
	code,
	/**
	 * 卡号
	 */
	number,
	/**
	 * 密码
	 */
	password,
	/**
	 * 验证码
	 */
	validatecode,
	/**
	 * 余额
	 */
	balance,
	/**
	 * 有效期
	 */
	valid,
	/**
	 * 积分
	 */
	integral,
	/**
	 * 返回信息
	 */
	msg,
	/**
	 * 返回信息
	 */
	message;
}
