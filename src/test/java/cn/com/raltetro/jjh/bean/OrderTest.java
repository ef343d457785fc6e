package cn.com.raltetro.jjh.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class OrderTest {
	private static final String ORDER_LIST_ANSWER = "{\"status\":\"ok\",\"result\":["
			+ "{\"orderid\":\"1024\",\"productid\":\"31\",\"name\":\"双人套餐\",\"content\":\"<b>套餐</b>\","
			+ "\"price\":\"100\",\"nowprice\":\"59.5\",\"totalprice\":\"119\",\"productnum\":\"2\","
			+ "\"pay\":\"2\",\"producttype\":\"1\",\"is_entity\":-1,\"order_status\":\"1\",\"refund\":\"0\","
			+ "\"commended\":0,\"coupon\":{\"ticketid\":\"7\",\"number\":\"88886666\",\"perioddate\":\"2025-12-31\"}},"
			+ "{\"orderid\":\"1025\",\"name\":\"电饭煲\",\"pay\":\"2\",\"producttype\":\"1\",\"is_entity\":1,"
			+ "\"order_status\":\"1\",\"address\":{\"addrname\":\"张三\",\"phone\":\"13800001111\",\"zip\":\"421001\",\"address\":\"雁峰区\"}},"
			+ "{\"orderid\":\"1026\",\"name\":\"保温杯\",\"pay\":\"1\",\"producttype\":\"2\",\"is_entity\":1}]}";

	private static Order row(int i) throws Exception {
		JSONArray rows = new JSONObject(ORDER_LIST_ANSWER).getJSONArray("result");
		return Order.getInstanceByJson(rows.getJSONObject(i));
	}

	@Test
	public void readsAPaidCouponOrderAndItsCommentState() throws Exception {
		Order order = row(0);
		assertEquals("1024", order.getOrderId());
		assertEquals("31", order.getProductId());
		assertEquals("88886666", order.getCoupon().getNumber());
		assertEquals("2025-12-31", order.getCoupon().getPerioddate());
		assertTrue(order.isPayed() && !order.isEntity() && !order.isGift());
		assertTrue(order.isUsedForNotEntity());
		assertTrue(order.isCanComment());
		order.setCommended(1);
		assertTrue(order.isUsedAndCommendedForNotEntity());
		assertFalse(order.isCanComment());
	}

	@Test
	public void totalFollowsTheBuyCountChangedOnTheCreateScreen() throws Exception {
		Order order = row(0);
		assertEquals(2, order.getBuyNum());
		assertEquals(119.0, order.getTotalPriceForDouble(), 0.001);
		order.setBuyNum(3);
		assertEquals(178.5, order.getTotalPriceForDouble(), 0.001);
	}

	@Test
	public void confirmedDeliveryOpensCommentAndARefundHidesTheDeliveryStates() throws Exception {
		Order order = row(1);
		assertEquals("张三", order.getAddress().getAddrname());
		assertTrue(order.isSendingForEntity());
		assertFalse(order.isCanComment());
		assertFalse(order.isAllowDelivery());
		order.setShowConfirm("2");
		assertTrue(order.isConfirmedForEntity() && order.isCanComment());
		order.setRefund("1");
		assertTrue(order.isRefunding());
		assertFalse(order.isConfirmedForEntity() || order.isCanComment());
	}

	@Test
	public void unpaidGiftOrderAndMissingResult() throws Exception {
		Order order = row(2);
		assertFalse(order.isPayed());
		assertTrue(order.isGift());
		assertNull(order.getCoupon());
		assertNull(Order.getInstanceByJson(null));
	}
}
