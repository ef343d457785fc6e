/*
 * Base for screens with a shared title bar. setContentView inflates the common base layout, binds
 * its left, title, right and search views, and puts the screen's own layout inside the emty_data
 * container. The title setters therefore work only after setContentView has been called. Each
 * activity registers itself with App on create and removes itself on destroy. The stored username
 * is read in setContentView and the login flag in each onResume.
 */
package cn.com.raltetro.jjh.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dy.util.PreferenceUtils;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.app.App;

public class BaseActivity extends Activity {
    private TextView left;
    private TextView right;
    protected TextView title;
    private EditText search;
    private LinearLayout emty;
    private TextView emty_text;
    /**
     * Assigned in setContentView, so it is null before a subclass sets its layout.
     */
    protected Context context;
    /**
     * Taken from the "username" preference; empty string when none is stored.
     */
    protected String acountPhone;
    /**
     * Re-read on every resume, so a login done on another screen shows up on return.
     */
    protected boolean isHasLogin;

    /**
     * 标题高度
     */
    protected int titleHeight;
    private View titleParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.addAtyToList(this);
    }

    /**
     * 初始化通用组件变量
     */
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.base, null);
        context = this;
        left = (TextView) rootLayout.findViewById(R.id.left);
        title = (TextView) rootLayout.findViewById(R.id.title);

        titleParent = (View) title.getParent();
        ViewTreeObserver vto = titleParent.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the height is recorded once rather than on every
                // layout pass.
                titleParent.getViewTreeObserver().removeGlobalOnLayoutListener(this); // 取消监听
                titleHeight = titleParent.getHeight(); // 只需执行一次
            }
        });

        search = (EditText) rootLayout.findViewById(R.id.search);
        right = (TextView) rootLayout.findViewById(R.id.right);
        emty_text = (TextView) rootLayout.findViewById(R.id.emty_text);
        emty = (LinearLayout) rootLayout.findViewById(R.id.emty_data);
        View view = inflater.inflate(layoutResID, null);
        // The screen's own layout fills the container under the title bar.
        emty.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        acountPhone = PreferenceUtils.getPrefString(getApplicationContext(), "username", "");

        super.setContentView(rootLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isHasLogin = PreferenceUtils.getPrefBoolean(this, "islogin", false);
    }

    /**
     * 初始化标题
     */
    public void setTitle(String titleStr) {
        // A null or empty title leaves the current text unchanged.
        if (!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }
    }

    /**
     * 设置左键布局
     */
    public void setLeftButton(boolean isVisible) {
        if (isVisible) {
            left.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the bar, unlike the GONE used for search and
            // title.
            left.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置左键text
     */
    public void setLeftText(String link) {
        left.setText(link);
    }

    /**
     * 设置左键点击事件
     */
    public void setLeftButton(View.OnClickListener o) {
        left.setOnClickListener(o);
    }

    /**
     * 设置右键布局
     */
    public void setRightButton(boolean isVisible) {
        if (isVisible) {
            right.setVisibility(View.VISIBLE);
        } else {
            right.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置右键text
     */
    public void setRightButton(String text) {
        right.setText(text);
    }

    /**
     * 设置右键text color
     */
    public void setRightButtonColor(int color) {
        right.setTextColor(color);
    }

    /**
     * 设置右键点击事件
     */
    public void setRightButton(View.OnClickListener o) {
        right.setOnClickListener(o);
    }

    /**
     * 设置右键图标
     * 
     * @param drawble
     */
    public void setRightButtonDrawable(int drawble) {
        Drawable able = getResources().getDrawable(drawble);
        right.setCompoundDrawablesWithIntrinsicBounds(null, null, able, null);
    }

    /**
     * 设置右边搜索框为可视
     * 
     * @param isVisible
     */
    public void setSearchVisibility(boolean isVisible) {
        if (isVisible) {
            search.setVisibility(View.VISIBLE);
        } else {
            search.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题是否可视
     * 
     * @param isVisible
     */
    public void setTitleVisibility(boolean isVisible) {
        if (isVisible) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否为空时提示
     * 
     * @param b
     */
    public void setEmty(boolean b) {
        if (b) {
            emty_text.setVisibility(View.VISIBLE);
        } else {
            emty_text.setVisibility(View.GONE);
        }

    }

    /**
     * 释放activity时的动画效果
     */
    public void setAnimationOut() {
        // Build.VERSION.SDK is a string, so it is parsed; the transition is applied only above API
        // level 5.
        if (Integer.valueOf(Build.VERSION.SDK) > 5) {
            overridePendingTransition(R.animator.out_from_left, R.animator.out_form_right);
        }
    }

    /**
     * 启动activity时的动画效果
     */
    public void setAnimationIn() {
        if (Integer.valueOf(Build.VERSION.SDK) > 5) {
            overridePendingTransition(R.animator.out_to_right, R.animator.in_from_left);
        }
    }

    /**
     * 按返回键时关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and applies the exit animation before the key is passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();// 关闭窗口
            setAnimationOut();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the list App keeps, matching the add in onCreate.
        App.removeFromList(this);
    }
}
