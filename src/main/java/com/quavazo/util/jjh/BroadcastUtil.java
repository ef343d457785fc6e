/*
 * Sends an app-wide broadcast that carries an order, so any receiver registered for the order-list
 * refresh action can update its list.
 */
package com.quavazo.util.jjh;

import android.content.Context;
import android.content.Intent;

import cn.com.raltetro.jjh.bean.Order;

public class BroadcastUtil {

    public static void informOrderListRefresh(Context context, Order order){
        Intent intent = new Intent("cn.com.raltetro.jjh.orderListRefresh");
        intent.putExtra("orderListRefresh", order);
        context.sendBroadcast(intent);
    }

}
