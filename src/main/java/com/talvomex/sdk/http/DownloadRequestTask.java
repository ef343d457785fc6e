/*
 * An AsyncTask that runs one DownloadEngine request off the UI thread and hands the result string
 * to a RequestTaskInterface on the UI thread. The arguments passed to execute() are ignored;
 * everything comes from the constructor.
 */
package com.talvomex.sdk.http;

import android.content.Context;
import android.os.AsyncTask;

public class DownloadRequestTask extends AsyncTask<String, Integer, String>{

	private RequestTaskInterface callback;
	private String url;
	private String postBody;
	private String method;
	Context context;
	
	String filePath = "";

	public DownloadRequestTask(Context aContext, String aFilePath,
			RequestTaskInterface aCallback, String aUrl, String aPostBody,
			String aMethod) {
		this.context = aContext;
		this.filePath = aFilePath;
		this.callback = aCallback;
		this.url = aUrl;
		this.postBody = aPostBody;
		this.method = aMethod;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// Only "GET" and "POST" are handled; DOWNLOADFILE and any other method fall through to
			// "". The empty params string means no "?" is appended. A null method throws, the
			// catch swallows it, and "" is returned.
			if (this.method.equals(DownloadEngine.GET)) {
				DownloadEngine aEngine = new DownloadEngine(context, filePath, DownloadEngine.GET, url, "");
				aEngine.submit();
				return aEngine.getResponseMsg();
			} else if (this.method.equals(DownloadEngine.POST)) {
				// 调用接口通用POST方法
				DownloadEngine aEngine = new DownloadEngine(context, filePath, DownloadEngine.POST, url, "", postBody);
				aEngine.submit();
				return aEngine.getResponseMsg();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	protected void onProgressUpdate(Integer value) {
	}

	@Override
	protected void onPostExecute(String result) {
		// result is "" after a file download, for an unhandled method or after an exception, and
		// null when reading failed. callback must be non-null.
		callback.postExecute(result);
	}
}
