package cn.com.raltetro.jjh.enu;

/**
 * Each constant is spelled exactly like the order field named in its comment, including
 * underscores such as order_status. Renaming one changes the string name() returns.
 */
public enum FinalKey {
	/**
	 * 订单(orderid)
	 */
	orderid, 
	/**
	 * 订单(buytime)
	 */
	buytime, 
	/**
	 * 订单(productnum)
	 */
	productnum, 
	/**
	 * 订单(totalprice)
	 */
	totalprice, 
	/**
	 * 订单(productid)
	 */
	productid, 
	/**
	 * 订单(name)
	 */
	name, 
	/**
	 * 订单(flag)
	 */
	flag, 
	/**
	 * 订单(price)
	 */
	price, 
	/**
	 * 订单(nowprice)
	 */
	nowprice, 
	/**
	 * 订单(thumb)
	 */
	thumb, 
	/**
	 * 订单(coupon)
	 */
	coupon, 
	/**
	 * 订单(order_status)
	 */
	order_status, 
	/**
	 * 订单(meals)
	 */
	meals, 
	/**
	 * 订单(userid)
	 */
	userid, 
	/**
	 * 订单(pay)
	 */
	pay, 
	/**
	 * 订单(content)
	 */
	content, 
	/**
	 * 订单(deliveryname)
	 */
	deliveryname, 
	/**
	 * 订单(deliveryphone)
	 */
	deliveryphone, 
	/**
	 * 订单(address)
	 */
	address, 
	/**
	 * 订单(paytime)
	 */
	paytime, 
	/**
	 * 订单(phone)
	 */
	phone;

}
