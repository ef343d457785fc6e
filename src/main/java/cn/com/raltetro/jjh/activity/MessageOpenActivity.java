/*
 * Shows one message passed in the "map" extra: its title and time in text views and its content
 * rendered as HTML in a WebView. The left button closes the screen.
 */
package cn.com.raltetro.jjh.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;

import java.util.HashMap;

public class MessageOpenActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_time;
    private WebView wvContent;
    private HashMap<String, Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail);
        // When the extra is absent map is null and initView leaves all three views empty.
        map = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
        initView();
    }

    private void initView() {
        setLeftButton(true);
        setLeftButton(this);
        setLeftText("返回");
        setTitle("消息详情");
        setRightButton(false);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        wvContent = (WebView) findViewById(R.id.wv_msg_content);
        if (map != null) {
            tv_title.setText(map.get("title").toString());
            tv_time.setText(map.get("time").toString());
            // A null base URL with the text/html and utf-8 arguments makes the WebView render the
            // content string as an HTML page.
            wvContent.loadDataWithBaseURL(null, map.get("content").toString(),
                    "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                setAnimationOut();
                break;
            default:
                break;
        }
    }

}
