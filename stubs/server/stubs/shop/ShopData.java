// Stands in for the app's shop server (HttpConnectDispose.url): its data, seeded from stubs/data/shop.json
// and changed in memory as the app asks (accounts, sessions, codes, addresses, orders, collections, comments).
package stubs.shop;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ShopData {

	static final long DAY = 24L * 3600 * 1000;

	static class Region { int id, parent; String name; }
	static class Cat { int cid, parent, type; String name, flag; }
	static class Seller {
		int id, area, cat; String name, addr, phone; double lat, lng, score, base; List<Integer> cinema;
	}
	static class Product {
		int id, seller, sold, age, days, imgs, room; String name, top, sub, type, content, meals;
		double price, now, score; boolean hot, entity, hour; int[] refund, rooms; String[] payments;
		long begin, over; // publish time and end time, set at load
		Map<String, Integer> roomsByDay = new java.util.TreeMap<String, Integer>();
	}
	static class Film { int id, minutes, release; String name, type, region, director, actor, content; double score; boolean soon; }
	static class Gift { int id, stock; String name, top, sub; double market, fare, score, freight; }
	static class Comment { int id, target; String user, content, reply; double score; long time; }
	static class Address { int id, province, city, region; String name, phone, address, zip; }
	static class Order {
		int id, proid, target, buynum = 1, istime; boolean gift, entity, paid, submitted, canceled, used, commended, refundCanceled;
		String day, remark = "", tn, name, thumb, meals, content, coupon, express = "", reasons = ""; Address addr;
		int refund, ship; // refund: 0 none, 1 asked, 2 refunded; ship: 0 confirming, 1 sending, 2 received
		int[] rules = { 0, 0 }; double price, now, fare, freight; long created;
	}
	static class Account {
		String phone, pwd, name; double points, signin; String lastSignin = "";
		List<String[]> cards = new ArrayList<String[]>(); List<Address> addresses = new ArrayList<Address>();
		List<String[]> payins = new ArrayList<String[]>(); List<String[]> messages = new ArrayList<String[]>();
		List<Order> orders = new ArrayList<Order>(); List<Integer> collects = new ArrayList<Integer>();
		int selAddr, selExpress; boolean oldVerified; Order lastSubmitted, lastGift;
	}

	final JsonObject seed;
	final Map<Integer, Region> regions = new LinkedHashMap<Integer, Region>();
	final List<Cat> cats = new ArrayList<Cat>();
	final Map<Integer, Seller> sellers = new LinkedHashMap<Integer, Seller>();
	final Map<Integer, Product> products = new LinkedHashMap<Integer, Product>();
	final Map<Integer, Film> films = new LinkedHashMap<Integer, Film>();
	final Map<Integer, Gift> gifts = new LinkedHashMap<Integer, Gift>();
	final List<Comment> comments = new ArrayList<Comment>();
	final List<Comment> giftComments = new ArrayList<Comment>();
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, Account> sessions = new HashMap<String, Account>();
	final Map<String, String> codes = new HashMap<String, String>(), sent = new HashMap<String, String>();
	final List<String> recent = new ArrayList<String>();
	final Map<String, Integer> searchCounts = new LinkedHashMap<String, Integer>();
	final List<String[]> feedback = new ArrayList<String[]>();
	String versionCode;
	int nextId = 100001;

	ShopData() throws Exception {
		File f = seedFile();
		try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
			seed = new Gson().fromJson(r, JsonObject.class);
		}
		Gson g = new Gson();
		long now = System.currentTimeMillis();
		for (JsonElement e : seed.getAsJsonArray("regions")) {
			JsonArray a = e.getAsJsonArray();
			Region r = new Region(); r.id = a.get(0).getAsInt(); r.name = a.get(1).getAsString(); r.parent = a.get(2).getAsInt();
			regions.put(r.id, r);
		}
		for (JsonElement e : seed.getAsJsonArray("cats")) {
			JsonArray a = e.getAsJsonArray();
			Cat c = new Cat(); c.cid = a.get(0).getAsInt(); c.name = a.get(1).getAsString(); c.flag = a.get(2).getAsString();
			c.parent = a.get(3).getAsInt(); c.type = a.get(4).getAsInt();
			cats.add(c);
		}
		for (JsonElement e : seed.getAsJsonArray("sellers")) { Seller s = g.fromJson(e, Seller.class); sellers.put(s.id, s); }
		for (JsonElement e : seed.getAsJsonArray("products")) {
			Product p = g.fromJson(e, Product.class);
			if (p.type == null) p.type = p.room > 0 ? "hotel" : p.entity ? "goods" : "tuan";
			if (p.refund == null) p.refund = new int[] { 1, 0 };
			if (p.meals == null) p.meals = "<p>" + p.content + "</p>";
			p.begin = now - p.age * DAY;
			p.over = now + p.days * DAY;
			if (p.rooms != null) for (int i = 0; i < 30; i++) p.roomsByDay.put(date(now + i * DAY), p.rooms[i % p.rooms.length]);
			products.put(p.id, p);
		}
		for (JsonElement e : seed.getAsJsonArray("films")) { Film f2 = g.fromJson(e, Film.class); films.put(f2.id, f2); }
		for (JsonElement e : seed.getAsJsonArray("gifts")) { Gift gi = g.fromJson(e, Gift.class); gifts.put(gi.id, gi); }
		int cid = 1;
		for (JsonElement e : seed.getAsJsonArray("comments")) {
			JsonArray a = e.getAsJsonArray();
			comments.add(comment(cid++, a.get(0).getAsInt(), a.get(1).getAsString(), a.get(2).getAsDouble(), a.get(3).getAsString(),
					now - a.get(4).getAsInt() * DAY, a.get(5).getAsString()));
		}
		for (JsonElement e : seed.getAsJsonArray("giftcomments")) {
			JsonArray a = e.getAsJsonArray();
			giftComments.add(comment(cid++, a.get(0).getAsInt(), a.get(1).getAsString(), a.get(2).getAsDouble(), a.get(3).getAsString(),
					now - a.get(4).getAsInt() * DAY, ""));
		}
		for (JsonElement e : seed.getAsJsonArray("hot")) searchCounts.put(e.getAsString(), 0);
		versionCode = seed.getAsJsonObject("version").get("versionCode").getAsString();
		for (JsonElement e : seed.getAsJsonArray("accounts")) loadAccount(e.getAsJsonObject(), now);
	}

	private void loadAccount(JsonObject o, long now) {
		Account a = new Account();
		a.phone = o.get("phone").getAsString(); a.pwd = o.get("pwd").getAsString(); a.name = o.get("name").getAsString();
		a.points = o.get("points").getAsDouble(); a.signin = o.get("signin").getAsDouble();
		for (JsonElement e : o.getAsJsonArray("cards")) {
			JsonArray c = e.getAsJsonArray();
			a.cards.add(new String[] { c.get(0).getAsString(), c.get(1).getAsString(), date(now + c.get(2).getAsInt() * DAY),
					c.get(3).getAsString(), c.get(4).getAsString() });
		}
		for (JsonElement e : o.getAsJsonArray("addresses")) {
			JsonArray c = e.getAsJsonArray();
			Address ad = new Address(); ad.id = nextId++; ad.name = c.get(0).getAsString(); ad.phone = c.get(1).getAsString();
			ad.province = c.get(2).getAsInt(); ad.city = c.get(3).getAsInt(); ad.region = c.get(4).getAsInt();
			ad.address = c.get(5).getAsString(); ad.zip = c.get(6).getAsString();
			a.addresses.add(ad);
		}
		for (JsonElement e : o.getAsJsonArray("payins")) {
			JsonArray c = e.getAsJsonArray();
			a.payins.add(new String[] { time(now - c.get(1).getAsInt() * DAY), c.get(0).getAsString() });
		}
		for (JsonElement e : o.getAsJsonArray("messages")) {
			JsonArray c = e.getAsJsonArray();
			a.messages.add(new String[] { c.get(0).getAsString(), time(now - c.get(1).getAsInt() * DAY), c.get(2).getAsString() });
		}
		if (o.has("collects")) for (JsonElement e : o.getAsJsonArray("collects")) a.collects.add(e.getAsInt());
		for (JsonElement e : o.getAsJsonArray("orders")) {
			JsonArray c = e.getAsJsonArray();
			Order or = productOrder(products.get(c.get(0).getAsInt()), null);
			or.buynum = c.get(1).getAsInt(); or.created = now - c.get(2).getAsInt() * DAY;
			or.submitted = true; pay(a, or); or.used = true;
			a.orders.add(or);
		}
		accounts.put(a.phone, a);
	}

	private static File seedFile() {
		for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
			File f = new File(d, "stubs/data/shop.json");
			if (f.isFile()) return f;
		}
		throw new IllegalStateException("stubs/data/shop.json not found");
	}

	private static Comment comment(int id, int target, String user, double score, String content, long time, String reply) {
		Comment c = new Comment();
		c.id = id; c.target = target; c.user = user; c.score = score; c.content = content; c.time = time; c.reply = reply;
		return c;
	}

	void addComment(int target, String user, double score, String content) {
		comments.add(0, comment(comments.size() + giftComments.size() + 1, target, user, score, content, System.currentTimeMillis(), ""));
	}

	/** An unpaid order for a product (day: the hotel night), filled from the product's current data. */
	Order productOrder(Product p, String day) {
		Order o = new Order();
		o.id = nextId++; o.proid = o.target = p.id; o.rules = p.refund; o.istime = "tgticket".equals(p.type) ? 1 : 0; o.day = day;
		o.name = p.name + (day != null ? " " + day : ""); o.thumb = "p" + p.id; o.meals = p.meals; o.content = p.content;
		o.price = p.price; o.now = p.now; o.entity = p.entity; o.created = System.currentTimeMillis();
		return o;
	}

	/** Marks an order paid: stock of rooms, sold count, the coupon of an order that does not ship. */
	void pay(Account a, Order o) {
		if (o.paid) return;
		o.paid = true;
		if (o.gift) return;
		Product p = o.istime == 2 ? null : products.get(o.proid);
		if (p != null) {
			p.sold += o.buynum;
			if (o.day != null && p.roomsByDay.containsKey(o.day)) p.roomsByDay.put(o.day, Math.max(0, p.roomsByDay.get(o.day) - o.buynum));
		}
		if (o.entity) o.ship = 1;
		else o.coupon = String.format("%012d", Math.abs((long) (a.phone + o.id).hashCode()) * 7919L % 1000000000000L);
	}

	// ----- regions, distances, formats -----

	/** True when region id lies in (or is) the region asked for. */
	boolean inRegion(int area, int asked) {
		for (Integer r = area; r != null && r != 0; r = regions.containsKey(r) ? regions.get(r).parent : null) if (r == asked) return true;
		return false;
	}

	int cityOf(int area) {
		for (Integer r = area; r != null && regions.containsKey(r); r = regions.get(r).parent) if (regions.get(r).parent == 0) return r;
		return 0;
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.toRadians(lat2 - lat1), l = Math.toRadians(lng2 - lng1);
		double a = Math.sin(r / 2) * Math.sin(r / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(l / 2) * Math.sin(l / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static String num(double d) {
		if (d == Math.rint(d)) return String.valueOf((long) d);
		String s = String.format("%.2f", d);
		return s.endsWith("0") ? s.substring(0, s.length() - 1) : s;
	}

	static String date(long t) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)); }

	static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

	Cat cat(String flag, int type) {
		for (Cat c : cats) if (c.type == type && c.flag.equals(flag)) return c;
		return null;
	}
}
