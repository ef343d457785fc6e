/*
 * Base for the app's fragments. It wraps each screen's layout in a shared frame that holds a title
 * bar (left and right buttons, title, search box) and a container, and it offers setters for the
 * parts of that bar. The host must be a HomeActivity, which onAttach casts. Subclasses call
 * setFragmentContentView in onCreate, and that call builds the root view that onCreateView later
 * returns, so findViewById and the title-bar setters work only after it. onResume refreshes the
 * login flag from preferences.
 */
package cn.com.raltetro.jjh.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dy.util.PreferenceUtils;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.HomeActivity;

public class CommonFragment extends Fragment {

	protected TextView title;
	protected TextView left;
	private TextView right;
	private LinearLayout emty;
	private EditText search;
	private TextView emty_text;
	/**
	 * Set in onAttach. A host that is not a HomeActivity fails there with a ClassCastException.
	 */
	protected HomeActivity context;
	/**
	 * Root view built by setFragmentContentView. It is null until that call, so onCreateView would
	 * then return null and findViewById would throw.
	 */
	protected View view;
	/**
	 * Read from the islogin preference on each onResume, and false when that preference is unset.
	 */
	protected boolean isHasLogin;
	protected RefreshListener refresh;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = (HomeActivity) activity;
	}

	public void setFragmentContentView(int layout) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout rootLayout = (LinearLayout) inflater.inflate(
				R.layout.base, null);
		left = (TextView) rootLayout.findViewById(R.id.left);
		title = (TextView) rootLayout.findViewById(R.id.title);
		search = (EditText) rootLayout.findViewById(R.id.search);
		// The search field gets TYPE_NULL, so tapping it raises no soft keyboard. Taps reach it
		// only as clicks, through setSearchListener.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
				search.setInputType(InputType.TYPE_NULL);
		right = (TextView) rootLayout.findViewById(R.id.right);
		emty_text = (TextView) rootLayout.findViewById(R.id.emty_text);
		emty = (LinearLayout) rootLayout.findViewById(R.id.emty_data);
		// The screen layout fills the emty_data container at match_parent both ways. Because it is
		// inflated with no parent, the layout params of its own root are dropped.
		View view = inflater.inflate(layout, null);
		emty.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		this.view = rootLayout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns the same prebuilt view instead of inflating one, which is why
		// setFragmentContentView must run first, in onCreate.
		return view;
	}

	public FragmentManager getSupportFragmentManager() {
		return context.getSupportFragmentManager();
	}

	/**
	 * Searches the prebuilt root rather than getView(), so it already works in onCreate, before
	 * onCreateView has run.
	 */
	public View findViewById(int id) {
		return view.findViewById(id);
	}

	public FragmentActivity getContext() {
		return context;
	}

	/**
	 * Empty or null text keeps the current title.
	 */
	public void setTitle(String titleStr) {
		if (!TextUtils.isEmpty(titleStr))
			title.setText(titleStr);
	}
	
	public void setLeftButton(boolean isVisible) {
		if (isVisible)
			left.setVisibility(View.VISIBLE);
		else
			left.setVisibility(View.GONE);
	}

	public void setLeftText(String link) {
		left.setText(link);
	}

	public void setLeftTextRightIcon(int drawble) {
		Drawable able = getResources().getDrawable(drawble);
		left.setCompoundDrawablesWithIntrinsicBounds(null, null, able, null);
	}

	public void setLeftButton(View.OnClickListener listener) {
		left.setOnClickListener(listener);
	}
	
	/**
	 * Hiding uses INVISIBLE, unlike the left button's GONE, so the right slot keeps its space in
	 * the bar.
	 */
	public void setRightButton(boolean isVisible) {
		if (isVisible)
			right.setVisibility(View.VISIBLE);
		else
			right.setVisibility(View.INVISIBLE);
	}
	
	public void setRightButton(String text) {
		right.setText(text);
	}
	public void setRightButtonColor(int color){
		right.setTextColor(color);
	}

	public void setRightButtonDrawable(int drawble) {
		Drawable able = getResources().getDrawable(drawble);
		right.setCompoundDrawablesWithIntrinsicBounds(null, null, able, null);
	}

	public void setRightButton(View.OnClickListener listener) {
		right.setOnClickListener(listener);
	}
	
	public void setSearchVisibility(boolean isVisible){
		if (isVisible)
			search.setVisibility(View.VISIBLE);
		else
			search.setVisibility(View.GONE);
	}
	public void setSearchListener(View.OnClickListener onClickListener){
		search.setOnClickListener(onClickListener);
	}
	public void setSearchHint(String str){
		search.setHint(str);
	}
	
	public void setTitleVisibility(boolean isVisible){
		if (isVisible)
			title.setVisibility(View.VISIBLE);
		else
			title.setVisibility(View.GONE);
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		isHasLogin = PreferenceUtils.getPrefBoolean(context, "islogin", false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	public interface DestoryListener{
		void FragmentDestory();
	}
	
	public interface RefreshListener{
		
		void FragmentRefresh();
	}
	
	public RefreshListener getRefreshlistener(){
		return refresh;
	}
	
	public void setRefreshListener(RefreshListener refresh){
		this.refresh = refresh;
	}
	
	public void setAnimationLeftToRight(){
		// Build.VERSION.SDK is the API level as a string. The custom transition is applied only
		// above level 5.
		if(Integer.valueOf(android.os.Build.VERSION.SDK)>5) {
			context.overridePendingTransition(R.animator.out_from_left, R.animator.out_form_right); 
		}
	}
	
	
	public void setAnimationRightToLeft(){
		if(Integer.valueOf(android.os.Build.VERSION.SDK)>5) {
			context.overridePendingTransition(R.animator.out_to_right, R.animator.in_from_left);
		}
	}
	
	 //当前Fragment是否可见
    @Override
    public void setMenuVisibility(boolean menuVisible) {
	    // Also hides the fragment's whole view with GONE when it is marked not visible. Before the
	    // view exists, only the super call runs.
	    super.setMenuVisibility(menuVisible);
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible? View.VISIBLE:View.GONE);
		}
	}
	
}
