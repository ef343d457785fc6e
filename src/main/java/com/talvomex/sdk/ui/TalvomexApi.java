/*
 * Builds requests for an account server and sends each one through a new RequestTask, which
 * reports back to the caller's RequestTaskInterface. Most methods follow the same path: some first
 * run Common.detect and show an error dialog on failure, then they join a path from Contants to
 * the server URL, fill a HashMap, turn it into an XML body with Map2String and POST it. When
 * Contants.FLAG is set, submitQuery and submitCallWithYaloe send a GET to a URL built by Contants
 * instead. One shared instance comes from getInstance, and its only fields are the XML header and
 * the error text, so calls need no set order.
 */
package com.talvomex.sdk.ui;

import android.content.Context;

import com.talvomex.sdk.common.Common;
import com.talvomex.sdk.common.Platform;
import com.talvomex.sdk.common.Switchs;
import com.talvomex.sdk.http.Contants;
import com.talvomex.sdk.http.RequestTask;
import com.talvomex.sdk.http.RequestTaskInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Builds the XML requests for the account server and sends them.
 */
public class TalvomexApi {
	/**
	 * Created lazily by getInstance, which is synchronized so that concurrent first calls still
	 * create only one instance.
	 */
	private static TalvomexApi instance = null;
	/**
	 * Put in front of every body that Map2String builds.
	 */
	private String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	/**
	 * Text handed to Common.showErrorInfo when the Common.detect check fails.
	 */
	private String errorInfo;

	/**
	 * Turns the map into a &lt;request&gt; document, one element per key; null for an empty map.
	 */
	private String Map2String(Map<String, Object> map) {
		String content = null;
		Set<String> keys = null;
		// Element order follows HashMap iteration, not the order of the put calls. For example,
		// {account=42} gives the header followed by <request><account>42</account></request>.
		if (!map.isEmpty()) {
			StringBuilder sb = new StringBuilder(xmlHeader
					+ "<request>");
			keys = map.keySet();
			for (String key : keys) {

				// String.valueOf writes Integer and Long values as decimal text and a null value
				// as "null", so escapeXml always gets a non-null string. Keys are not escaped;
				// every caller here passes fixed literals.
				sb.append("<" + key + ">" + escapeXml(String.valueOf(map.get(key))) + "</" + key + ">");
			}
			sb.append("</request>");
			content = sb.toString();

		}
		return content;

	}

