/*
 * Builds one HTTP request from a base URL, an optional query string and an optional form body, and
 * adds device and product headers taken from the shared static settings in Common and Contants.
 * Callers construct an engine, call submit() to open the connection, then read the body through
 * one of getResponseMsg(), downloadFile() or writeFile(). submit() stores its status in resultCode
 * and the open HttpURLConnection in connection. The readers go ahead only while resultCode is
 * RequestParams.OK, and each one disconnects when it is done. Bodies sent as gzip are inflated
 * through MyZIP.
 */
package com.talvomex.sdk.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.talvomex.sdk.common.Common;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpEngine{

	public static final String GET = "GET";
	public static final String POST = "POST";
	public static final String HTTP = "http://";
	/**
	 * Pseudo-method for file downloads: submit() sends it as a GET, and writeFile() writes only
	 * when the engine was built with this method.
	 */
	public static final String DOWNLOADFILE = "DOWNLOADFILE";
	public static final String UPLOADFILE = "UPLOADFILE";
	public static final int MAX_TIME_OUT_COUNT = 3;
	/**
	 * Connect timeout in milliseconds, used by both connectGet and connectPost.
	 */
	public static final int MAX_TIME_OUT_TIME = 5000;
	

	protected static final String ACTIVITY_TAG = "HttpEngine";
	/**
	 * Marker searched for in an inflated gzip download; a match makes downloadFile return null.
	 */
	private static String ERROR = "<?xml";

	private String baseUrl;
	private String queryParams;
	private String postData;
	/**
	 * Holds a status code from RequestParams. It starts as INVALID_HTTPURL and becomes OK after a
	 * successful submit(). downloadFile and writeFile reset it to INVALID_HTTPURL once they use up
	 * the connection.
	 */
	private int resultCode;
	private int retryCount;
	/**
	 * Set true in init and cleared after the first successful connect, so the connect loop body
	 * runs once unless a timeout returns early.
	 */
	private boolean retryPending;
	private String method;
	/**
	 * Null until submit() opens it; the readers use it and then disconnect it.
	 */
	private HttpURLConnection connection;
	private Context context;
   		
	/**
	 * 请求初始化
	 * 
	 * 
	 * */
	public HttpEngine(String method,String requestUrl,String queryParams, Context context) {
		// Passes a null body, which suits GET. If this constructor is used with POST, connectPost
		// throws on the null body and reports INVALID_HTTPURL.
		init(method,requestUrl,queryParams,null,context);
	}

	public HttpEngine(String method,String requestUrl,String queryParams, String postData, Context context) {
		init(method,requestUrl,queryParams,postData,context);
	}
	
	/**
	 * Leaves every field at its default, including a null method, so calling submit() on this
	 * instance returns INVALID_HTTPMETHOD.
	 */
	public HttpEngine(){}
		
	/**
	 * 初始化请求数据
	 * 
	 * */
	private void init(String method,String requestUrl,String queryParams,String postData, Context imContext) {

		try {
			this.method = method;
			this.baseUrl = requestUrl;
			this.queryParams = queryParams;
			this.postData = postData;
			this.retryCount = 0;
			this.retryPending = true;
			this.resultCode = RequestParams.INVALID_HTTPURL;
			// Backslashes become forward slashes, so host\path\file is sent as host/path/file. A
			// null requestUrl throws here, the catch swallows it, and context is never assigned.
			this.baseUrl = this.baseUrl.replaceAll("\\\\", "/");
			this.context = imContext;
		} catch (Exception e) {
		}
		
	}

	/**
	 * get连接请求
	 * 
	 * */
	private int connectGet() {
		try {
			// Every request carries an imsi header, so a null or empty value is replaced with a
			// fixed default. The default is written into the shared Common field, so later
			// requests see it too.
			if (Common.iImsi == null || Common.iImsi.length() == 0) {
				Common.iImsi = "0123456789";
			}
			// Any failure while opening, including a null context, arrives wrapped as a plain
			// Exception and ends in the last catch as INVALID_HTTPURL.
			connection = openConnection3(getURL());
			connection.setRequestMethod(GET);
			connection.setConnectTimeout(MAX_TIME_OUT_TIME);
			connection.setUseCaches(false);
			connection.setRequestProperty("msisdn", Common.iMyPhoneNumber);
			connection.setRequestProperty("product", Contants.iProduct());
			connection.setRequestProperty("mcid", Contants.getMcid());
			connection.setRequestProperty("platform", Common.iPlatform);
			connection.setRequestProperty("version", Common.iVersion);
			connection.setRequestProperty("imsi", Common.iImsi);
			connection.setRequestProperty("mu", Common.iModel);
			connection.setRequestProperty("resolution", Common.iResolution);
			// A connect timeout returns CONNECT_TIMEOUT at once and does not retry. Other
			// IOExceptions fall through to the outer catch as READ_IO_TIMEOUT.
			while(retryPending) {
				retryCount++;
				try {
					connection.connect();
					retryPending = false;
				} catch (SocketTimeoutException e) {
					resultCode = RequestParams.CONNECT_TIMEOUT;
					return resultCode;
				}
			}
			// OK here only means the connection opened; the HTTP status code is not checked. An
			// error status shows up later, when a reader calls getInputStream and gets an
			// IOException.
			resultCode = RequestParams.OK;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			resultCode = RequestParams.INVALID_HTTPURL;
		} catch (IOException e) {
			e.printStackTrace();
			resultCode = RequestParams.READ_IO_TIMEOUT;
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
			resultCode = RequestParams.INVALID_HTTPURL;
		}
		return resultCode;
	}

	/**
	 * Create a URL connection
	 * 
	 * */
	private HttpURLConnection openConnection3(String url)throws Exception {
		try {
            ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectivity.getActiveNetworkInfo();
            int netType = -1;
            if(mNetworkInfo!= null){
            	netType = mNetworkInfo.getType();
            }
            if (mNetworkInfo != null && netType == 1) {
            	return (HttpURLConnection) new URL(url).openConnection();
            }
            return (HttpURLConnection) new URL(url).openConnection();
		} catch ( Exception e ) {
			// Wraps any failure, such as a null context, in a plain Exception whose message starts
			// with the class and the getURLConnection() label; the callers map it to
			// INVALID_HTTPURL.
			throw new Exception( HttpEngine.class+" getURLConnection(): "+e.getMessage() );
		}
	}

	/**
	 * post连接请求数据
	 * 
	 * */
	private int connectPost() {
		try {
			if (Common.iImsi == null || Common.iImsi.length() == 0) {
				Common.iImsi = "0123456789";
			}
			connection = openConnection3(getURL());
			connection.setRequestMethod(POST);
			connection.setConnectTimeout(MAX_TIME_OUT_TIME);
			connection.setRequestProperty("connection", "keep-alive");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The length is counted in the platform default charset, the same encoding used for
			// the write below, so the two agree. A null postData throws here and ends as
			// INVALID_HTTPURL.
			connection.setRequestProperty("Content-Length", String.valueOf(postData.getBytes().length));
			connection.setRequestProperty("msisdn", Common.iMyPhoneNumber);
			connection.setRequestProperty("product", Contants.iProduct());
			connection.setRequestProperty("mcid", Contants.getMcid());
			connection.setRequestProperty("platform", Common.iPlatform);
			connection.setRequestProperty("version", Common.iVersion);
			connection.setRequestProperty("imsi", Common.iImsi);
			connection.setRequestProperty("mu", Common.iModel);
			connection.setRequestProperty("resolution", Common.iResolution);

			// Output has to be enabled before connect() for getOutputStream() to work, and input
			// stays enabled for the response readers.
			connection.setDoInput ( true );
			connection.setDoOutput ( true );
			connection.setUseCaches(false);
			
			while(retryPending) {
				retryCount++;
				try {	
					connection.connect();
					// The body is written inside the timeout catch, so a timeout while writing
					// also returns CONNECT_TIMEOUT.
					OutputStream os = connection.getOutputStream();
					os.write(postData.getBytes());
					os.flush();
					os.close();
					retryPending = false;
				} catch (SocketTimeoutException e) {
					resultCode = RequestParams.CONNECT_TIMEOUT;
					return resultCode;
				}
			}
			resultCode = RequestParams.OK;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			resultCode = RequestParams.INVALID_HTTPURL;
		} catch (IOException e) {
			e.printStackTrace();
			resultCode = RequestParams.READ_IO_TIMEOUT;
		} catch(Exception e) {
			e.printStackTrace();
			resultCode = RequestParams.INVALID_HTTPURL;
		}
		
		return resultCode;
	}

	/**
	 * 连接使用的URL地址
	 * 
	 * */
	private String getURL() {
		return baseUrl + ((queryParams != null) && (!"".equals(queryParams)) ? "?" + queryParams : "");
	}

	/**
	 * 读取返回的字节数据
	 * 
	 * @return 返回的数据，失败时为null
	 * */
	public byte[] downloadFile() {
		// Reads only after a successful submit(). Before that, or after an earlier read has reset
		// resultCode, it returns null.
		if( ( this.resultCode == RequestParams.OK )&&( this.connection!=null ) ) {
			byte[] result = null;
			try {
				InputStream input = connection.getInputStream();
				// The match against gzip is exact and case-sensitive. Only a match inflates the
				// body; otherwise the raw bytes are returned.
				if ( ResponseParams.GZIP.equals(connection.getContentEncoding()) ){
					ByteArrayOutputStream writer = new ByteArrayOutputStream();
					byte[] readBuffer = new byte[ 512 ];
					int readLen = input.read( readBuffer,0,readBuffer.length );
					while ( readLen != -1 ){
						writer.write( readBuffer,0,readLen );
						readLen = input.read( readBuffer,0,readBuffer.length );
					}
					byte[] responseByte = writer.toByteArray();
					writer.close();
					input.close();
					result = MyZIP.readCompressObject_java(responseByte);
					// an XML body means the server answered with an error
					if (new String(result).indexOf(ERROR) >= 0) {
						// The finally block below still runs, so resultCode ends as
						// INVALID_HTTPURL and the caller sees only the null return.
						resultCode = RequestParams.CONNECT_TIMEOUT;
						return null;
					}
				} else {
					ByteArrayOutputStream writer = new ByteArrayOutputStream();
					byte[] readBuffer = new byte[ 512 ];
					int readLen = input.read( readBuffer,0,readBuffer.length );
					while ( readLen != -1 ){
						writer.write( readBuffer,0,readLen );
						readLen = input.read( readBuffer,0,readBuffer.length );
					}
					result = writer.toByteArray();
				}
			} catch (IOException e) {
				// This returns null, because result is assigned only after all reading and closing
				// have finished.
				return result;
			} finally {
				// Disconnecting and resetting resultCode means any later downloadFile or writeFile
				// call on this engine returns null or -1.
				connection.disconnect();
				resultCode = RequestParams.INVALID_HTTPURL;
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * 下载文件
	 * 
	 * @return 0表示成功，-1表示失败
	 * */
	 public int writeFile( File desFile) {
		 // Unlike downloadFile, the body is copied exactly as received, with no gzip inflation.
		 // The -1 result also covers an engine built with a method other than DOWNLOADFILE.
		 if( ( this.resultCode==RequestParams.OK )&&( this.connection!=null )&&( desFile!=null )) {
			 try{
			 InputStream input = connection.getInputStream();
			 // A GET engine reaches this check with an open connection but still gets -1, and the
			 // finally block closes the connection.
			 if( "DOWNLOADFILE".equals(this.method )) {
				 FileOutputStream writer = new FileOutputStream(desFile);
				 try {
				 byte[] readBuffer = new byte[1024];
				 int readLen = input.read( readBuffer,0,readBuffer.length );
				 while ( readLen != -1 ) {
					 writer.write( readBuffer,0,readLen );
					 readLen = input.read( readBuffer,0,readBuffer.length );// read next
				 }
				 } finally {
				 writer.close();
				 }
		         input.close();
		         return 0;
			 }else {
	         	return -1;
	         }
			 }catch (IOException e) {
				 return -1;
			}finally{
				connection.disconnect();
				resultCode = RequestParams.INVALID_HTTPURL;
			}
		 }else {
			 return -1;
		 } 
	}
	/**
	 * 返回数据处理
	 * 
	 * @return 请求反馈的信息
	 * */
	public String getResponseMsg()  {
		// Starting empty means a non-OK resultCode or an early read error returns an empty string,
		// not null.
		String sbuf = "";
		if( ( this.resultCode == RequestParams.OK )&&( this.connection!=null ) ) {
			try {
				InputStream input = connection.getInputStream();
				String contentEncoding = connection.getContentEncoding();
				String content = connection.getContentType();
				Log.d(ACTIVITY_TAG,"getResponseMsg() result content type="+content);
				if ( ResponseParams.GZIP.equals(contentEncoding) ){
					java.io.ByteArrayOutputStream writer = new java.io.ByteArrayOutputStream();
					byte[] readBuffer = new byte[ 512 ];
					int readLen = input.read( readBuffer,0,readBuffer.length );
					while ( readLen != -1 ){
						writer.write( readBuffer,0,readLen );
						readLen = input.read( readBuffer,0,readBuffer.length );
					}
					byte[] responseByte = writer.toByteArray();
					writer.close();
					input.close();
					sbuf = new String(MyZIP.readCompressObject_java(responseByte));
				} else if ((content != null)&&(content.equals("text/html; charset=gbk"))) {
					BufferedReader read = new BufferedReader(new InputStreamReader(input,"GBK"));
					StringBuffer response = new StringBuffer();
					String info = "";
					while ((info =read.readLine())!=null) {
						response.append(info);
					}
					sbuf = response.toString();
					read.close();
				}else{
					StringBuffer load = new StringBuffer();
					// Each byte is stored as a char with the same value, 0 to 255. Re-encoding as
					// ISO-8859-1 restores the original bytes, which are then decoded as UTF-8; for
					// example, bytes C3 A9 become two chars and then the single character é.
					int readByte = input.read();
					while(readByte != -1) {
						load.append((char)readByte);
						readByte = input.read();
					}
			 		input.close();
		 			sbuf = new String(load.toString().getBytes("ISO-8859-1"),"UTF-8");
		 		}
			} catch (IOException e) {
			} finally{
				// Disconnects on every path out of the try, including a swallowed IOException,
				// which leaves sbuf as it was last assigned. Unlike the other readers, this one
				// does not reset resultCode.
				connection.disconnect();
			}
		}
		Log.d(ACTIVITY_TAG,"getResponseMsg() result="+sbuf);
		return sbuf;

	}
			
	/**
	 * 请求提交数据的方式
	 * 
	 * */
	public int submit() {
		
		// DOWNLOADFILE uses the same connection setup as GET. Any other value, including
		// UPLOADFILE and null, gives INVALID_HTTPMETHOD without opening a connection.
		if ( GET.equals(method) || DOWNLOADFILE.equals(method)) {// HTTPGET
			resultCode = this.connectGet();
		}else if ( POST.equals(method)) {// HTTPPOST
			resultCode = this.connectPost();
		} else {
			resultCode = RequestParams.INVALID_HTTPMETHOD;
		}
		return resultCode;
	}
	
}
