/*
 * Shows a user's orders as list rows, each with a thumbnail, name, HTML content, quantity and
 * total, plus a status label and one action button chosen from the order's payment and delivery
 * state. getView picks the label and button text through an ordered chain of status checks, with
 * separate chains for entity and non-entity orders. Each actionable button is tagged with its
 * Order and shares one click listener. The listener keeps the last clicked order in curOrder, and
 * its dialog and delivery callback both read that order later. From a click the listener can open
 * payment, open the comment screen, or confirm receipt and then redraw the list.
 */
package cn.com.raltetro.jjh.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dy.util.LoadingImageUtil;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.activity.AtyOrderCommend;
import cn.com.raltetro.jjh.activity.ConfirmActivity;
import cn.com.raltetro.jjh.bean.ConditionClassify;
import cn.com.raltetro.jjh.bean.Order;
import cn.com.raltetro.jjh.entity.EntityOrder;

import com.quavazo.util.StringUtil;
import com.quavazo.util.jjh.UiSkip;

import java.util.ArrayList;
import java.util.List;

public class AdapterOrderList extends BaseAdapter {
	private List<Order> srcList = new ArrayList<Order>();
	private Context context;

	/**
	 * One listener instance serves every row, so what it knows about a row comes from the view's
	 * tag and the curOrder it stores at click time.
	 */
	private onBtnClickListener mBtnClickListener = new onBtnClickListener();

	public AdapterOrderList(Context context, List<Order> srcList) {
		this.context = context;
		// The adapter keeps the caller's list itself, so changes the caller makes show up after
		// notifyDataSetChanged.
		this.srcList = srcList;
	}

