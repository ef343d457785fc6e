/*
 * Builds views for TableLayout rows created at runtime. createRowForTableView makes a full-width
 * row, and the button and check-box builders make cells with the same width, margin and padding
 * scheme, so the cells in a row split it evenly. The cells differ only in background selector,
 * plus a hidden check mark and black text for the check box. A blank invisible button fills out a
 * short row so that the real cells keep their width.
 */
package com.quavazo.util.jjh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;

import cn.com.raltetro.jjh.R;

import com.quavazo.util.DensityUtil;

public class FactoryDynamicView {

	public static Button createButtonForTableView(Context context,String subName){
		Button butTextBtn_SubPh = new Button(context);
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		params.height = LayoutParams.WRAP_CONTENT ;
		// Width 0 with weight 1 makes TableRow share its free space equally, so three cells each
		// get a third whatever their text length.
		params.width = 0;
		params.weight = 1;
		int spaceDP = DensityUtil.dip2px(context, 8);
		// The converted 8 value is the outer margin on all four sides, and it is reused below as
		// the vertical padding.
		params.setMargins(spaceDP, spaceDP, spaceDP, spaceDP);
		butTextBtn_SubPh.setText(subName);
		butTextBtn_SubPh.setTextSize(12);
		butTextBtn_SubPh.setBackgroundResource(R.drawable.sel_btn_more_classify);
		butTextBtn_SubPh.setSingleLine();
		butTextBtn_SubPh.setGravity(Gravity.CENTER);
		int paddingDp = DensityUtil.dip2px(context, 4);
		// The horizontal padding uses the smaller converted 4 value, so more of the cell's width
		// is left for the single-line text.
		butTextBtn_SubPh.setPadding(paddingDp, spaceDP,paddingDp, spaceDP);
		butTextBtn_SubPh.setLayoutParams(params);
		return butTextBtn_SubPh;
	}


	/**
	 * Same layout as createButtonForTableView; only the background selector differs.
	 */
	public static Button createBtnHotCityForTableView(Context context,String subName){
		Button butTextBtn_SubPh = new Button(context);
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		params.height = LayoutParams.WRAP_CONTENT ;
		params.width = 0;
		params.weight = 1;
		int spaceDP = DensityUtil.dip2px(context, 8);
		params.setMargins(spaceDP, spaceDP, spaceDP, spaceDP);
		butTextBtn_SubPh.setText(subName);
		butTextBtn_SubPh.setTextSize(12);
		butTextBtn_SubPh.setBackgroundResource(R.drawable.sel_click_gray_to_orange);
		butTextBtn_SubPh.setSingleLine();
		butTextBtn_SubPh.setGravity(Gravity.CENTER);
		int paddingDp = DensityUtil.dip2px(context, 4);
		butTextBtn_SubPh.setPadding(paddingDp, spaceDP,paddingDp, spaceDP);
		butTextBtn_SubPh.setLayoutParams(params);
		return butTextBtn_SubPh;
	}

	public static CheckBox createCboxSubCityForTableView(Context context,String subName){
		CheckBox butTextBtn_SubPh = new CheckBox(context);
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		params.height = LayoutParams.WRAP_CONTENT ;
		params.width = 0;
		params.weight = 1;
		int spaceDP = DensityUtil.dip2px(context, 8);
		params.setMargins(spaceDP, spaceDP, spaceDP, spaceDP);
		butTextBtn_SubPh.setText(subName);
		butTextBtn_SubPh.setTextSize(12);
		butTextBtn_SubPh.setBackgroundResource(R.drawable.sel_checked_white_to_orange);
		butTextBtn_SubPh.setSingleLine();
		butTextBtn_SubPh.setGravity(Gravity.CENTER );
		// A transparent button drawable hides the check mark, so the checked state shows only
		// through the background selector and its colours.
		butTextBtn_SubPh.setButtonDrawable(android.R.color.transparent);
		butTextBtn_SubPh.setTextColor(context.getResources().getColor(R.color.black));
		int paddingDp = DensityUtil.dip2px(context, 4);
		butTextBtn_SubPh.setPadding(paddingDp, spaceDP,paddingDp, spaceDP);
		butTextBtn_SubPh.setLayoutParams(params);
		return butTextBtn_SubPh;
	}

	public static TableRow createRowForTableView(Context context){
		TableRow tableRow = new TableRow(context);
		// The row needs TableLayout.LayoutParams because its parent is a TableLayout. It fills the
		// table's width and wraps its height.
		TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tableRow.setLayoutParams(layoutParams);
		return tableRow;
	}

	public static Button createBlankBtnForTableView(Context context){
		Button butTextBtn_SubPh = createButtonForTableView(context, "");
		// INVISIBLE rather than GONE keeps the cell's weight share, so a row with one real cell
		// and one blank cell still gives the real one half the width.
		butTextBtn_SubPh.setVisibility(View.INVISIBLE);
		return butTextBtn_SubPh;
	}

	/**
	 * Returns its argument unchanged, keeping its specific View subtype.
	 */
	public static <T extends View> T  createViewForViewGroup(T view){
		return view ;
	}


	
}
