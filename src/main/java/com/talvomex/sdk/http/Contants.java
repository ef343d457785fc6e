/*
 * Supplies server base URLs, endpoint paths and full query URLs for the client. iServerUrl() must
 * run before the path methods, because it is what sets Platform.iLoginPlatform and iCallPlatform.
 * Each path method returns its "/phoneapi/..." form only when the relevant platform equals
 * PLATFORM_Yaloe, and its "/yaloe/..." form otherwise. iProduct and getMcid give the values
 * DownloadEngine sends as the product and mcid headers.
 */
package com.talvomex.sdk.http;

import com.talvomex.sdk.common.Common;
import com.talvomex.sdk.common.Platform;
import com.talvomex.sdk.common.Switchs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Contants {
	public static String iServerUrl = "http://203.0.113.1:8008";
	public static String iServerUrl_8195 = "http://203.0.113.2:9999";
	public static String iServerTmpUrl = "";
	public static String FANDIANJILU = "http://host-a.example:8008/phoneapi2/adsrebatelist.php?";
	public static String HG_GG_URL = "http://host-b.example:8011/api/login.php";
	public static String COUNT_URL = "http://host-b.example:8011/api/statisticsads.php";
	public static String iMcid = "";
	public static boolean CHANGEHOST = false;
	public static boolean FLAG = false;
	public static String SJ_URL = "http://203.0.113.3/G3CALL/interface";

	public static String iServerUrl() {
		String result = Contants.iServerUrl;
		if (CHANGEHOST) {
			Platform.iLoginPlatform = Platform.PLATFORM_Yaloecms;
			Platform.iCallPlatform = Platform.PLATFORM_Yaloecms;
			result = Contants.iServerUrl_8195;
		} else {
			Platform.iLoginPlatform = Platform.PLATFORM_Yaloe;
			Platform.iCallPlatform = Platform.PLATFORM_Yaloe;
			if (iServerTmpUrl != null && iServerTmpUrl.length() > 7) {
				result = iServerTmpUrl;
			}
		}
		return result;
	}

	/** 手机号验证 */
	public static String iValidatePhoneNumberPath() {
		String result = "/yaloe/validate.do";
		if (Platform.iLoginPlatform == Platform.PLATFORM_Yaloe) {
			result = "/phoneapi/validate.php";
		}
		return result;
	}

	/** 绑定 */
	public static String iLogin() {
		String result = "/yaloe/bangdinghaoma.do";
		if (Platform.iLoginPlatform == Platform.PLATFORM_Yaloe) {
			result = "/phoneapi/bangdinghaoma.php";
		}
		return result;
	}

	/** 修改密码 */
	public static String iChangepasswordPath() {
		String result = "/yaloe/changepassword.do";
		if (Platform.iLoginPlatform == Platform.PLATFORM_Yaloe) {
			result = "/phoneapi/changepassword.php";
		}
		return result;
	}

	public static String ChongZhi() {
		String result = "/yaloe/chongzhi2.do";
		if (Platform.iLoginPlatform == Platform.PLATFORM_Yaloe) {
			result = "/phoneapi/chongzhi2.php";
		}
		return result;
	}

	public static String KouFei() {
		String result = "/yaloe/deduction.do";
		if (Platform.iLoginPlatform == Platform.PLATFORM_Yaloe) {
			result = "/phoneapi/deduction.php";
		}
		return result;
	}

	/** 充值 */
	public static String iChongzhiPath() {
		String result = "/yaloe/chongzhi.do";
		if (Platform.iLoginPlatform == Platform.PLATFORM_Yaloe) {
			result = "/phoneapi/chongzhi.php";
		}
		return result;
	}

	/**
	 * Returns exactly the same path as ZhuanZhang.
	 */
	public static final String getZhuanzhang() {
		String result = "/yaloe/transfer.do";
		if (Platform.iLoginPlatform == Platform.PLATFORM_Yaloe) {
			result = "/phoneapi/transfer.php";
		}
		return result;
	}

	public static String ZhuanZhang() {
		String result = "/yaloe/transfer.do";
		if (Platform.iLoginPlatform == Platform.PLATFORM_Yaloe) {
			result = "/phoneapi/transfer.php";
		}
		return result;
	}

	/** 付款过程 */
	public static String iPayListPath() {
		String result = "/yaloe/payList.do";
		if (Platform.iLoginPlatform == Platform.PLATFORM_Yaloe) {
			result = "/phoneapi/paylist.php";
		}
		return result;
	}

	/** 支付宝 */
	public static String iAlipayNotifyPath() {
		String result = "/yaloe/notify_url.jsp";
		if (Platform.iLoginPlatform == Platform.PLATFORM_Yaloe) {
			result = "/thirdpay/AliSecurity/notify_url.php";
		}
		return result;
	}

	/** 呼叫过程 */
	public static String iCallPath() {
		String result = "/yaloe/call.do";
		if (Platform.iCallPlatform == Platform.PLATFORM_Yaloe) {
			result = "/phoneapi/call.php";
		}
		return result;
	}

	/** 查询 */
	public static String iQueryPath() {
		String result = "/yaloe/query.do";
		if (Platform.iCallPlatform == Platform.PLATFORM_Yaloe) {
			result = "/phoneapi/query.php";
		}

		return result;
	}

	/** 话单查询 */
	public static String iHuaDanChaXun() {
		String result = "/yaloe/callhistory.do";
		if (Platform.iLoginPlatform == Platform.PLATFORM_Yaloe) {
			result = "/phoneapi/callhistory.php";
		}
		return result;
	}

	/**
	 * Gives the value sent in the product header.
	 */
	public static String iProduct() {
		if (Switchs.iShowAgentDialog) {
			return Common.iAgentId;
		} else {
			return iMcid;
		}
	}

	/**
	 * 获取余额
	 * 
	 * @param phone
	 * @return
	 */
	public static String queryMoney(String phone) {
		// Example: phone "138 0000" is encoded to "138+0000", because URLEncoder writes a space as
		// "+". A null phone is appended as the text "null".
		return SJ_URL + "/getbalance.php?" + "callernum=" + encodeParam(phone);
	}

	/**
	 * 拨打电话
	 * 
	 * @param aPhone
	 * @param aCallPhoneNumber
	 * @return
	 */
	public static String callPhone(String aPhone, String aCallPhoneNumber) {
		return SJ_URL + "/createcall.php?" + "callernum=" + encodeParam(aPhone)
				+ "&calleenum=" + encodeParam(aCallPhoneNumber);
	}

	/**
	 * Returns null for null input. Java platforms must support UTF-8, so the catch branch, which
	 * returns the raw value, is not reached in practice.
	 */
	private static String encodeParam(String aValue) {
		if (aValue == null) {
			return null;
		}
		try {
			return URLEncoder.encode(aValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return aValue;
		}
	}
	
	/**
	 * Overwrites iMcid from FLAG on every call, replacing any value assigned elsewhere. iProduct
	 * reads iMcid directly, so it sees whatever the last getMcid call left, which is empty before
	 * the first call.
	 */
	public static String getMcid() {
		if (FLAG) {
			iMcid = "9527";
		} else {
			iMcid = "8258";
		}

		return iMcid;
	}

}
