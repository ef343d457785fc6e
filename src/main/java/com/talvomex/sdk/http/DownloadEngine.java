/*
 * Performs one HTTP GET or POST carrying device headers from Common and Contants, then reads the
 * response into a string (gzip) or into a file. The order is: construct, call submit(), which
 * opens the connection and sends the request, then call getResponseMsg(), which reads the body and
 * disconnects. resultCode links the two calls, since getResponseMsg reads only when submit left it
 * at 0. connecting is set only in initialize, so each instance is meant for a single request.
 */
package com.talvomex.sdk.http;

import android.content.Context;
import android.util.Log;

import com.talvomex.sdk.common.Common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 文件下载引擎
 * 
 */
public class DownloadEngine {
	/** debug tag */
	protected static final String ACTIVITY_TAG = "DownloadEngine";
	/** 请求方式 GET */
	public static final String GET = "GET";
	/** 请求方式 POST */
	public static final String POST = "POST";

	/**
	 * submit handles DOWNLOADFILE as a GET. UPLOADFILE has no branch there, so submit returns -4
	 * for it.
	 */
	public static final String DOWNLOADFILE = "DOWNLOADFILE";

	public static final String UPLOADFILE = "UPLOADFILE";

	/** 默认请求超时时间 */
	public static final int MAX_TIME_OUT_TIME = 1000 * 5;
	/** 网络请求失败后，重试次数 */
	public static final int MAX_TIME_OUT_COUNT = 3;

	/**
	 * Opened by submit and disconnected in getResponseMsg's finally block.
	 */
	private HttpURLConnection connection;
	// 0 成功, -2 超时, -3 IO错误, -4 请求方式错误, -5 URL错误
	private int resultCode;
	/**
	 * True from initialize until the request is sent; the request loops exit when it clears.
	 */
	private boolean connecting;
	private int retryCount;

	/** 请求的URL地址 */
	private String url;
	/** 请求的Params地址 */
	private String params;
	/** 请求的post内容 */
	private String postBody;
	/** 请求方式 GET/POST */
	private String method;

	/** HTTP协议前缀 */
	public static final String HTTP = "http://";

	/**
	 * Passed to Common.getNetworkType for the netType header. A null context makes that call
	 * throw, and the catch-all in the request methods maps the throw to -5.
	 */
	Context context;

	/**
	 * Destination file for responses that are not gzip-encoded.
	 */
	String filePath = "";

	private static String ERROR = "<?xml";

	public DownloadEngine() {

	}

	/**
	 * 请求数据
	 * 
	 * @param method
	 *            请求方式 GET/POST
	 * @param url
	 *            请求的URL地址
	 * @param params
	 *            请求的Params地址
	 * @param postBody
	 *            请求的post内容
	 */
	public DownloadEngine(Context aContext, String aFilePath, String method,
			String url, String params, String postBody) {
		this.context = aContext;
		filePath = aFilePath;
		initialize(method, url, params, postBody);
	}

	public DownloadEngine(Context aContext, String aFilePath, String method,
			String url, String params) {
		this.context = aContext;
		filePath = aFilePath;
		initialize(method, url, params, null);
	}

	/**
	 * 初始化配置
	 * 
	 * @param method
	 *            请求方式 GET/POST
	 * @param url
	 *            请求的URL地址
	 * @param params
	 *            请求的Params地址
	 * @param postBody
	 *            请求的post内容
	 */
	private void initialize(String method, String url, String params,
			String postBody) {
		try {
			this.method = method;
			this.url = url;
			this.params = params;
			this.postBody = postBody;
			this.retryCount = 0;
			this.connecting = true;
			this.resultCode = -5;
			this.url = this.url.replaceAll("\\\\", "/");
		} catch (Exception e) {
		}
	}

	/**
	 * @return 服务器请求的URL
	 */
	public String getURL() {
		return url
				+ ((params == null || "".equals(params)) ? "" : "?" + params);
	}

