/*
 * Screen that shows one text page, with its title and source taken from the intent extras "title"
 * and "wayValue". When wayValue is "license", onResume reads an asset file on a background
 * AsyncTask and renders it as HTML. Any other value makes onCreate request the page from the
 * server with mod "singleapi" and code equal to wayValue, then render the reply's "result" field
 * as HTML. initView reads the extra, so it must run before either wayValue check. Both onCreate
 * and onResume call equals on wayValue, so the extra must be present.
 */
package cn.com.raltetro.jjh.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.BaseActivity;
import cn.com.raltetro.jjh.serverframe.AsyncTaskUtils;
import cn.com.raltetro.jjh.serverframe.MapUtils;

import com.quavazo.util.LogForHjw;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助与协议
 * 
 */
public class More_payhelp extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "More_payhelp";
    
    private TextView left;
    private TextView text;// 协议主要内容
    private AsyncTaskUtils asyncTackUtils = null;
    /**
     * Chooses the source: "license" means the local asset, any other value means the server
     * request.
     */
    private String wayValue = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_payhelp);
        setSearchVisibility(false);
        setTitleVisibility(true);
        // initView fills wayValue and the text view, so it has to run before the check that
        // follows.
        this.initView();
        // 设置填充内容
        if (!wayValue.equals("license")) {
            try {
                this.loadData();
                return;
            } catch (Exception e) {
                LogForHjw.e(TAG, "loadData() is err",e);                
            }
        }
    }

    protected void initView() {
        asyncTackUtils = new AsyncTaskUtils(this);
        text = (TextView) super.findViewById(R.id.text);
        left = (TextView) findViewById(R.id.left);
        left.setOnClickListener(this);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        wayValue = intent.getStringExtra("wayValue");
        setTitle(title);
        setLeftText("返回");
        setRightButton("");
    }

    /**
    * 协议内容在后台线程中从 Asset 读取
    * 
    * @see android.app.Activity#onResume()
    */
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the asset is read again each time the screen comes back to
        // the foreground.
        if (wayValue.equals("license")) {
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    // The file read runs off the main thread; onPostExecute runs on the UI thread,
                    // which is why the text is set there.
                    return getProtocol();
                }

                @Override
                protected void onPostExecute(String result) {
                    // A null result means the read failed, and the text view keeps what it showed
                    // before.
                    if (result != null) {
                        text.setText(Html.fromHtml(result));
                    }
                }
            }.execute();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left:
            this.finish();
            break;

        }

    }

    /**
     * 从 Asset中读取服务协议
     */
    private String getProtocol() {
        // Stays null when opening or reading the asset throws IOException, and null is returned in
        // that case.
        String protocol = null;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(context.getAssets().open("agreement_ compress.txt")));
            // Line terminators are dropped, so the lines "<p>a</p>" and "<p>b</p>" become
            // "<p>a</p><p>b</p>". Any breaks in the rendered text must come from HTML tags.
            String buffer = "";
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                buffer += line;
            }
            protocol = buffer;
            LogForHjw.e(TAG, "protocol: " + protocol);
        } catch (IOException e) {
        } finally {
            // Closed in finally so the reader is released even after a read error; errors from
            // close itself are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return protocol;
    }

    /** 加载数据 */
    private void loadData() {
        String[] keys = { "mod", "code" };
        // Request parameters are mod "singleapi" and code equal to wayValue, so a wayValue of "x"
        // sends code "x".
        String[] values = { "singleapi", wayValue };
        HashMap<String, Object> map = MapUtils.getHashMap(keys, values);
        asyncTackUtils.doAsync(map, new AsyncTaskUtils.ICallBack() {

            @Override
            public void onSuccess(String result) {
                JSONObject resultJson;
                try {
                    // Malformed JSON throws JSONException, which is printed, and the text view
                    // stays unchanged.
                    resultJson = new JSONObject(result);

                    if (resultJson != null) {
                        // Only the server path makes the text view scroll internally; the license
                        // path does not set a movement method.
                        text.setMovementMethod(new ScrollingMovementMethod());
                        String rs = resultJson.optString("result");
                        text.setText(Html.fromHtml(rs));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String error) {
            }

        }, false, this, null);
    }

}
