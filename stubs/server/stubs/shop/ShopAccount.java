// Stands in for the app's shop server (HttpConnectDispose.url): the account requests (codes, register, login,
// profile, points, addresses, collections, orders and payment, refunds, comments, gifts for points, phone
// recharge records, messages, feedback), kept per account in memory; those that need a user answer
// "请先登录！" without a valid session cookie.
package stubs.shop;

import static stubs.shop.ShopServer.arr;
import static stubs.shop.ShopServer.fail;
import static stubs.shop.ShopServer.obj;
import static stubs.shop.ShopServer.ok;
import static stubs.shop.ShopServer.page;
import static stubs.shop.ShopData.num;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.shop.ShopData.Account;
import stubs.shop.ShopData.Address;
import stubs.shop.ShopData.Comment;
import stubs.shop.ShopData.Film;
import stubs.shop.ShopData.Gift;
import stubs.shop.ShopData.Order;
import stubs.shop.ShopData.Product;
import stubs.shop.ShopData.Seller;
import stubs.shop.ShopServer.Req;

class ShopAccount {

	static final String NO_LOGIN = "请先登录！";
	private final SecureRandom random = new SecureRandom();
	private final ShopServer server;
	private final ShopData data;
	private final ShopCatalog catalog;

	ShopAccount(ShopServer server, ShopCatalog catalog) {
		this.server = server;
		this.data = server.data;
		this.catalog = catalog;
	}

	JsonObject answer(String mod, String code, Req r) {
		String op = r.s("op");
		switch (mod + "/" + code) {
		case "accountapi/sendvcode": return sendCode(r.s("phone"), r.s("type").equals("2") ? 2 : 1);
		case "accountapi/register": return register(r);
		case "accountapi/login": return login(r);
		case "accountapi/forget": return forget(r);
		case "accountapi/showregions": return regions(r.i("parentid", 0));
		case "expressapi/express": if (op.equals("list")) return express(); break;
		case "prizeapi/prizelist": return prizeList(r);
		case "prizeapi/detail": return prize(r.i("prizeid", 0));
		case "suggestionapi/submit": return feedback(r);
		}
		if (!mod.equals("accountapi") && !mod.equals("expressapi") && !mod.equals("prizeapi")
				&& !(mod.equals("phoneapi") && (code.equals("payin") || code.equals("get"))))
			return null;
		Account a = r.user;
		if (a == null) return fail(NO_LOGIN);
		switch (mod + "/" + code) {
		case "accountapi/new": return op.equals("bound") ? bind(a, r) : bindCode(a, r.s("phone"));
		case "accountapi/old": return verifyOld(a, r);
		case "accountapi/modifyname":
			if (r.s("username").isEmpty()) return fail("请输入新的用户名！");
			a.name = r.s("username");
			return ok("修改成功");
		case "accountapi/modifypass": return changePassword(a, r);
		case "accountapi/logout":
			data.sessions.remove(r.sid);
			return ok("已退出登录");
		case "accountapi/ucenter":
			return ok(obj("username", a.name, "recharge_card_nums", a.cards.size()));
		case "accountapi/signin": return signIn(a);
		case "accountapi/checkscore":
			return ok(r.s("detail").equals("1") ? obj("totalscores", points(a.points), "siginscore", points(a.signin)) : points(a.points));
		case "accountapi/recharge": return cards(a);
		case "accountapi/addrlist": return addresses(a);
		case "accountapi/selectaddr":
			if (address(a, r.i("addrid", 0)) == null) return fail("收货地址不存在");
			a.selAddr = r.i("addrid", 0);
			return ok("已选择收货地址");
		case "accountapi/editaddr": return editAddress(a, r.i("addrid", 0));
		case "accountapi/add_edit_addr_done": return saveAddress(a, r);
		case "accountapi/setdefault_addr": return setDefault(a, r.i("addrid", 0));
		case "accountapi/deladdr_done":
			if (!a.addresses.remove(address(a, r.i("addrid", 0)))) return fail("收货地址不存在");
			return ok("删除成功");
		case "accountapi/mycollect": return collections(a, r);
		case "accountapi/collect": return collect(a, r.i("proid", 0));
		case "accountapi/message": return messages(a, r);
		case "accountapi/orderlist": return orders(a, r);
		case "accountapi/order_detail": {
			Order o = order(a, r.i("orderid", 0));
			return o == null ? fail("订单不存在") : ok(orderRow(a, o));
		}
		case "accountapi/checkout": return checkout(a, r);
		case "accountapi/submitorder": return submitOrder(a, r);
		case "accountapi/pay": return pay(a, r);
		case "accountapi/unionchangestatus": return payStatus(a, r.s("sen"));
		case "accountapi/orderfinish": return payFinish(a, r.s("tn"));
		case "accountapi/cancelorder": return cancel(a, order(a, r.i("orderid", 0)));
		case "accountapi/refund": return refundForm(a, order(a, r.i("orderid", 0)));
		case "accountapi/submit_refund": return refund(a, order(a, r.i("orderid", 0)), r.s("reasons"));
		case "accountapi/confirm_cancel": return cancelRefund(order(a, r.i("orderid", 0)));
		case "accountapi/comment": return comment(a, order(a, r.i("orderid", 0)), r.d("score", 5), r.s("content"));
		case "accountapi/confirm": return delivered(order(a, r.i("orderid", 0)));
		case "expressapi/express":
			if (expressName(r.i("expressid", 0)) == null) return fail("送货时间不存在");
			a.selExpress = r.i("expressid", 0);
			return ok("已选择送货时间");
		case "prizeapi/checkout": return prizeCheckout(a, r.i("prizeid", 0));
		case "prizeapi/submit": return prizeSubmit(a, r);
		case "prizeapi/confirm": return prizeConfirm(a, r);
		case "phoneapi/payin": {
			JsonArray rows = new JsonArray();
			List<String[]> list = new ArrayList<String[]>(a.payins);
			list.sort(Comparator.comparing((String[] p) -> p[0]).reversed());
			for (String[] p : list) rows.add(obj("createtime", p[0], "money", p[1]));
			return ok(rows);
		}
		case "phoneapi/get": {
			double money = r.d("payin", 0);
			if (money <= 0) return fail("充值金额错误");
			a.payins.add(0, new String[] { ShopData.time(System.currentTimeMillis()), num(money) });
			return ok("充值成功,已记录" + num(money) + "元");
		}
		}
		return null;
	}