	/**
	 * Escapes the characters that would break the element content.
	 */
	private static String escapeXml(String value) {
		// The & is replaced first so that the entities added by the later replacements are not
		// escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c". Quotes are left alone
		// because values only appear as element content.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public synchronized static TalvomexApi getInstance() {
		if (null == instance) {
			instance = new TalvomexApi();
		}

		return instance;
	}

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private TalvomexApi() {
		super();
	}
	/**
	 * Registration request; it goes to the login path.
	 */
	public final void getReg(RequestTaskInterface
			requestTaskInterface,Context context,String msisdn, String password) {

		// The body matches getLogin's exactly, with smsvalidate 0 and validate 1, so the server
		// gets the same request for both.
		String url = Contants.iServerUrl() + Contants.iLogin();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("msisdn", msisdn);
		map.put("password", password);
		map.put("smsvalidate", 0);
		map.put("validate", 1);

		String doc = Map2String(map);
		// A new RequestTask is built for each call, with the caller's listener, the URL, the body,
		// the method and the context. The URL is also passed to execute.
		new RequestTask(requestTaskInterface, url, doc,
				"POST", context)
				.execute(url);

		
	}
	/**
	 * Login request.
	 */
	public final void getLogin(RequestTaskInterface
			requestTaskInterface,Context context,String msisdn, String password) {

		String url = Contants.iServerUrl() + Contants.iLogin();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("msisdn", msisdn);
		map.put("password", password);
		map.put("smsvalidate", 0);
		map.put("validate", 1);

		String doc = Map2String(map);
		new RequestTask(requestTaskInterface, url, doc,
				"POST", context)
				.execute(url);

		
	}
	/**
	 * Requests the next page of call records, unless the last page was reached.
	 */
	public final void submitRecord(RequestTaskInterface requestTaskInterface,Context context,int page,int total_page,String acount,String password) {
		// The network check runs before the page check, so when offline the dialog appears even if
		// no page is left.
		if(!Common.detect(context)){
			Common.showErrorInfo(context, errorInfo).show();
			return;
		}

		// page is the last page already received, so the request asks for page + 1. For example,
		// page 2 with total_page 5 requests page 3, while page 5 of 5 sends nothing. Any page
		// other than total_page, even a larger one, still sends a request.
		if (page == total_page) {
			return;
		}
		String url = Contants.iServerUrl() + Contants.iHuaDanChaXun();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("account", acount);
		map.put("page", page + 1);
		map.put("password", password);

		String doc = Map2String(map);
		new RequestTask(requestTaskInterface, url, doc,
				"POST", context)
				.execute(url);


	}
	/**
	 * Requests the payment list of the account.
	 */
	public final void submitPayList(
			RequestTaskInterface requestTaskInterface, Context context,
			String accountId) {
		if (!Common.detect(context)) {
			Common.showErrorInfo(context, errorInfo).show();
			return;
		}

		String url = Contants.iServerUrl()
				+ Contants.iPayListPath();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("account", accountId);

		String doc = Map2String(map);
		new RequestTask(requestTaskInterface, url, doc,
				"POST", context)
				.execute(url);

	}
	/**
	 * Recharges the account with a card.
	 */
	public final void submitChongzhi(RequestTaskInterface requestTaskInterface, Context context,
			String accountId, String kahao, String kamima,String chongzhijin,String cardKind,String chongzhiKind) {
		if (!Common.detect(context)) {
			Common.showErrorInfo(context, errorInfo).show();
			return;
		}
		String url = Contants.iServerUrl()
				+ Contants.iChongzhiPath();
		// Card fields map as follows: kahao goes to ka_number, kamima to ka_password, chongzhijin
		// to ka_balance, cardKind to series_type and chongzhiKind to charge_type.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("account", accountId);
		map.put("charge_type", chongzhiKind);
		map.put("series_type", cardKind);
		map.put("ka_number", kahao);
		map.put("ka_password", kamima);
		map.put("ka_balance", chongzhijin);

		String doc = Map2String(map);
		new RequestTask(requestTaskInterface, url, doc,
				"POST", context)
				.execute(url);

	}
	/**
	 * Changes the password.
	 */
	public final void submitChangepage(
			RequestTaskInterface talvomexAc,
			Context context, String accountId, String jiumima, String xinmima) {
		// No network check here. The account id is sent both as account and as msisdn, with the
		// old and new passwords beside it.
		String url = Contants.iServerUrl() + Contants.iChangepasswordPath();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("account", accountId);
		map.put("msisdn", accountId);
		map.put("password",jiumima);
		map.put("newpassword",xinmima);

		String doc = Map2String(map);
		new RequestTask(talvomexAc, url, doc,
				"POST", context)
				.execute(url);

	}
	/**
	 * Queries the balance of the account.
	 */
	public final void submitQuery(RequestTaskInterface requestTaskInterface, Context context,
			String accountId) {
		if (!Common.detect(context)) {
			Common.showErrorInfo(context, errorInfo).show();
			return;
		}
		
		// In FLAG mode a GET is sent only when accountId is non-null and non-empty, and the method
		// returns either way, so the platform branches below never run.
		if(Contants.FLAG){
            if(accountId !=null && accountId.length()>0 && accountId !=null && accountId.length()>0) {
                  String url = Contants.queryMoney(accountId);
                  RequestTask requestTask = new RequestTask(requestTaskInterface, url, "", "GET",context);
                  requestTask.execute(url);
            }
            return;
      }

		// Platforms 1 to 6 format accountId into the query path and send a GET with a null body,
		// where the FLAG branch passes an empty string.
		if (Platform.iCallPlatform == 1
				|| Platform.iCallPlatform == 2
				|| Platform.iCallPlatform == 3
				|| Platform.iCallPlatform == 4
				|| Platform.iCallPlatform == 5
				|| Platform.iCallPlatform == 6) {

			String url = String.format(Contants.iQueryPath(),
					accountId);
			new RequestTask(requestTaskInterface, url, null, "GET", context)
					.execute(url);
		} else if (Platform.iCallPlatform == 300) {
			// Platform 300 queries by the device's own number, Common.iMyPhoneNumber, instead of
			// accountId.
			String url = String.format(Contants.iQueryPath(),
					Common.iMyPhoneNumber);
			new RequestTask(requestTaskInterface, url, null, "GET", context)
					.execute(url);
		} else {
			// Any other platform appends the query path to the server URL without formatting it
			// and POSTs the account id as both account and msisdn.
			String url = Contants.iServerUrl() + Contants.iQueryPath();

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("account", accountId);
			map.put("msisdn", accountId);
			String doc = Map2String(map);
			RequestTask requestTask = new RequestTask(requestTaskInterface, url, doc,
					"POST", context);
			requestTask.execute(url);
		}
	}

