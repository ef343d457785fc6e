/*
 * Carries one comment's fields, all as strings, set once through the constructor and read through
 * getters; with no setters, an instance does not change after construction. Score and the top flag
 * stay strings, so any numeric or boolean reading is up to the caller.
 */
package cn.com.raltetro.jjh.bean;

import java.io.Serializable;

/**
 * “评论”的bean类
 * 
 */
public class Comment implements Serializable {

	private String commentId;// 评论id
	private String userName;//用户名
	private String score;// 评分
	private String content;// 评论内容
	private String reply;// 回复内容
	private String toped;// 是否置顶
	private String timestampUpdate;// 更新时间
	
	/** 
	 * 构造方法 
	 * **/
	public Comment(String commentId, String userName, String score, String content, String reply, String toped, 
			String timestampUpdate) {
		super();
		this.commentId = commentId;
		this.userName = userName;
		this.score = score;
		this.content = content;
		this.reply = reply;
		this.toped = toped;
		this.timestampUpdate = timestampUpdate;
	}
	
	public String getCommentId() {
		return commentId;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public String getScore() {
		return score;
	}
	
	public String getContent() {
		return content;
	}
	
	public String getReply() {
		return reply;
	}
	
	public String getToped() {
		return toped;
	}
	
	public String getTimestampUpdate() {
		return timestampUpdate;
	}
	
	
	
}
