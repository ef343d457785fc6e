/*
 * Holds an image's ID, path and URL as strings, set once through the constructor and only read
 * afterward, since no setters exist.
 */
package cn.com.raltetro.jjh.bean;

import java.io.Serializable;

/**
 * icon的bean类
 * 
 */
@SuppressWarnings("serial")
public class Img implements Serializable {
	/** 图片id */
	private String imgId;
	/** icon路径 */
	private String path;
	
	private String url;

	/** 构造方法 */
	public Img(String imgId, String path, String url) {
		super();
		this.imgId = imgId;
		this.path = path;
		this.url = url;
	}

	/** 获取 图片id */
	public String getImgId() {
		return imgId;
	}

	/** 获取 icon路径 */
	public String getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}
	
	
}