	@Override
	public int getCount() {
		return srcList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Child views are looked up once per inflated row and cached in a Holder on the view's
		// tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_list_item, null);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.btnDo = (Button) convertView
					.findViewById(R.id.btn_orderItemBtn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Order order = srcList.get(position);
		LoadingImageUtil.LoadingImage(order.getThumb(), holder.img, null, context,
				false);
		holder.name.setText(order.getName());
		// Order content is parsed as HTML, so its markup is rendered rather than shown as text.
		holder.title.setText(Html.fromHtml(order.getContent()));
		holder.count.setText("数量："+order.getProductNum() + "");
		// Gift orders get the 总分 label and others 总价, and the same getTotalPrice value is shown
		// either way.
		if (order.isGift()) {
			holder.price.setText("总分: " + order.getTotalPrice());
		} else {
			holder.price.setText("总价: " + order.getTotalPrice());
		}

		// 实体类商品
		if (order.isEntity()) {
			// The checks run in a fixed order and the first true one wins, so an unpaid order
			// always shows the pay or exchange button whatever its other flags. Because rows are
			// recycled, each branch sets the visibility of both btnDo and state.
			if (!order.isPayed()) {
				// 未付款
				holder.btnDo.setVisibility(View.VISIBLE);
				if (order.isGift()) {
					holder.btnDo.setText("去兑换");
				} else
					holder.btnDo.setText("去付款");
				// The order is stored on the button so the shared listener can read back which row
				// was clicked.
				holder.btnDo.setTag(order);
				holder.btnDo.setOnClickListener(mBtnClickListener);
				holder.state.setVisibility(View.GONE);
			} else if (order.isConfirmingForEntity()) {
				// 订单确认中
				// 评论不可用
				holder.state.setText("订单确认中");
				holder.state.setVisibility(View.VISIBLE);
				holder.btnDo.setVisibility(View.GONE);
			} else if (order.isSendingForEntity()) {
				// 发货中
				// 评论不可用
				holder.btnDo.setVisibility(View.VISIBLE);
				holder.btnDo.setText("确认收货");
				holder.btnDo.setTag(order);
				holder.btnDo.setOnClickListener(mBtnClickListener);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText("发货中");
			} else if (order.isConfirmedForEntity()) {
				// 已收货
				// 评论可用
				holder.btnDo.setVisibility(View.VISIBLE);
				holder.btnDo.setText("去评论");
				holder.btnDo.setTag(order);
				holder.btnDo.setOnClickListener(mBtnClickListener);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText("已收货");
			} else if (order.isCommendedForEntity()) {
				// 评论已完成
				// 评论不可用
				holder.btnDo.setVisibility(View.GONE);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText("已评论");
			} else if (order.isRefunding()) {
				// 退款中
				// 评论不可用
				holder.btnDo.setVisibility(View.GONE);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText("退款中");
			} else if (order.isRefunded()) {
				// 已退款
				// 评论不可用
				holder.btnDo.setVisibility(View.GONE);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText("已退款");
			}
		}
		// 非实体商品
		if (!order.isEntity()) {
			// Non-entity orders use their own status checks, and an unpaid one always gets 去付款,
			// even when it is a gift.
			if (!order.isPayed()) {
				// 订单未付款
				holder.btnDo.setVisibility(View.VISIBLE);
				holder.btnDo.setText("去付款");
				holder.btnDo.setTag(order);
				holder.btnDo.setOnClickListener(mBtnClickListener);
				holder.state.setVisibility(View.GONE);
			} else if (order.isNotUseForNotEntity()) {
				// 订单未消费
				// 评论不可用
				holder.btnDo.setVisibility(View.GONE);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText("未消费");
			} else if (order.isUsedAndNotCommentForNotEntity()) {
				// 订单已消费未评论
				// 评论可用
				holder.btnDo.setVisibility(View.VISIBLE);
				holder.btnDo.setText("去评论");
				holder.btnDo.setTag(order);
				holder.btnDo.setOnClickListener(mBtnClickListener);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText("已消费");
			} else if (order.isUsedAndCommendedForNotEntity()) {
				// 订单已消费已评论
				// 评论不可用
				holder.btnDo.setVisibility(View.GONE);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText("已评论");
			} else if (order.isRefunding()) {
				// 退款中
				// 评论不可用
				holder.btnDo.setVisibility(View.GONE);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText("退款中");
			} else if (order.isRefunded()) {
				// 已退款
				// 评论不可用
				holder.btnDo.setVisibility(View.GONE);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText("已退款");
			}

		}

		return convertView;
	}

	class Holder {
		ImageView img;
		TextView name;
		TextView state;// 订单状态；
		TextView title;
		TextView price;
		TextView count;
		Button btnDo;
	}

	private class onBtnClickListener implements View.OnClickListener,
			EntityOrder.OnConfirmDeliveryListener {

		private Order curOrder;

		@Override
		public void onClick(View v) {
			// Each click overwrites curOrder, and the dialog and onPostConfirmDelivery later use
			// whatever order was clicked last.
			this.curOrder = (Order) v.getTag();
			// 去付款
			if (!curOrder.isPayed()) {
				if (curOrder.isGift()) {
					// An unpaid gift order is passed whole to ConfirmActivity under the
					// giftOrderListToGiftConfirm key.
					Intent intent = new Intent(AdapterOrderList.this.context,
							ConfirmActivity.class);
					intent.putExtra("giftOrderListToGiftConfirm", curOrder);
					AdapterOrderList.this.context.startActivity(intent);

				} else {

					// Other unpaid orders go to order confirmation through a submit-order
					// condition that is marked as coming from the order list and carries the
					// product id.
					ConditionClassify condition = ConditionClassify
							.getInstanceForSubmitOrder();
					String orderId = curOrder.getOrderId();
					condition.setFromOrderList(true);
					condition.setData_proId(this.curOrder.getProductId());
					// The order id is attached only when StringUtil.isPositiveInteger accepts it;
					// otherwise the condition carries just the product id.
					if (StringUtil.isPositiveInteger(orderId)) {
						condition.setOrderId(orderId);
					}
					UiSkip.startToOrderConfirm(
							AdapterOrderList.this.context,
							condition);
				}
			}
			// 去评论
			if (curOrder.isCanComment()) {
				// This check, the unpaid check above and the receipt check below are separate ifs,
				// not else-ifs, so one click runs every action whose condition the order meets.
				// The comment screen receives both the order and a comment condition.
				ConditionClassify conditionClassify = ConditionClassify
						.getInstanceForOrderComment();
				Intent intent = new Intent();
				intent.setClass(context, AtyOrderCommend.class);
				intent.putExtra("toOrderCommen", curOrder);
				intent.putExtra("toOrderCommenCondition", conditionClassify);
				context.startActivity(intent);

			}
			// 确认收货
			if (curOrder.isEntity()) {

				if (curOrder.isSendingForEntity()) {
					// Receipt is confirmed only after the user accepts a dialog; the negative
					// button just closes it.
					new AlertDialog.Builder(context)
							.setTitle("提示")
							.setMessage("确认收货吗?")
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// The request is built from curOrder's id, and this
											// listener is registered for the reply, which arrives
											// in onPostConfirmDelivery.
											ConditionClassify conditionClassify = ConditionClassify
													.getInstanceForConfirmDelivery();
											conditionClassify
													.setOrderId(curOrder
															.getOrderId());
											EntityOrder entityOrder = new EntityOrder(
													context, conditionClassify);
											entityOrder
													.setmConfirmDeliveryListener(onBtnClickListener.this);
											entityOrder.confirmDelivery();
										}
									}).setIcon(R.drawable.icon).create()
							.show();

				}
			}

		}

		@Override
		public void onPostConfirmDelivery(boolean isSuccess) {
			if (isSuccess) {
				// On success the order's showConfirm is set to "2" and the list is redrawn, so the
				// row goes back through the status chain in getView; on failure nothing changes.
				curOrder.setShowConfirm("2");
				notifyDataSetChanged();
			}
		}

	}

}
