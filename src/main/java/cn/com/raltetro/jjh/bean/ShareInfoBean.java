/*
 * Holds the title and text of something to share; the share fields the getters give, apart from
 * title and text, are fixed.
 */
package cn.com.raltetro.jjh.bean;

/**
 * 分享内容。shareInfo 是当前要分享的内容：商品、影院、聚惠券页面的数据加载后填入各自的内容，
 * 邀请好友页填入 INVITE。
 */
public class ShareInfoBean {
	/** 应用的网址 */
	private static final String APP_URL = "http://app.example";
	/** 邀请好友使用今聚惠 */
	public static final ShareInfoBean INVITE = new ShareInfoBean("今聚惠",
			"身边的团购、酒店、电影优惠都在今聚惠，打电话也更省钱，快来一起用吧！");
	/**
	 * This static is shared by all screens and starts as INVITE, so whichever screen wrote it last
	 * decides what is shared.
	 */
	public static ShareInfoBean shareInfo = INVITE;
	private String title;
	private String text;

	public ShareInfoBean(String title, String text) {
		this.title = title;
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The title link and the link below both point at the app's URL, whatever the content is.
	 */
	public String getTitleUrl() {
		return APP_URL;
	}

	public String getText() {
		return text;
	}

	/** 不附带本地图片 */
	public String getImagePath() {
		return null;
	}

	public String getUrl() {
		return APP_URL;
	}

	/** 没有附加评论 */
	public String getComment() {
		return null;
	}

	public String getSite() {
		return "今聚惠";
	}
}
