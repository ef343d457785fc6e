/*
 * Maps each money transfer outcome to its integer status code: 0 for success, negative codes for
 * each kind of failure.
 */
package cn.com.raltetro.jjh.enu;

/**
 * 转账状态码 枚举
 */
public enum ZhuanZhangEnum {
	/**
	 * 转账成功
	 */
	转账成功(0),
	/**
	 * 转账失败
	 */
	转账失败(-1),
	/**
	 * 余额不足
	 */
	余额不足(-2),
	/**
	 * 对方号码不存在
	 */
	对方号码不存在(-3);

	private final int code;

	private ZhuanZhangEnum(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
