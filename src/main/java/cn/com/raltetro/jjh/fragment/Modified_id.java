/*
 * Lets the user enter a new user name, sends it to the server and hands it back to the calling
 * screen. onClick checks that the box is not empty, saves the text in userName and calls
 * JsonUtil.doAction with mHandler. The handler's case 1 puts userName in the result Intent under
 * "name", sets result code 10011 and closes the screen.
 */
package cn.com.raltetro.jjh.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.BaseActivity;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

/**
 * 修改用户名
 */
public class Modified_id extends BaseActivity implements OnClickListener {
	/** 新用户名输入框 */
	private EditText now_id;
	/** 确定 */
	private Button modified_id_confirm;
	/**
	 * Holds the name between the click and the handler's reply, since the handler runs later and
	 * reads this field instead of the input box.
	 */
	private String userName;

	/** 初始化Context */
	private Context context;

	/** handler 消息传送 */
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modified_id);

		context = this;

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					Intent intent=new Intent();		
					intent.putExtra("name",userName);
					setResult(10011,intent);
					finish();
					setAnimationOut();
					break;
				}
			}
		};

		setSearchVisibility(false);// 头部搜索按钮隐藏
		setTitleVisibility(true);// 头部标题显示
		initView();
	}

	/**
	 * 初始化
	 */
	protected void initView() {
		setLeftButton(this);
		setTitle("更改用户名");
		setLeftText("返回");
		setRightButton(false);
		now_id = (EditText) findViewById(R.id.now_id);
		modified_id_confirm = (Button) findViewById(R.id.modified_id_confirm);
		modified_id_confirm.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.modified_id_confirm:
			// An empty box shows a prompt and sends nothing, so userName keeps its earlier value.
			if (TextUtils.isEmpty(now_id.getText())) {
				T.showShort(context, "请输入新的用户名！");
				break;
			} else {
				userName=now_id.getText().toString();
				// The two arrays are matched by position: mod with accountapi, code with
				// modifyname, and username with the typed name.
				String mod[] = { "mod", "code", "username" };
				Object str[] = { "accountapi", "modifyname",
						now_id.getText().toString() };

				JsonUtil.doAction(context, mod, str, true, mHandler, 1, 0, true);
			}
			break;
		}
	}
}