	/**
	 * GET请求
	 * 
	 * @return 服务器返回的状态码
	 */
	private int doGetRequest() {
		try {
			connection = openConnection2(getURL());
			connection.setRequestMethod(GET);
			connection.setConnectTimeout(MAX_TIME_OUT_TIME);
			connection.setUseCaches(false);
			connection.setRequestProperty("netType", Common
					.getNetworkType(context));
			connection.setRequestProperty("msisdn", Common.iMyPhoneNumber);
			connection.setRequestProperty("product", Contants.iProduct());
			connection.setRequestProperty("mcid", Contants.getMcid());
			connection.setRequestProperty("platform", Common.iPlatform);
			connection.setRequestProperty("version", Common.iVersion);
			connection.setRequestProperty("imsi", Common.iImsi);
			connection.setRequestProperty("mu", Common.iModel);
			connection.setRequestProperty("resolution", Common.iResolution);
			// A timeout returns -2 at once. Otherwise connect() succeeds and clears connecting, so
			// the loop body runs once per call.
			while (connecting) {
				retryCount++;

				try {
					connection.connect();
					connecting = false;
				} catch (SocketTimeoutException e) {
					resultCode = -2;
					return resultCode;
				}
			}
			// 0 means the connection was made; the HTTP status code is not checked here.
			resultCode = 0;
			return resultCode;
		} catch (MalformedURLException e) {
			resultCode = -5;
		} catch (IOException e) {
			resultCode = -3;
			e.printStackTrace();
		} catch (Exception e) {
			resultCode = -5;
		}
		return resultCode;
	}

