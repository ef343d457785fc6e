package cn.com.raltetro.jjh.util;

/**
 * 
 * 数组用到，加setId
 * @Name HttpFinalFileid
 * 
 * 
 */
public class HttpFinalFileid {
	/**
	 * 账户接口
	 */
	public static final String ACCOUNTAPI = "accountapi";
	/**
	 * 电话接口
	 */
	public static final String PHONEAPI = "phoneapi";
	/**
	 * 快递接口
	 */
	public static final String EXPRESSAPI = "expressapi";
	/**
	 * 物品接口
	 */
	public static final String PRIZEAPI = "prizeapi";
	/**
	 * 意见反馈接口
	 */
	public static final String SUGGESTIONAPI = "suggestionapi";
	/**
	 * mod
	 */
	public static final String MOD = "mod";
	/**
	 * OP
	 */
	public static final String OP = "op";
	/**
	 * proSingle
	 */
	public static final String SINGLEAPI = "singleapi";
	/**
	 * 类型
	 */
	public static final String TYPE = "type";
	/**
	 * 广告合作
	 */
	public static final String ADCOOPERATE = "adcooperate";
	/**
	 *商家合作
	 */
	public static final String SELLERCOOPERATE = "sellercooperate";
	/**
	 * 渠道合作
	 */
	public static final String MARKETCOOPERATE = "marketcooperate";
	/**
	 * 盟
	 */
	public static final String LEAGUE = "league";
	/**
	 * 协议
	 */
	public static final String LAW = "law";
	/**
	 * 许可证
	 */
	public static final String LICENSE = "license";
	
	/**
	 * 客服热线
	 */
	public static final String CUSTOMPHONE = "customphone";
	/**
	 * 服务时间
	 */
	public static final String SERVICETIME = "servicetime";
	
	/**
	 * 加入我们
	 */
	public static final String JOIN_US = "join_us";
	/**
	 * 兑换礼品列表
	 */
	public static final String PRIZELIST = "prizelist";
	/**
	 * 是否显示支付帮助链接
	 */
	public static final String SHOW_PAY_HELP = "show_pay_help";
	/**
	 * CONTENT
	 */
	public static final String CONTENT = "content";
	/**
	 * STATUS
	 */
	public static final String STATUS = "status";
	/**
	 * 该地区的唯一标识id
	 */
	public static final String REGIONID = "regionid";
	/**
	 * 地理名称
	 */
	public static final String REGION_NAME = "region_name";
	/**
	 * 运送方式
	 */
	public static final String WAYVALUE = "wayValue";
	/**
	 * 支付宝支付
	 */
	public static final String PAYIN = "payin";
	/**
	 * 密码
	 */
	public static final String PASSWORD = "password";
	/**
	 * 邮箱
	 */
	public static final String EMAIL = "email";
	/**
	 * 电话
	 */
	public static final String PHONE = "phone";
	/**
	 * 验证码
	 */
	public static final String VCODE = "vcode";
	/**
	 * 密保问题
	 */
	public static final String QUESTION = "question";
	/**
	 * 旧密码
	 */
	public static final String PWD = "pwd";
	/**
	 * 拿到
	 */
	public static final String GET = "get";
	/**
	 * 走标题
	 */
	public static final String LEFTTEXT = "lefttext";
	/**
	 * 验证码证
	 */
	public static final String CODE = "code";
	/**
	 * 结果
	 */
	public static final String RESULT = "result";
	/**
	 * 标题
	 */
	public static final String TITLE = "title";
	/**
	 * ID
	 */
	public static final String ID = "id";
	/**
	 * 提交
	 */
	public static final String SUBMIT = "submit";
	/**
	 * 确认旧密码
	 */
	public static final String CKPWD = "ckpwd";

	

}
