/*
 * Uploads one file plus string form fields as a multipart POST inside an AsyncTask and reports the
 * outcome to an ICallBack on the main thread. onPreExecute shows a progress dialog, and
 * doInBackground checks connectivity, sends the request and records an outcome code in mark.
 * onPostExecute then closes the dialog and calls onSuccess or onFailed. When a context was given,
 * it also shows a matching error dialog. The request goes to HttpConnectDispose.url with the
 * cookie from CookieUtils.
 */
package cn.com.raltetro.jjh.serverframe;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.com.dy.util.HttpConnectDispose;
import cn.com.dy.util.L;
import cn.com.raltetro.jjh.app.App;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class UploadFilesUtils {
    /**
     * Outcome codes that doInBackground stores in mark and onPostExecute switches on.
     */
    public static final int REQUEST_SUCCESS = 1;
    public static final int REQUEST_FAILED = 2;
    public static final int NOT_NETWORK = 3;
    public static final int CONNECTION_OUT_TIME = 4;
    public static final int INTENETEXCEPTION = 5;

    /**
     * 上传文件
     * @param map
     * @param call
     * @param isCookie
     * @param context
     * @param msg
     * @param srcPath
     */
    public void doAsync(final Map<String, Object> map, final ICallBack call,
                        boolean isCookie, final Context context, final String msg,
                        final String srcPath) {
        // Each call creates and starts its own task and HTTP client, so nothing is shared between
        // uploads.
        new AsyncTask<Void, Void, String>() {

            // Written on the background thread and read in onPostExecute, where AsyncTask makes
            // the value visible; it stays 0 until doInBackground sets it.
            private int mark;
            private HttpResponse httpResponse;
            private HttpClient httpClient;
            private HttpPost httpPost;

            @Override
            protected void onPreExecute() {
                // With a null context the upload runs without any dialogs, but the callback is
                // still called.
                if (context != null) {
                    PromptManager.showProgressDialog(context, 0, 0, msg);
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                String result = "";
                // With no connection the request is skipped, and the empty result reaches
                // onPostExecute with NOT_NETWORK.
                if (!NetUtil.isNetworkConnected(App.getInstance())) {
                    mark = NOT_NETWORK;
                } else {
                    try {
                        httpClient = new DefaultHttpClient();
                        httpClient.getParams().setParameter(
                                CoreProtocolPNames.PROTOCOL_VERSION,
                                HttpVersion.HTTP_1_1);
                        httpPost = new HttpPost(HttpConnectDispose.url);

                        MultipartEntity entity = new MultipartEntity();
                        // Each entry becomes a UTF-8 text part, and a null value is sent as an
                        // empty string; map may be null or empty.
                        if (map != null && !map.isEmpty()) {
                            for (Map.Entry<String, Object> entry : map.entrySet()) {
                                String name = entry.getKey();
                                String value = "";
                                if (entry.getValue() != null) {
                                    value = entry.getValue().toString();
                                }
                                L.d(getClass(), name + "=" + value);

                                FormBodyPart part = new FormBodyPart(name,
                                        new StringBody(value, Charset.forName("UTF-8")));
                                entity.addPart(part);
                            }
                        }

                        // 文件路径
                        L.d(getClass(), srcPath);
                        // The file part is always named "name". A null srcPath makes new File
                        // throw NullPointerException, which the generic catch turns into
                        // INTENETEXCEPTION.
                        File file = new File(srcPath);
                        FileBody fileBody = new FileBody(file);
                        entity.addPart("name", fileBody);

                        httpPost.setEntity(entity);

                        // 超时设置
                        HttpParams httpParameters = httpClient.getParams();
                        // The connect and read timeouts are both 5 seconds and must be set on the
                        // client params before execute. A connect timeout lands in the
                        // ConnectTimeoutException branch, while a read timeout is a different
                        // exception and ends as INTENETEXCEPTION.
                        int timeoutConnection = 5000;// 连接超时
                        HttpConnectionParams.setConnectionTimeout(httpParameters,
                                timeoutConnection);
                        int timeoutSocket = 5000;
                        HttpConnectionParams.setSoTimeout(httpParameters,
                                timeoutSocket);

                        HttpClientParams.setCookiePolicy(httpClient.getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
                        // The stored cookie is sent by hand as a request header.
                        httpPost.addHeader("Cookie", CookieUtils.getCookie(App.getInstance().getApplicationContext()));


                        httpResponse = httpClient.execute(httpPost);

                        // Only status 200 reads the body; any other status gives REQUEST_FAILED
                        // with an empty result.
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            // The body has to be read here, before finally shuts the connection
                            // manager down.
                            result = EntityUtils.toString(
                                    httpResponse.getEntity(), "UTF-8");
                            Log.v("UploadFileUtil_result", result);
                            mark = REQUEST_SUCCESS;
                        } else {
                            mark = REQUEST_FAILED;
                        }

                    } catch (ConnectTimeoutException e) {
                        mark = CONNECTION_OUT_TIME;
                        e.printStackTrace();

                    } catch (Exception e) {
                        e.printStackTrace();
                        mark = INTENETEXCEPTION;

                    } finally {
                        // Runs on every path through the try and closes all connections after the
                        // body has been read.
                        httpClient.getConnectionManager().shutdown(); // 释放所有连接
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                if (context != null) {
                    PromptManager.closeProgressDialog();
                }

                // call must not be null; the result string is passed on only for REQUEST_SUCCESS.
                switch (mark) {
                    case REQUEST_SUCCESS: {
                        call.onSuccess(result);
                        break;
                    }

                    case REQUEST_FAILED:
                        call.onFailed("请求失败");
                        if (context != null) {
                            PromptManager.showErrorDialog(context, "请求失败");
                        }
                        break;

                    case NOT_NETWORK:
                        call.onFailed("无网络");
                        if (context != null) {
                            PromptManager.showNoNetWork(context);
                        }
                        break;

                    case CONNECTION_OUT_TIME:
                        call.onFailed("请求超时");
                        if (context != null) {
                            PromptManager.showErrorDialog(context, "请求超时");
                        }
                        break;

                    case INTENETEXCEPTION:
                        call.onFailed("网络异常");
                        if (context != null) {
                            PromptManager.showErrorDialog(context, "网络异常");
                        }
                        break;

                }

            }

        }.execute();
    }

    /**
     * Callers of doAsync implement this interface, and onPostExecute calls its methods on the main
     * thread; onFailed receives one of four fixed strings.
     */
    public interface ICallBack {
        // 请求异常或后台返回错误信息
        public void onFailed(String error);

        // 请求成功后的处理
        public void onSuccess(String jsonResult);
    }


}
