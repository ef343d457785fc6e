package cn.com.raltetro.jjh.util;

/**
 * 
 * 物品用到，GridView,Spinner,ListView等数据,不用setId
 * @Name GiftFinalFileid
 * 
 * 
 */
public class GiftFinalFileid {
	/**
	 * 地址
	 */
	public static final String ADDRESS = "address";
	/**
	 * 地址ID
	 */
	public static final String ADDRID = "addrid";
	/**
	 * 地址名字
	 */
	public static final String ADDRNAME = "addrname";
	/**
	 * id---PRIZEID,购买的数量
	 */
	public static final String ID = "id";
	/**
	 *购买的数量
	 */
	public static final String BUYNUM = "buynum";
	/**
	 * 名字
	 */
	public static final String NAME = "name";
	/**
	 * 物品的编号
	 */
	public static final String PRIZEID = "prizeid";
	/**
	 * 手机号
	 */
	public static final String PHONE = "phone";
	/**
	 * 心得
	 */
	public static final String COMMENTS = "comments";
	/**
	 * comment 的ID
	 */
	public static final String COMMENTID = "commentid";
	/**
	 * 图片
	 */
	public static final String PRIZETHUMB = "prizethumb";
	/**
	 * 物品的名字
	 */
	public static final String PRIZENAME = "prizename";
	/**
	 * 物品的心里价钱
	 */
	public static final String PRIZEPRICE = "prizeprice";
	/**
	 * 评论的分数
	 */
	public static final String COMMENTSCORE = "commentscore";
	/**
	 * TYPE类型
	 */
	public static final String FLAG = "flag";
	/**
	 * 物品的标签
	 */
	public static final String PRIZEFLAG = "prizeflag";
	/**
	 * 物品的分数
	 */
	public static final String PRIZESCORE = "prizescore";
	/**
	 * 所需积分
	 */
	public static final String NEEDSCORE = "needscore";
	/**
	 * 快递公司
	 */
	public static final String EXPRESS_NAME = "express_name";
	/**
	 * 市场价钱，原价
	 */
	public static final String MARKETPRICE = "marketprice";
	/**
	 * 驱车
	 */
	public static final String NEEDFARE = "needfare";
	
	/**
	 * 评论的名字
	 */
	public static final String COMMENTNAME = "commentname";
	/**
	 * 评论的时间
	 */
	public static final String COMMENTTIME = "commenttime";
	/**
	 * 内容
	 */
	public static final String COMMENTCONTENT = "commentcontent";
	/**
	 * 内容
	 */
	public static final String PRIZECONTENT = "prizecontent";
	/**
	 * 包邮
	 */
	public static final String FARE = "fare";
	/**
	 * 图片
	 */
	public static final String IMGS = "imgs";
	/**
	 * 描述
	 */
	public static final String DESCRIPTION = "description";
	/**
	 * 邮编
	 */
	public static final String ZIP = "zip";
	/**
	 * 备注
	 */
	public static final String REMARK = "remark";
	/**
	 * 积分兑换须知
	 */
	public static final String EXCHANGE_NOTES = "exchange_notes";
	/**
	 * 购买须知
	 */
	public static final String BUY_NOTES = "buy_notes";

	

}
