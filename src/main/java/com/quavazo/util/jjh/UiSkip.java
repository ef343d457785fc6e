/*
 * Handles navigation between screens. Each method builds an explicit Intent for one screen,
 * attaches its payload (usually a ConditionClassify) under an extra key, and starts it from the
 * given Context or Activity. Some methods first pass the condition to a ConditionClassify
 * setParamsFor helper before attaching it. The key strings are the contract with the receiving
 * screens: film info and product detail both use productIdKey, and seller detail and movie
 * favourable both use sellerIdKey.
 */
package com.quavazo.util.jjh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.com.raltetro.jjh.activity.AtyComment;
import cn.com.raltetro.jjh.activity.AtyFilmBuyInfo;
import cn.com.raltetro.jjh.activity.AtyFilmInfo;
import cn.com.raltetro.jjh.activity.AtyImgTxtDetail;
import cn.com.raltetro.jjh.activity.AtyMoreFilmList;
import cn.com.raltetro.jjh.activity.AtyMovieFavorable;
import cn.com.raltetro.jjh.activity.AtyMovieList;
import cn.com.raltetro.jjh.activity.AtyOrderConfirm;
import cn.com.raltetro.jjh.activity.AtyOrderCreate;
import cn.com.raltetro.jjh.activity.AtyOrderDetail;
import cn.com.raltetro.jjh.activity.AtyProductDetail;
import cn.com.raltetro.jjh.activity.AtyProductList;
import cn.com.raltetro.jjh.activity.AtySellerDetail;
import cn.com.raltetro.jjh.activity.MapActivity;
import cn.com.raltetro.jjh.bean.ConditionClassify;

public class UiSkip {

	
	public static void startToCommentUI(Activity activity,String id,String name,
			String score,float star){
		Intent intent = new Intent(activity,AtyComment.class);
		// The id is parsed with Integer.valueOf, so a null or non-numeric id throws
		// NumberFormatException before any activity starts.
		intent.putExtra("id",Integer.valueOf(id));
		intent.putExtra("name",name);
		intent.putExtra("score",score);
		intent.putExtra("star",star);
		activity.startActivity(intent);
	}
	
	public static void startToCallPhone(Activity activity,String phoneStr){
		// A null or empty number shows a toast instead of dialling.
		if(phoneStr != null && !phoneStr.equals("")){
			Uri uri = Uri.parse("tel:" + phoneStr);
			// ACTION_CALL places the call directly instead of opening the dialer, and this
			// requires the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,uri);
			// The call screen runs in its own task and is kept out of the recents list.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			activity.startActivity(intent);
		}else{
			Toast.makeText(activity, "号码错误", Toast.LENGTH_SHORT).show();
		}
	}

	public static void startToOrderCreate(Context context, ConditionClassify conditionClassify){
		Intent intent = new Intent(context,AtyOrderCreate.class);
		intent.putExtra("toOrderCreate",conditionClassify);
		context.startActivity(intent);
	}

	public static void startToOrderConfirm(Context context, ConditionClassify conditionClassify){
		Intent intent = new Intent(context,AtyOrderConfirm.class);
		intent.putExtra("toOrderConfirm",conditionClassify);
		context.startActivity(intent);
	}

	public static void startToOrderDetail(Context context,ConditionClassify conditionClassify){
		Intent intent = new Intent(context,AtyOrderDetail.class);
		intent.putExtra("toOrderDetail",conditionClassify);
		context.startActivity(intent);
	}

	public static void startToOrderDetail(Context context,ConditionClassify conditionClassify,int intentFlag){
		Intent intent = new Intent(context,AtyOrderDetail.class);
		intent.putExtra("toOrderDetail",conditionClassify);
		// setFlags replaces every flag on the intent with the caller's value instead of adding to
		// them.
		intent.setFlags(intentFlag);
		context.startActivity(intent);
	}

