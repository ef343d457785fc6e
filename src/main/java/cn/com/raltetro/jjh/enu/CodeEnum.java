package cn.com.raltetro.jjh.enu;

/**
 * 状态码 枚举
 */
public enum CodeEnum {
	/**
	 * 成功
	 */
	成功(0),
	/**
	 * 第一次绑定
	 */
	第一次绑定(1),
	/**
	 * 密码错误
	 */
	密码错误(-1),
	/**
	 * 未知错误
	 */
	未知错误(-2),
	/**
	 * 发送短信失败
	 */
	发送短信失败(-3),
	/**
	 * 失败
	 */
	失败(-1),
	/**
	 * 开户数据库写错误
	 */
	开户数据库写错误(-3),
	/**
	 * 卡被禁用或金额小于0
	 */
	卡被禁用或金额小于0(-4),
	/**
	 * 卡密码不对
	 */
	卡密码不对(-5),
	/**
	 * 已经被充值
	 */
	已经被充值(-6),
	/**
	 * 卡不存在
	 */
	卡不存在(-7),
	/**
	 * 用户密码错误
	 */
	用户密码错误(-10),
	/**
	 * 号码没有绑定
	 */
	号码没有绑定(-11),
	/**
	 * 不是同一代理商
	 */
	不是同一代理商(-2);

	/**
	 * Codes are not unique. -1, -2 and -3 each belong to two constants, so comparing against
	 * getCode() cannot tell those pairs apart.
	 */
	private final int code;

	private CodeEnum(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Returns the constant name, which is the Chinese status text itself.
	 */
	@Override
	public String toString() {
		return this.name();
	}

}