	/**
	 * Content-Length and the written body both come from postBody.getBytes(). A null postBody
	 * throws, giving -5, so a POST built with the five-argument constructor ends with -5.
	 */
	private int doPostRequest() {
		try {
			connection = openConnection2(getURL());
			connection.setRequestMethod(POST);
			connection.setConnectTimeout(MAX_TIME_OUT_TIME);

			connection.setRequestProperty("connection", "keep-alive");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-Length", String
					.valueOf(postBody.getBytes().length));
			connection.setRequestProperty("netType", Common
					.getNetworkType(context));
			connection.setRequestProperty("msisdn", Common.iMyPhoneNumber);
			connection.setRequestProperty("product", Contants.iProduct());
			connection.setRequestProperty("mcid", Contants.getMcid());
			connection.setRequestProperty("platform", Common.iPlatform);
			connection.setRequestProperty("version", Common.iVersion);
			connection.setRequestProperty("imsi", Common.iImsi);
			connection.setRequestProperty("mu", Common.iModel);
			connection.setRequestProperty("resolution", Common.iResolution);

			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			while (connecting) {
				retryCount++;

				try {
					// Writing the body is what opens the connection; a timeout here returns -2.
					OutputStream outputStream = connection.getOutputStream();
					outputStream.write(postBody.getBytes());
					outputStream.flush();
					outputStream.close();
					connecting = false;
				} catch (SocketTimeoutException e) {
					resultCode = -2;
					return resultCode;
				}
			}
			resultCode = 0;
			return resultCode;
		} catch (MalformedURLException e) {
			resultCode = -5;
		} catch (IOException e) {
			resultCode = -3;
		} catch (Exception e) {
			resultCode = -5;
		}
		return resultCode;
	}

	/**
	 * 支持http和https
	 * 
	 * @param urlString
	 * @return
	 * @throws IOException
	 */
	private static HttpURLConnection openConnection2(String urlString)
			throws IOException {
		HttpURLConnection conn;
		// Routes through the system's legacy default HTTP proxy when one is set, and opens a
		// direct connection otherwise.
		if (android.net.Proxy.getDefaultHost() != null) {
			java.net.Proxy p = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
			conn = (HttpURLConnection) new URL(urlString).openConnection(p);
		} else {
			conn = (HttpURLConnection) new URL(urlString).openConnection();
		}

		return conn;

	}

	/**
	 * 根据URL获取HOST
	 * 
	 * @param url
	 * @return HOST
	 * @throws Exception
	 */
	public static String getHOST(String url) throws Exception {
		String result = "";

		try {
			result = url.replaceAll("\\\\", "/");
			if (result.indexOf(HTTP) != -1) {
				if (result.indexOf("/", (HTTP).length()) != -1) {
					result = result.substring((HTTP).length(), result.indexOf(
							"/", (HTTP).length()));
				} else {
					result = result.substring((HTTP).length());
				}
			} else {
				if (result.indexOf("/", (HTTP).length()) != -1) {
					result = result
							.substring(0, result.indexOf(("/")));
				}
			}
		} catch (Exception e) {
			throw new Exception(HttpEngine.class
					+ " getHOST(): url is unresolved!" + e.getMessage());
		}

		return result;
	}

	/**
	 * 提交请求
	 * 
	 * @return 服务器返回的状态码
	 */
	public int submit() {
		// Any other method, including null (GET.equals(null) is false), sets resultCode to -4.
		int result;

		if (GET.equals(method)) {
			result = doGetRequest();
		} else if (DOWNLOADFILE.equals(method)) {
			result = doGetRequest();
		} else if (POST.equals(method)) {
			result = doPostRequest();
		} else {
			resultCode = -4;
			result = resultCode;
		}
		return result;
	}

	/**
	 * 获取响应内容：gzip 压缩的响应解压后返回，否则写入 filePath 文件并返回空串
	 * 
	 * @return 响应内容
	 */
	public String getResponseMsg() {
		// Returns "" without reading when submit did not leave resultCode at 0. Gzip bodies are
		// read in 512-byte chunks and passed to MyZIP.readCompressObject_java. Other bodies go to
		// filePath, and the method then returns "".
		String result = "";
		InputStream instream = null;
		if (resultCode == 0 && connection != null) {
			try {
				instream = connection.getInputStream();
				String contentEncoding = connection.getContentEncoding();
				Common.iDownloadFileSize = connection.getContentLength();
				// The match is exact and case-sensitive, so an encoding written "GZIP" is saved to
				// file instead.
				if (contentEncoding != null && "gzip".equals(contentEncoding)) {
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					byte[] data = new byte[512];
					int count = instream.read(data, 0, data.length);
					while (count != -1) {
						output.write(data, 0, count);
						count = instream.read(data, 0, data.length);
					}
					data = output.toByteArray();
					output.close();
					instream.close();
					result = new String(MyZIP.readCompressObject_java(data));
				} else {

					File file = new File(filePath);
					System.out.println(file.getPath());
					String[] command;
					ProcessBuilder builder;
					// The file is created, and chmod 644 run on it, only when it is missing. An
					// existing file is overwritten from the start, because FileOutputStream opens
					// without append.
					if (!file.exists()) {
						try {
							file.createNewFile();

						} catch (IOException e) {
							e.printStackTrace();
						}
						command = new String[] { "chmod", "644", file.getPath() };
						builder = new ProcessBuilder(command);
						try {
							builder.start();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					FileOutputStream fs = new FileOutputStream(file);
					try {
						int count = 0;
						byte buf[] = new byte[1024];
						do {
							count = instream.read(buf);
							if (count != -1) {
								fs.write(buf, 0, count);
								Common.iDownloadFileCurrentSize += (double)count;
							} else {
								break;
							}
						} while (true);
						fs.flush();
					} finally {
						fs.close();
					}
					result = "";
				}
			} catch (IOException e) {
				Log.e(ACTIVITY_TAG, "getResponseMsg() failed", e);
				resultCode = -3;
				result = null;
			} finally {
				// Disconnects on both the success path and the failure path.
				connection.disconnect();
			}

		}

		Log.d(ACTIVITY_TAG, "getResponseMsg() result=" + result);
		return result;
	}

}