	/**
	 * Starts a call to the callee.
	 */
	public final void submitCallWithYaloe(RequestTaskInterface requestTaskInterface,
			Context context, String accountId, String calleePhone) {
		if (!Common.detect(context)) {
			Common.showErrorInfo(context, errorInfo).show();
			return;
		}
		// The show/hide prefix is only used for the GET call below
		String dialNumber = calleePhone;
		// A value of 1 adds the show prefix and 0 adds the hide prefix. Any other value dials the
		// callee number unchanged.
		if (Switchs.iCallShowNumber == 1) {
			dialNumber = Common.iShowNumberPrefix + calleePhone;
		} else if (Switchs.iCallShowNumber == 0) {
			dialNumber = Common.iHideNumberPrefix + calleePhone;
		}

        if(Contants.FLAG){
              // The caller is identified by Common.iMyPhoneNumber, not by accountId.
              String url = Contants.callPhone(Common.iMyPhoneNumber,dialNumber);
              RequestTask requestTask = new RequestTask(requestTaskInterface, url, "", "GET",context);
              requestTask.execute(url);
              return;
        }

		String url = Contants.iServerUrl()
				+ Contants.iCallPath();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("account", accountId);
		map.put("mynumber", accountId);
		map.put("callnumber", calleePhone);
		// The current time in milliseconds, written as decimal text by Map2String. count is always
		// sent as 0.
		map.put("id", System.currentTimeMillis());
		map.put("count",0);
		String doc = Map2String(map);

		new RequestTask(requestTaskInterface, url, doc,
				"POST", context).execute(url);
	}
	/**
	 * Transfers balance to another account.
	 */
	public final void getZhuanZhang(RequestTaskInterface
			requestTaskInterface,Context context,String easemob_id, String account,String tar_balance) {

		// easemob_id is sent as the source account and account as the target, with tar_balance as
		// the amount.
		String url = Contants.iServerUrl() + Contants.ZhuanZhang();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("account", easemob_id);
		map.put("tar_account", account);
		map.put("tar_balance", tar_balance);

		String doc = Map2String(map);
		new RequestTask(requestTaskInterface, url, doc,
				"POST", context)
				.execute(url);

		
	}
	/**
	 * Top-up request for the account.
	 */
	public final void submitCZ(RequestTaskInterface
			requestTaskInterface,Context context,String account, String cardNum) {

		// cardNum is sent as the ka_balance field.
		String url = Contants.iServerUrl() + Contants.ChongZhi();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("account", account);
		map.put("ka_balance", cardNum);

		String doc = Map2String(map);
		new RequestTask(requestTaskInterface, url, doc,
				"POST", context)
				.execute(url);


	}
	/**
	 * Requests a validation code for the phone number.
	 */
	public final void regValidateCode(RequestTaskInterface
			requestTaskInterface,Context context,String acount, String id) {

		String url = Contants.iServerUrl() + Contants.iValidatePhoneNumberPath();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("account", acount);
		map.put("msisdn", acount);
		// The id argument is sent in the password field, with validate and smsvalidate both set to
		// 1.
		map.put("password", id);
		map.put("validate", 1);
		map.put("validatecode", "");
		map.put("smsvalidate", 1);

		String doc = Map2String(map);
		new RequestTask(requestTaskInterface, url, doc,
				"POST", context)
				.execute(url);


	}
	/**
	 * Charges the account.
	 */
	public final void getKouFei(RequestTaskInterface
			requestTaskInterface,Context context,String acount, String id) {

		// id is sent as the ka_balance amount of the charge.
		String url = Contants.iServerUrl() + Contants.KouFei();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("account", acount);
		map.put("ka_balance", id);

		String doc = Map2String(map);
		new RequestTask(requestTaskInterface, url, doc,
				"POST", context)
				.execute(url);


	}

	/**
	 * Moves the account to a new number and password.
	 */
	public final void getChangeNumber(RequestTaskInterface
			requestTaskInterface,Context context,String account, String password,String new_account,String new_password) {

		// The old and new account and password go together in one POST to the path from
		// Contants.getZhuanzhang.
		String url = Contants.iServerUrl() + Contants.getZhuanzhang();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("account", account);
		map.put("password", password);
		map.put("new_account", new_account);
		map.put("new_password", new_password);

		String doc = Map2String(map);
		new RequestTask(requestTaskInterface, url, doc,
				"POST", context)
				.execute(url);


	}
}
