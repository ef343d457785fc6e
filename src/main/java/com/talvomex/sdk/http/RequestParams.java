/*
 * Holds the separators for building query strings, parameter keys, two packet type numbers, and
 * the status codes that HttpEngine stores and returns. OK is 0, and each failure HttpEngine sets
 * is a distinct negative value.
 */
package com.talvomex.sdk.http;

public class RequestParams {
	
	/**
	 * These build strings of the form ?key=value&key=value. HttpEngine adds the leading ? itself
	 * when queryParams is not empty.
	 */
	public static final String AMOUNT = "=";
	public static final String PARAMS_SPLIT = "&";
	public static final String PARAMS_START = "?";
	public static final String PN = "pn";//电话号码
	public static final String PA = "pa";//密码
	public static final String AP = "ap";//app Id
	public static final String IM = "im";
	public static final String PM = "pm";//手机型号
	public static final String CT = "ct";//城市
	public static final String G = "g";//组
	public static final String Z = "z";//区域
	public static final String SI = "si";//系统信息参数项
	public static final String VI = "vi";//客户端程序信息参数项
	public static final String PC = "pc";//二维码中的内容
	public static final String CD = "cd";//验证码
	public static final String MV = "mv";//手机和客户端二个版本信息
	public static final String VC = "vc";//检测客户端升级信息
	public static final String FH = "fh";//文件哈希码，即检测是否是最新版本
	public static final int UPDATE_BROWERS_SI = 18;//浏览器从服务器端获取系统信息和升级信息
	public static final int UPDATE_SOFT_SI = 20;//用户端升级 提交的数据包类型
	/**
	 * submit() returns this only when the connection opened, and the HttpEngine readers act only
	 * while the engine holds it.
	 */
	public static final int OK = 0;//返回成功
	public static final int ERRO = 1;//返回失败
	public final static int INVALID_HTTPURL = -5;//无效的HTTP地址
	public final static int NO_NETWORK = -1;//无网络服务
	public final static int CONNECT_TIMEOUT = -2;//连接超时
	public final static int READ_IO_TIMEOUT = -3;//出错或者I/O超时
	public final static int INVALID_HTTPMETHOD = -4;//无效的HTTP方法
		
}
