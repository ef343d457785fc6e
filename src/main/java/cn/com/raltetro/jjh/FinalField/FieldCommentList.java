package cn.com.raltetro.jjh.FinalField;

/**
 * 评论列表检索 请求参数说明：
 * 
 * <h3>参数说明：</h3> <h5>mod：string</h5>
 * productapi；固定。
 * 
 * <h5>code：string</h5>
 * comments；固定。
 * 
 * <h5>id：int</h5>
 * 产品编号。
 * 
 * <h5>page：int</h5>
 * 页码，与numperpage一起用于计算记录偏移量。
 * 
 * <h5>numperpage：int</h5>
 * 每页记录数。
 * 
 * <h3>返回说明：</h3>
 * <h5>id：int</h5>
 * 评论编号。
 * 
 * <h5>score：int</h5>
 * 评论分数。
 * 
 * <h5>content：string</h5>
 * 评论内容。
 * 
 * <h5>user_name：string</h5>
 * 用户名。
 * 
 * <h5>timestamp_update：string</h5>
 * 评论时间。
 * 
 * <h5>reply: string</h5>
 * 商家回复内容。
 * 
 * <h5>commentid: int</h5>
 * 回复编号。
 *
 */
public class FieldCommentList {
	/**
	 * Pairs by index with getValues, so both arrays must keep the same order and length.
	 */
	public static String[] getKeys(){
		return new String[]{MOD,CODE,ID,PAGE,NUMPERPAGE};
	}
	public static Object[] getValues(int id,int page){
		// The page size is fixed at 10, so the offset comes from page and 10. For example, page 3
		// starts after 20 records when pages count from 1.
		return new Object[]{PRODUCTAPI,COMMENTS,id,page,10};
	}
	//key
	public static final String MOD = "mod";
	public static final String CODE = "code";
	public static final String ID="id";
	public static final String PAGE ="page";
	public static final String NUMPERPAGE = "numperpage";
	/**
	 * 评论id
	 */
	public static final String COMMENT_ID = "commentid";
	/**
	 * 评论分数
	 */
	public static final String SCORE = "score";
	/**
	 * 评论详情
	 */
	public static final String CONTENT = "content";
	/**
	 * 评论用户姓名
	 */
	public static final String USER_NAME="user_name";
	/**
	 * 评论时间
	 */
	public static final String TIMESTAMP_UPDATE = "timestamp_update";
	/**
	 * 回复内容
	 */
	public static final String REPLY = "reply";
	
	//////////////value
	public static final String PRODUCTAPI = "productapi";//接口productapi
	public static final String COMMENTS = "comments";
	
}
