/*
 * Holds the version check's fields as strings, filled by Gson.
 */
package cn.com.raltetro.jjh.bean;

/**
 * 版本检查结果(index/appversion 的 result)，由Gson填充
 */
public class Result {
	public String versionCode;
	public String message;
	public String url;
}
