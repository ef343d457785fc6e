/*
 * Sends a map of form fields as a UTF-8 POST to the single address in HttpConnectDispose.url on a
 * background thread, and reports back on the UI thread through ICallBack. doInBackground records
 * the outcome in a mark code, one of the five public constants. onPostExecute closes any progress
 * dialog, then turns the mark into onSuccess with the response body, or onFailed with a short
 * message plus an error dialog. The stored cookie is sent with every request. A new cookie is
 * saved only when isCookie is set and the response has Set-Cookie.
 */
package cn.com.raltetro.jjh.serverframe;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.com.dy.util.HttpConnectDispose;
import cn.com.raltetro.jjh.app.App;
import cn.com.raltetro.jjh.serverframe.CookieUtils;
import cn.com.raltetro.jjh.serverframe.NetUtil;
import cn.com.raltetro.jjh.serverframe.PromptManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class AsyncTaskUtils {

    /**
     * Outcome codes set in mark during doInBackground and switched on in onPostExecute.
     */
    public static final int REQUEST_SUCCESS = 1;
    public static final int REQUEST_FAILED = 2;
    public static final int NOT_NETWORK = 3;
    public static final int CONNECTION_OUT_TIME = 4;
    public static final int INTENETEXCEPTION = 5; //其他未处理的网络异常

    private static final String TAG = "AsyncTaskUtils";

    private static RequestQueue queue;
    private Context context;

    public AsyncTaskUtils() {
    }

    public AsyncTaskUtils(Context context) {
        this.context = context;
    }

    /**
     * The app's one Volley queue, made on first use; screens cancel the requests tagged with
     * themselves through it. doAsync does not use it.
     */
    public RequestQueue getQueue() {
        if (queue == null) {
            // Needs the Context constructor. With the no-argument one, context is null and the
            // first call here fails.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public void doAsync(final Map<String, Object> map,
                        final ICallBack call, final boolean isCookie, final Context context, final String msg) {
        // Logging only: commas in the map's text become &, so {a=1, b=2} logs as {a=1& b=2}.
        Log.i("map",map.toString().replace(",", "&"));
        new AsyncTask<Void, Void, String>() {
            //场景定义，1为成功，2为请求失败，3为无网络，4为请求超时，5为其他未处理错误
            private int mark;

            private HttpResponse httpResponse;
            private DefaultHttpClient httpClient;
            private HttpPost httpPost;

            @Override
            protected void onPreExecute() {
            	// The context parameter, not the field, decides whether dialogs appear. Passing
            	// null runs the request with only the callback.
            	if(context!=null){
                    PromptManager.showCostomProgressDialog(context);
            	}
            }

            @Override
            protected String doInBackground(Void... params) {
                String result = "";
                // The network check uses the application instance, so it works even when context
                // is null. With no network the result stays empty and nothing is sent.
                if (!NetUtil.isNetworkConnected(App.getInstance())) {
                    mark = NOT_NETWORK;
                    return result;
                } else {
                    try {
                        httpClient = new DefaultHttpClient();
                        httpPost = new HttpPost(HttpConnectDispose.url);
                        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
                        if (null != map && !map.isEmpty()) {
                            for (Map.Entry<String, Object> entry : map.entrySet()) {
                                String name = entry.getKey();
                                // Null values are sent as empty strings rather than dropped.
                                String value = entry.getValue() == null ? "" : entry.getValue().toString();
                                Log.v("namevalue", name + "=" + value);
                                BasicNameValuePair registerBasicNameValuePair = new BasicNameValuePair(
                                        name, value);
                                parameters.add(registerBasicNameValuePair);
                            }
                        }
                        httpPost.setHeader("Content-Type", "text/plain; charset=utf-8");
                        // setHeader replaces the earlier Content-Type, so the request goes out as
                        // application/x-www-form-urlencoded.
                        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
                        UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(
                                parameters, HTTP.UTF_8);
                        // The form entity is a string entity, so getContent returns a fresh
                        // stream. Reading it for the log does not use up the body that setEntity
                        // sends.
                        Log.e("AsyncTaskUtils", InputStreamToString(urlEncodedFormEntity.getContent()));
                        httpPost.setEntity(urlEncodedFormEntity);
                        //设置请求和传输的超时时间
                        HttpParams httpParameters = new BasicHttpParams();
                        // Allows 5000 ms to connect and 5000 ms between reads. Only a connect
                        // timeout reaches the CONNECTION_OUT_TIME branch; a read timeout throws a
                        // different exception and lands in the general catch.
                        HttpConnectionParams.setConnectionTimeout(
                                httpParameters, 5000);         //第二个参数为连接超时
                        HttpConnectionParams.setSoTimeout(
                                httpParameters, 5000);         //第二个参数为读取数据超时
                        httpPost.setParams(httpParameters);
                        HttpClientParams.setCookiePolicy(httpClient.getParams(),        //设置cookie
                                CookiePolicy.BROWSER_COMPATIBILITY);

                        httpPost.addHeader("Cookie",
                                CookieUtils.getCookie(App.getInstance().getApplicationContext()));
                        
                        httpResponse = httpClient.execute(httpPost);
                        // Only status 200 counts as success. Any other code, such as 404 or 302,
                        // gives REQUEST_FAILED, and the body is not read.
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {

                            if (isCookie) { //保存cookie
                                Header firstHeader = httpResponse.getFirstHeader("Set-Cookie");

                                if (firstHeader != null) {
                                    //保存服务器返回的cookie
                                    CookieUtils.saveCookie(App.getInstance().getApplicationContext(), httpResponse);
                                }

                            }
                            result = EntityUtils.toString(httpResponse
                                    .getEntity(), HTTP.UTF_8);
                            Log.i("jky", "服务器返回的result:" + result);
                            mark = REQUEST_SUCCESS;
                        } else {
                            mark = REQUEST_FAILED;
                        }
                    } catch (ConnectTimeoutException e) {
                        // This catch must come before the general Exception one, because
                        // ConnectTimeoutException is a subclass and Java rejects a subclass catch
                        // placed after its superclass.
                        mark = CONNECTION_OUT_TIME;
                        e.printStackTrace();
                        return result;
                    } catch (Exception e) {
                        mark = INTENETEXCEPTION;
                        e.printStackTrace();
                        // The finally block shuts the client down on every path, including these
                        // early returns.
                        return result;
                    } finally {
                        // 关闭底层连接
                        httpClient.getConnectionManager().shutdown();
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
            	// Runs on the UI thread. The progress dialog is closed before any callback runs.
            	if(context!=null){
            		PromptManager.closeProgressDialog();
            	}
                // Each failure calls onFailed first and then, if a context was given, shows a
                // dialog. Success shows no dialog.
                switch (mark) {
                    case REQUEST_SUCCESS:
                        call.onSuccess(result);
                        break;
                    case REQUEST_FAILED:
                        call.onFailed("请求失败");
                        if(context!=null){
                        	PromptManager.showErrorDialog(context, "请求失败");
                        }
                        break;
                    case NOT_NETWORK:
                        call.onFailed("无网络");
                        if(context!=null){
                        	PromptManager.showNoNetWork(context);
                        }
                        break;
                    case CONNECTION_OUT_TIME:
                        call.onFailed("请求超时");
                        if(context!=null){
                        	PromptManager.showErrorDialog(context, "请求超时");
                        }
                        break;
                    case INTENETEXCEPTION:
                        call.onFailed("网络异常");
                        if(context!=null){
                        	PromptManager.showErrorDialog(context, "网络异常");
                        }
                        break;
                }
            }

        }.execute();
    }


    /**
     * Reads the stream line by line as UTF-8 and appends the line separator after every line,
     * including the last. So a form body a=1&b=2 comes back as a=1&b=2 followed by a newline.
     */
    private static String InputStreamToString(InputStream ins) {
        StringBuffer sb = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(ins, "UTF-8"));
            sb = new StringBuffer();
            String readerTxt = reader.readLine();
            while (readerTxt != null) {
                sb.append(readerTxt);
                sb.append(System.getProperty("line.separator"));
                readerTxt = reader.readLine();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Both methods are called on the UI thread from onPostExecute: onSuccess with the raw response
     * body, onFailed with a short Chinese message.
     */
    public interface ICallBack {

        void onSuccess(String result);

        void onFailed(String msg);
    }
}