	static String points(double p) {
		return String.format("%.2f", p);
	}

	private static boolean isPhone(String phone) {
		return phone.matches("1\\d{10}");
	}

	private void newCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		data.codes.put(phone, code);
		data.sent.put(phone, code);
	}

	private boolean codeOk(String phone, String code) {
		return !code.isEmpty() && code.equals(data.codes.get(phone));
	}

	private void message(Account a, String title, String html) {
		a.messages.add(0, new String[] { title, ShopData.time(System.currentTimeMillis()), html });
	}

	// ----- register, login, password, number -----

	private JsonObject sendCode(String phone, int type) {
		if (!isPhone(phone)) return fail("请输入正确的手机号码！");
		if (type == 1 && data.accounts.containsKey(phone)) return fail("该手机号已注册");
		if (type == 2 && !data.accounts.containsKey(phone)) return fail("该手机号未注册");
		newCode(phone);
		return ok("验证码已发送");
	}

	private JsonObject register(Req r) {
		String phone = r.s("phone"), pwd = r.s("pwd");
		if (!isPhone(phone)) return fail("请输入正确的手机号码！");
		if (data.accounts.containsKey(phone)) return fail("该手机号已注册");
		if (!codeOk(phone, r.s("vcode"))) return fail("验证码错误");
		if (pwd.length() < 6) return fail("密码长度至少6个字符！");
		if (!pwd.equals(r.s("ckpwd"))) return fail("两次输入密码不一致！");
		Account a = new Account();
		a.phone = phone; a.pwd = pwd; a.name = "";
		data.accounts.put(phone, a);
		data.codes.remove(phone);
		message(a, "注册成功", "<p>欢迎注册,每天签到可得积分。</p>");
		return ok("注册成功");
	}

	private JsonObject login(Req r) {
		Account a = data.accounts.get(r.s("phone"));
		if (a == null || !a.pwd.equals(r.s("password"))) return fail("登录失败，请检查账号是否正确！");
		String sid = String.format("%016x%016x", random.nextLong(), random.nextLong());
		data.sessions.put(sid, a);
		r.setCookie = sid;
		return ok(obj("phone", a.phone, "username", a.name));
	}

	private JsonObject forget(Req r) {
		Account a = data.accounts.get(r.s("phone"));
		if (a == null) return fail("该手机号未注册");
		if (!codeOk(a.phone, r.s("vcode"))) return fail("验证码错误");
		data.codes.remove(a.phone);
		a.pwd = String.format("%06d", random.nextInt(1000000));
		if (server.link != null) server.link.changed(a.phone, a.phone, a.pwd);
		return ok("您的新密码为:" + a.pwd + ",请登录后及时修改");
	}

	private JsonObject changePassword(Account a, Req r) {
		if (!a.pwd.equals(r.s("c_pass"))) return fail("当前密码错误");
		if (r.s("n_pass").length() < 6) return fail("新密码长度至少6个字符");
		if (!r.s("n_pass").equals(r.s("ck_pass"))) return fail("再次密码输入不一致！");
		a.pwd = r.s("n_pass");
		return ok("密码修改成功");
	}

	/** accountapi/old, op bound_sendvcode: without vcode it sends a code to the bound number, with it checks the code. */
	private JsonObject verifyOld(Account a, Req r) {
		if (!a.phone.equals(r.s("phone"))) return fail("手机号与当前账号不一致");
		if (r.s("vcode").isEmpty()) {
			newCode(a.phone);
			return ok("验证码已发送");
		}
		if (!codeOk(a.phone, r.s("vcode"))) return fail("验证码错误");
		data.codes.remove(a.phone);
		a.oldVerified = true;
		return ok("验证成功");
	}

	private JsonObject bindCode(Account a, String phone) {
		if (!isPhone(phone)) return fail("请输入正确的手机号码！");
		if (data.accounts.containsKey(phone)) return fail("该手机号已被绑定");
		newCode(phone);
		return ok("验证码已发送");
	}

	private JsonObject bind(Account a, Req r) {
		String phone = r.s("phone");
		if (!a.oldVerified) return fail("请先验证原手机号");
		if (data.accounts.containsKey(phone)) return fail("该手机号已被绑定");
		if (!codeOk(phone, r.s("vcode"))) return fail("验证码错误");
		data.codes.remove(phone);
		data.accounts.remove(a.phone);
		if (server.link != null) server.link.changed(a.phone, phone, a.pwd);
		a.phone = phone;
		a.oldVerified = false;
		data.accounts.put(phone, a);
		return ok("绑定成功");
	}

	private JsonObject signIn(Account a) {
		String today = ShopData.date(System.currentTimeMillis());
		if (today.equals(a.lastSignin)) return fail("今天已经签到过了");
		a.lastSignin = today;
		a.points += 1;
		a.signin += 1;
		return ok("签到成功,积分+1");
	}

	private JsonObject cards(Account a) {
		if (a.cards.isEmpty()) return fail("暂无充值卡");
		JsonArray rows = new JsonArray();
		for (String[] c : a.cards) rows.add(obj("price", c[0], "sellername", c[1], "usetime", c[2], "number", c[3], "password", c[4]));
		return ok(rows);
	}

	private JsonObject messages(Account a, Req r) {
		List<JsonElement> rows = new ArrayList<JsonElement>();
		List<String[]> list = new ArrayList<String[]>(a.messages);
		list.sort(Comparator.comparing((String[] m) -> m[1]).reversed());
		for (String[] m : list) rows.add(obj("title", m[0], "time", m[1], "content", m[2]));
		return ok(arr(r.s("page").isEmpty() ? rows : page(rows, r)));
	}

	private JsonObject feedback(Req r) {
		if (r.s("content").isEmpty()) return fail("请填写反馈内容");
		data.feedback.add(new String[] { r.s("content"), r.s("phone"), r.s("email"), r.user == null ? "" : r.user.phone });
		return ok("提交成功,感谢您的反馈!");
	}

	// ----- addresses -----

	private Address address(Account a, int id) {
		for (Address ad : a.addresses) if (ad.id == id) return ad;
		return null;
	}

	/** The address an order or exchange ships to: the one picked (selectaddr), else the default. */
	private Address shipTo(Account a) {
		Address ad = address(a, a.selAddr);
		return ad != null ? ad : a.addresses.isEmpty() ? null : a.addresses.get(0);
	}

	private JsonObject addressRow(Account a, Address ad) {
		return obj("addrid", String.valueOf(ad.id), "name", ad.name, "addrname", ad.name, "phone", ad.phone, "address", ad.address,
				"zip", ad.zip, "is_default", a.addresses.indexOf(ad) == 0 ? "1" : "0", "province", String.valueOf(ad.province),
				"city", String.valueOf(ad.city), "region", String.valueOf(ad.region));
	}

	private JsonObject addresses(Account a) {
		JsonArray rows = new JsonArray();
		for (Address ad : a.addresses) rows.add(addressRow(a, ad));
		return ok(rows);
	}

	private JsonObject regions(int parent) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : data.seed.getAsJsonArray("addrregions")) {
			JsonArray x = e.getAsJsonArray();
			if (x.get(2).getAsInt() == parent) rows.add(obj("regionid", x.get(0).getAsString(), "region_name", x.get(1).getAsString()));
		}
		return rows.size() == 0 ? fail("没有下级地区") : ok(rows);
	}

	private JsonObject editAddress(Account a, int id) {
		Address ad = address(a, id);
		if (ad == null) return fail("收货地址不存在");
		JsonObject o = addressRow(a, ad);
		o.addProperty("is_default", a.addresses.indexOf(ad) == 0 ? 1 : 0);
		o.add("regions", obj("province", String.valueOf(ad.province), "city", String.valueOf(ad.city), "region", String.valueOf(ad.region)));
		return ok(o);
	}

	private JsonObject saveAddress(Account a, Req r) {
		boolean edit = r.s("type").equals("edit");
		Address ad = edit ? address(a, r.i("addrid", 0)) : new Address();
		if (ad == null) return fail("收货地址不存在");
		if (r.s("name").isEmpty() || r.s("phone").isEmpty() || r.s("address").isEmpty()) return fail("请填写完整的收货信息");
		ad.name = r.s("name"); ad.phone = r.s("phone"); ad.address = r.s("address"); ad.zip = r.s("zip");
		ad.province = r.i("province", 0); ad.city = r.i("city", 0); ad.region = r.i("region", 0);
		if (!edit) {
			ad.id = data.nextId++;
			a.addresses.add(ad);
		}
		if (r.s("is_default").equals("1")) setDefault(a, ad.id);
		return ok("保存成功");
	}

	/** The default address is the first. */
	private JsonObject setDefault(Account a, int id) {
		Address ad = address(a, id);
		if (ad == null) return fail("收货地址不存在");
		a.addresses.remove(ad);
		a.addresses.add(0, ad);
		return ok("已设为默认地址");
	}

	private String expressName(int id) {
		for (JsonElement e : data.seed.getAsJsonArray("express"))
			if (e.getAsJsonArray().get(0).getAsInt() == id) return e.getAsJsonArray().get(1).getAsString();
		return null;
	}

	private JsonObject express() {
		JsonArray rows = new JsonArray();
		for (JsonElement e : data.seed.getAsJsonArray("express"))
			rows.add(obj("id", e.getAsJsonArray().get(0).getAsString(), "name", e.getAsJsonArray().get(1).getAsString()));
		return ok(rows);
	}

	private String chosenExpress(Account a) {
		String name = expressName(a.selExpress);
		return name != null ? name : expressName(data.seed.getAsJsonArray("express").get(0).getAsJsonArray().get(0).getAsInt());
	}

	// ----- collections -----

	private JsonObject collect(Account a, int proid) {
		if (!data.products.containsKey(proid)) return fail("商品不存在");
		if (a.collects.remove(Integer.valueOf(proid))) return ok("已取消收藏");
		a.collects.add(0, proid);
		return ok("收藏成功");
	}

	private JsonObject collections(Account a, Req r) {
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (Integer id : a.collects) {
			Product p = data.products.get(id);
			JsonObject o = catalog.productRow(p);
			o.addProperty("id", String.valueOf(p.id));
			rows.add(o);
		}
		List<JsonElement> page = page(rows, r);
		return page.isEmpty() ? fail("没有更多数据了") : ok(arr(page));
	}

	// ----- orders -----

	private Order order(Account a, int id) {
		for (Order o : a.orders) if (o.id == id && !o.canceled) return o;
		return null;
	}

	private JsonObject orderRow(Account a, Order o) {
		double total = o.now * o.buynum;
		JsonObject row = obj("orderid", String.valueOf(o.id), "proid", String.valueOf(o.proid), "productid", String.valueOf(o.proid),
				"name", o.name, "flag", o.name, "content", o.content, "thumb", server.imageUrl(o.thumb), "price", num(o.price),
				"nowprice", num(o.now), "buynum", o.buynum, "productnum", o.buynum, "totalprice", num(total),
				"buytime", ShopData.time(o.created), "phone", a.phone,
				"meals", o.meals, "is_entity", o.entity ? 1 : -1, "istime", o.istime, "producttype", o.gift ? "2" : "1",
				"pay", o.paid ? "2" : "1", "refund", String.valueOf(o.refund), "commended", o.commended ? 1 : 0,
				// order_status: shipping 0 confirming / 1 sending / 2 received; no shipping 0 unused / 1 used
				"order_status", String.valueOf(o.entity ? o.ship : o.used ? 1 : 0),
				"refund_all_times", String.valueOf(o.rules[0]), "refund_over_times", String.valueOf(o.rules[1]),
				"remark", o.remark, "express_name", o.express, "day", o.day == null ? "" : o.day, "tn", o.tn == null ? "" : o.tn);
		if (o.coupon != null) {
			Product p = data.products.get(o.proid);
			long until = p != null && o.istime != 2 ? p.over : o.created + 3 * ShopData.DAY;
			row.add("coupon", obj("ticketid", String.valueOf(o.id), "number", o.coupon, "perioddate", ShopData.date(until)));
		}
		if (o.addr != null) {
			row.add("address", obj("addrid", String.valueOf(o.addr.id), "addrname", o.addr.name, "phone", o.addr.phone,
					"zip", o.addr.zip, "address", o.addr.address));
		}
		if (o.gift) {
			row.addProperty("needfare", num(o.fare));
			row.addProperty("needscore", num(o.now));
			row.addProperty("fare", num(o.freight));
			row.addProperty("needfare_totalprice", num(o.fare * o.buynum + o.freight));
			row.addProperty("needscore_totalprice", num(o.now * o.buynum));
		}
		return row;
	}

	/** type: 1 unpaid / 2 paid; producttype: 1 deals / 2 gifts; newest first. */
	private JsonObject orders(Account a, Req r) {
		String type = r.s("type"), kind = r.s("producttype");
		List<Order> list = new ArrayList<Order>();
		for (Order o : a.orders) {
			if (!o.submitted || o.canceled) continue;
			if (type.equals("1") && o.paid || type.equals("2") && !o.paid) continue;
			if (kind.equals("1") && o.gift || kind.equals("2") && !o.gift) continue;
			list.add(o);
		}
		list.sort(Comparator.comparingLong((Order o) -> -o.created).thenComparingInt(o -> -o.id));
		JsonArray rows = new JsonArray();
		for (Order o : page(list, r)) rows.add(orderRow(a, o));
		return ok(rows);
	}

	/** accountapi/checkout: the unsubmitted order of this product (istime 2: a film showtime; day: a hotel night). */
	private JsonObject checkout(Account a, Req r) {
		int id = r.i("proid", 0), istime = r.i("istime", 0);
		String day = r.s("day").isEmpty() ? null : r.s("day");
		for (Order o : a.orders)
			if (!o.submitted && !o.canceled && o.proid == id && (o.istime == 2) == (istime == 2) && java.util.Objects.equals(o.day, day))
				return ok(orderRow(a, o));
		Order o;
		if (istime == 2) {
			o = showtimeOrder(id);
			if (o == null) return fail("场次不存在");
		} else {
			Product p = data.products.get(id);
			if (p == null) return fail("商品不存在");
			if (!catalog.live(p)) return fail("该团购已结束");
			if (p.room > 0 && day != null && catalog.roomsLeft(p, day) <= 0) return fail("该日期已无房");
			o = data.productOrder(p, day);
		}
		a.orders.add(o);
		return ok(orderRow(a, o));
	}

	private Order showtimeOrder(int timeId) {
		Seller s = data.sellers.get(timeId / 100000);
		int fi = timeId / 1000 % 100, day = timeId / 10 % 100, slot = timeId % 10;
		JsonArray slots = data.seed.getAsJsonArray("slots");
		if (s == null || s.cinema == null || fi >= s.cinema.size() || day > 2 || slot >= slots.size()) return null;
		Film f = data.films.get(s.cinema.get(fi));
		String when = ShopData.date(System.currentTimeMillis() + day * ShopData.DAY) + " " + slots.get(slot).getAsJsonArray().get(0).getAsString();
		Order o = new Order();
		o.id = data.nextId++; o.proid = timeId; o.target = f.id; o.istime = 2;
		o.name = f.name + " " + s.name + " " + when; o.thumb = "f" + f.id; o.content = f.name + "(" + f.type + ")";
		o.meals = "<p>影院:" + s.name + "</p><p>场次:" + when + "</p><p>影片:" + f.name + "</p>";
		o.price = o.now = ShopCatalog.showPrice(s, fi, slot); o.created = System.currentTimeMillis();
		return o;
	}

	private JsonObject submitOrder(Account a, Req r) {
		Order o = order(a, r.i("orderid", 0));
		if (o == null || o.gift) return fail("订单不存在");
		if (o.paid) return fail("订单已支付");
		int n = r.s("buynum").isEmpty() ? o.buynum : r.i("buynum", 0);
		if (n < 1) return fail("购买数量至少为1");
		Product p = o.istime == 2 ? null : data.products.get(o.proid);
		if (p != null && o.day != null && catalog.roomsLeft(p, o.day) < n) return fail("剩余房间不足");
		if (o.entity && !o.submitted) {
			o.addr = shipTo(a);
			if (o.addr == null) return fail("请先选择收货地址");
			o.express = chosenExpress(a);
		}
		o.buynum = n;
		if (!r.s("remark").isEmpty()) o.remark = r.s("remark");
		if (!o.submitted) o.created = System.currentTimeMillis(); // placed now, not when the checkout opened
		o.submitted = true;
		a.lastSubmitted = o;
		JsonObject row = orderRow(a, o);
		row.addProperty("proname", o.name);
		row.addProperty("proprice", num(o.now));
		JsonArray payments = new JsonArray();
		for (JsonElement e : data.seed.getAsJsonArray("payments"))
			if (accepts(o, e.getAsJsonArray().get(0).getAsString())) payments.add(obj("id", e.getAsJsonArray().get(0).getAsString(), "name", e.getAsJsonArray().get(1).getAsString()));
		row.add("payment_list", payments);
		return ok(row);
	}

	/** accountapi/pay: a payment number (tn) for the order last submitted for this product. */
	private JsonObject pay(Account a, Req r) {
		Order o = open(a, a.lastSubmitted, r.s("proid"), false);
		if (o == null) return fail("订单不存在");
		boolean known = false;
		for (JsonElement e : data.seed.getAsJsonArray("payments")) known |= e.getAsJsonArray().get(0).getAsString().equals(r.s("payment"));
		if (!known || !accepts(o, r.s("payment"))) return fail("不支持的支付方式");
		o.tn = String.format("%d%06d", System.currentTimeMillis(), o.id % 1000000);
		a.lastSubmitted = o;
		return ok(obj("tn", o.tn, "orderid", String.valueOf(o.id), "totalprice", num(o.now * o.buynum)));
	}

	/** The order last asked for when it is still open for this product, else the latest open one of it (gift or deal). */
	private Order open(Account a, Order last, String proid, boolean gift) {
		if (last != null && !last.paid && !last.canceled && String.valueOf(last.proid).equals(proid)) return last;
		Order o = null;
		for (Order x : a.orders) if (x.submitted && !x.paid && !x.canceled && x.gift == gift && String.valueOf(x.proid).equals(proid)) o = x;
		return o;
	}

	/** Whether the seller of the order's product takes this payment id. */
	private boolean accepts(Order o, String payment) {
		Product p = o.istime == 2 ? null : data.products.get(o.proid);
		return p == null || p.payments == null || java.util.Arrays.asList(p.payments).contains(payment);
	}

	private void paid(Account a, Order o) {
		if (o.paid) return;
		data.pay(a, o);
		message(a, "支付成功", "<p>您的订单 " + o.name + " 已支付成功,订单号 " + o.id + "。</p>");
	}

	/** accountapi/unionchangestatus: the pay plug-in's result for the last payment asked. */
	private JsonObject payStatus(Account a, String sen) {
		Order o = a.lastSubmitted;
		if (o == null || o.tn == null) return fail("订单不存在");
		if (!sen.equalsIgnoreCase("success")) return ok("未支付");
		paid(a, o);
		return ok("支付成功");
	}

	private JsonObject payFinish(Account a, String tn) {
		for (Order o : a.orders) {
			if (tn.isEmpty() || !tn.equals(o.tn)) continue;
			paid(a, o);
			return ok(obj("orderid", String.valueOf(o.id), "pname", o.name, "coupon_num", o.buynum, "isentity", o.entity ? 1 : 0,
					"number", o.coupon == null ? "" : o.coupon));
		}
		return fail("订单不存在");
	}

	private JsonObject cancel(Account a, Order o) {
		if (o == null) return fail("订单不存在");
		if (o.paid) return fail("已支付的订单不能取消");
		o.canceled = true;
		return ok("订单已取消");
	}

	private boolean refundable(Order o) {
		return o != null && o.paid && !o.gift && !o.used && o.refund == 0 && (!o.entity || o.ship < 2);
	}

	private JsonObject refundForm(Account a, Order o) {
		if (!refundable(o)) return fail("该订单不能退款");
		JsonArray reasons = new JsonArray();
		for (JsonElement e : data.seed.getAsJsonArray("reasons")) reasons.add(e);
		return ok(obj("orderid", String.valueOf(o.id), "totalprice", num(o.now * o.buynum), "refune_reasons", reasons));
	}

	private JsonObject refund(Account a, Order o, String reasons) {
		if (o != null && o.refundCanceled) return fail("已取消退款过的订单不能重复提交");
		if (!refundable(o)) return fail("该订单不能退款");
		o.refund = 1;
		o.reasons = reasons;
		message(a, "退款申请已提交", "<p>订单 " + o.id + " 的退款申请已提交,正在审核。</p>");
		return ok("退款申请已提交,请等待审核");
	}

	private JsonObject cancelRefund(Order o) {
		if (o == null || o.refund != 1) return fail("该订单没有退款申请");
		o.refund = 0;
		o.refundCanceled = true;
		return ok("已取消退款");
	}

	private JsonObject comment(Account a, Order o, double score, String content) {
		if (o == null) return fail("订单不存在");
		if (content.isEmpty()) return fail("评论内容不能为空");
		if (o.commended) return fail("该订单已评论");
		if (!o.paid || o.refund != 0 || (o.entity ? o.ship != 2 : !o.used)) return fail("该订单暂不能评论");
		data.addComment(o.target, a.name.isEmpty() ? a.phone.substring(0, 3) + "****" + a.phone.substring(7) : a.name,
				Math.max(1, Math.min(5, score)), content);
		o.commended = true;
		return ok("评论成功");
	}

	private JsonObject delivered(Order o) {
		if (o == null || !o.entity || !o.paid || o.ship != 1) return fail("该订单不能确认收货");
		o.ship = 2;
		return ok("确认收货成功");
	}

	// ----- gifts for points -----

	private JsonObject prizeRow(Gift g) {
		return obj("prizeid", String.valueOf(g.id), "prizename", g.name, "prizethumb", server.imageUrl("g" + g.id),
				"marketprice", num(g.market), "needscore", num(g.score), "needfare", num(g.fare), "prizenumber", g.stock);
	}

	private JsonObject prizeList(Req r) {
		String top = r.s("topclass"), sub = r.s("subclass");
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (Gift g : data.gifts.values())
			if ((top.isEmpty() || top.equals(g.top)) && (sub.isEmpty() || sub.equals(g.sub))) rows.add(prizeRow(g));
		List<JsonElement> page = page(rows, r);
		return page.isEmpty() ? fail("没有更多数据了") : ok(arr(page));
	}

	private JsonObject prize(int id) {
		Gift g = data.gifts.get(id);
		if (g == null) return fail("礼品不存在");
		JsonObject o = prizeRow(g);
		JsonArray comments = new JsonArray(), imgs = new JsonArray();
		for (Comment c : data.giftComments)
			if (c.target == g.id) comments.add(obj("commentname", c.user, "commenttime", ShopData.time(c.time),
					"commentcontent", c.content, "commentscore", num(c.score)));
		imgs.add(obj("url", server.imageUrl("g" + g.id)));
		imgs.add(obj("url", server.imageUrl("g" + g.id + "_2")));
		o.addProperty("prizecontent", "<p>" + g.name + "</p><p>市场价 " + num(g.market) + " 元</p><img src=\"" + server.imageUrl("g" + g.id) + "\"/>");
		o.addProperty("buy_notes", data.seed.get("giftnotes").getAsString());
		o.addProperty("exchange_notes", "兑换需 " + num(g.score) + " 积分" + (g.fare > 0 ? " 加 " + num(g.fare) + " 元话费" : ""));
		o.add("comments", comments);
		o.add("imgs", imgs);
		return ok(o);
	}

	private JsonObject exchangeInfo(Account a, Gift g, Order o) {
		Address ad = o != null ? o.addr : shipTo(a);
		JsonObject row = obj("prizeid", String.valueOf(g.id), "proid", String.valueOf(g.id), "flag", g.name,
				"needfare", num(g.fare), "needscore", num(g.score), "fare", num(g.freight),
				"express_name", o != null ? o.express : chosenExpress(a), "c_scores", points(a.points));
		if (ad != null)
			row.add("address", obj("addrid", String.valueOf(ad.id), "addrname", ad.name, "phone", ad.phone, "zip", ad.zip, "address", ad.address));
		return row;
	}

	private JsonObject prizeCheckout(Account a, int id) {
		Gift g = data.gifts.get(id);
		if (g == null) return fail("礼品不存在");
		if (g.stock <= 0) return fail("库存不足！");
		return ok(exchangeInfo(a, g, null));
	}

	private JsonObject prizeSubmit(Account a, Req r) {
		Order o;
		if (!r.s("orderid").isEmpty()) {
			o = order(a, r.i("orderid", 0));
			if (o == null || !o.gift) return fail("订单不存在");
			if (o.paid) return fail("该礼品已兑换");
		} else {
			Gift g = data.gifts.get(r.i("prizeid", 0));
			if (g == null) return fail("礼品不存在");
			int n = r.i("buynum", 0);
			if (n < 1) return fail("兑换数量至少为1");
			if (g.stock < n) return fail("库存不足！");
			Address ad = shipTo(a);
			if (ad == null) return fail("请先选择收货地址！");
			o = new Order();
			o.id = data.nextId++; o.gift = o.entity = o.submitted = true; o.proid = o.target = g.id; o.buynum = n;
			o.name = g.name; o.thumb = "g" + g.id; o.content = g.name; o.meals = ""; o.remark = r.s("remark");
			o.price = g.market; o.now = g.score; o.fare = g.fare; o.freight = g.freight; o.addr = ad; o.express = chosenExpress(a);
			o.created = System.currentTimeMillis();
			a.orders.add(o);
		}
		if (a.points < o.now * o.buynum) return fail("积分不足！");
		a.lastGift = o;
		JsonObject row = exchangeInfo(a, data.gifts.get(o.proid), o);
		row.addProperty("orderid", String.valueOf(o.id));
		row.addProperty("buynum", String.valueOf(o.buynum));
		row.addProperty("remark", o.remark);
		row.addProperty("needfare_totalprice", num(o.fare * o.buynum + o.freight));
		row.addProperty("needscore_totalprice", num(o.now * o.buynum));
		return ok(row);
	}

	/** prizeapi/confirm: exchanges the gift order last submitted (payment 4: fare paid from the phone balance, 5: otherwise). */
	private JsonObject prizeConfirm(Account a, Req r) {
		Order o = open(a, a.lastGift, r.s("prizeid"), true);
		if (o == null) return fail("订单不存在");
		if (!r.s("payment").equals("4") && !r.s("payment").equals("5")) return fail("不支持的支付方式");
		Gift g = data.gifts.get(o.proid);
		if (a.points < o.now * o.buynum) return fail("积分不足！");
		if (g.stock < o.buynum) return fail("库存不足！");
		a.points -= o.now * o.buynum;
		g.stock -= o.buynum;
		data.pay(a, o);
		o.ship = 1;
		message(a, "兑换成功", "<p>您已用 " + num(o.now * o.buynum) + " 积分兑换 " + o.name + " x" + o.buynum + ",我们将尽快发货。</p>");
		return ok("兑换成功！");
	}
}
