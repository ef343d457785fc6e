/*
 * Title-less base for fragment-hosting screens that forwards every click it receives to a
 * CommandListener set by a fragment. Clicks are ignored while no listener is set.
 */
package cn.com.raltetro.jjh.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    protected boolean savedState = false;
    protected CommandListener commandlistener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	 //去除标题栏   
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    @Override
    public void onClick(View v) {
        if (commandlistener != null) {
            commandlistener.execute(v);
        }
    }

    public void setCommandlistener(CommandListener cl) {
        commandlistener = cl;
    }

    /**
     * Fragment与Activity之间调用接口
     */
    public interface CommandListener {
        public void execute(View v);
    }

}
