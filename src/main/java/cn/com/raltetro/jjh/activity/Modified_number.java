/*
 * Verifies the phone number already bound to the account, then moves on to BindingNumberActivity.
 * The screen shows acountPhone, the get-code button asks for an SMS code for that number, and the
 * commit button sends the number with the code the user entered. The commit request passes
 * mHandler and code 0 to JsonUtil.doAction, and the handler's case 0 opens BindingNumberActivity.
 */
package cn.com.raltetro.jjh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dy.util.T;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.serverframe.JsonUtil;

public class Modified_number extends BaseActivity implements View.OnClickListener {
        private Button get_checking;  //获取验证码
        private Button commit;  ///提交按钮
        private TextView acount_edit;
        private EditText checking_edit;
        private Handler mHandler;
        private Context  context;
        
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.check_binding_number);
                // Set before the handler is built and before any request, since both use context.
                context=this;
                setSearchVisibility(false);
                setTitleVisibility(true);
                // Created on the UI thread, so the messages it receives run there and may start an
                // activity.
                mHandler=new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 0:
                                Intent intent=new Intent(context,BindingNumberActivity.class);
                                startActivity(intent);
                                break;
                        }
                    }
                    
                };
                initView();
        }

        protected void initView() {
                setLeftButton(this);
                setTitle("验证已绑定的旧号码");
                setLeftText("返回");
                setRightButton(false);
                get_checking=(Button) findViewById(R.id.get_checking);
                commit=(Button) findViewById(R.id.commit);
                acount_edit=(TextView) findViewById(R.id.acount_edit);
                // acountPhone comes from the base class; if it is empty, commit refuses to send.
                acount_edit.setText(acountPhone);
                checking_edit=(EditText) findViewById(R.id.checking_edit);
                get_checking.setOnClickListener(this);
                commit.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                case R.id.commit:
                    // Both fields must be non-empty; each empty one shows its own short toast and
                    // returns before any request.
                    if (TextUtils.isEmpty(acount_edit.getText().toString())) {
                        T.showShort(this, "请输入正确的手机号码！");
                        return;
                    }
                    if (TextUtils.isEmpty(checking_edit.getText().toString())) {
                        T.showShort(this, "请输入收到的短信验证码！");
                        return;
                    }
                    // Same mod, code and op as the code request, with the entered vcode added.
                    String[] skeys = { "mod", "code", "op", "phone", "vcode" };
                    Object[] svalues = { "accountapi", "old", "bound_sendvcode",
                            acount_edit.getText().toString(), checking_edit.getText().toString() };
                    JsonUtil.doAction(context, skeys, svalues, true, mHandler, 0, 1, true);
                    break;
                case R.id.left:
                    finish();
                    // Closes the screen without calling setAnimationOut.
                    break;
                case R.id.get_checking:
                    String[] keys = { "mod", "code", "op", "phone" };
                    Object[] values = { "accountapi", "old", "bound_sendvcode",
                            acount_edit.getText().toString() };
                    // Sent with no handler, so nothing on this screen reacts to the result, and
                    // the phone text is not checked before sending.
                    JsonUtil.doAction(context, keys, values, true);
                    break;

                }

        }
        

}