	public static void startToMovieList(Context context,ConditionClassify conditionClassify){
		Intent intent = new Intent(context,AtyMovieList.class);
		intent.putExtra("key_to_movie_list",conditionClassify);
		context.startActivity(intent);
	}

	public static void startToListMap(Context context,ConditionClassify conditionClassify){
		// Passes a null flag, so the intent keeps its default flags.
		startToListMap(context, conditionClassify, null);
	}

	public static void startToListMap(Context context,ConditionClassify conditionClassify, Integer intentFlag){
		Intent intent = new Intent(context,MapActivity.class);
		intent.putExtra("key_list_to_map",conditionClassify);
		// Integer rather than int lets null mean the flags are left untouched.
		if(intentFlag != null){
			intent.setFlags(intentFlag);
		}
		context.startActivity(intent);
	}

	public static void startToMoreFilmList(Activity activity){
		// Opens the full film list with no extras.
		Intent intent = new Intent(activity,AtyMoreFilmList.class);
		activity.startActivity(intent);
	}

	public static void startToImgTxtDetail(Context context,String htmlStr){
		Intent intent = new Intent(context,AtyImgTxtDetail.class);
		intent.putExtra("toImgTxtDetail",htmlStr);
		context.startActivity(intent);
	}
	
	public static void startToFilmInfo(Context context,ConditionClassify conditionClassify){
		// Java assertions are off by default on the Android runtime, so this line normally does
		// not stop a null condition or id.
		assert conditionClassify != null && conditionClassify.getId() != null;
		Intent intent = new Intent(context, AtyFilmInfo.class);
		// The film-info screen gets a condition prepared by the product-detail helper and sent
		// under productIdKey.
		ConditionClassify.setParamsForProductDetail(conditionClassify);
		intent.putExtra("productIdKey", conditionClassify);
		// BROUGHT_TO_FRONT is set with setFlags, so it is the only flag on this intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		context.startActivity(intent);
	}
	
	public static void startToFilmBuyInfo(Activity activity,ConditionClassify conditionClassify){
		assert conditionClassify != null && conditionClassify.getId() != null;
		Intent intent = new Intent(activity, AtyFilmBuyInfo.class);
		// Prepares the condition for the film purchase screen before it is attached.
		ConditionClassify.setParamsForFilmBuyInfo(conditionClassify);
		intent.putExtra("toFilmBuyInfo", conditionClassify);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		activity.startActivity(intent);
	}
	
	
	
	public static void startToProductList(Context context,ConditionClassify condition){
		Intent intent = new Intent();
		intent.setClass(context, AtyProductList.class);
		// The condition goes through the normal product-list preparation, and then the whole
		// object is sent.
		ConditionClassify.setParamsForProductNorList(condition);
		intent.putExtra("classifyConditon", condition);//整个条件过去
		context.startActivity(intent);
	}
	
	public static void startToSellerDetail(Context context,ConditionClassify condition){
		Intent intent = new Intent();
		intent.setClass(context, AtySellerDetail.class);
		// Seller detail receives the condition under sellerIdKey with no preparation step.
		intent.putExtra("sellerIdKey", condition);
		context.startActivity(intent);
	}
	
	public static void startToProductDetail(Context context,
			ConditionClassify condition){
		Intent intent = new Intent();
		intent.setClass(context, AtyProductDetail.class);
		// Unlike startToFilmInfo, this sends the condition under productIdKey without any
		// preparation step or flags.
		intent.putExtra("productIdKey", condition);
		context.startActivity(intent);
	}

	public static void startToMovieFavorable(Activity activity,ConditionClassify conditionClassify){
		Intent intent = new Intent();
		intent.setClass(activity, AtyMovieFavorable.class);
		// Movie favourable reuses the seller detail key sellerIdKey for its condition.
		intent.putExtra("sellerIdKey", conditionClassify);
		activity.startActivity(intent);
	}

	
}
