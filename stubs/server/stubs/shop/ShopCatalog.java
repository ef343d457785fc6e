// Stands in for the app's shop server (HttpConnectDispose.url): the browsing requests (banners, products,
// hotels, films and cinemas, sellers, comments, search words, catalogs, districts, the map, text pages),
// each answer computed from the seeded data and the request's filters, sort and page.
package stubs.shop;

import static stubs.shop.ShopServer.arr;
import static stubs.shop.ShopServer.fail;
import static stubs.shop.ShopServer.obj;
import static stubs.shop.ShopServer.ok;
import static stubs.shop.ShopServer.page;
import static stubs.shop.ShopData.num;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.shop.ShopData.Cat;
import stubs.shop.ShopData.Comment;
import stubs.shop.ShopData.Film;
import stubs.shop.ShopData.Product;
import stubs.shop.ShopData.Region;
import stubs.shop.ShopData.Seller;
import stubs.shop.ShopServer.Req;

class ShopCatalog {

	private final ShopServer server;
	private final ShopData data;

	ShopCatalog(ShopServer server) {
		this.server = server;
		this.data = server.data;
	}

	JsonObject answer(String mod, String code, Req r) {
		String op = r.s("op");
		switch (mod + "/" + code) {
		case "adapi/ad": return banners();
		case "productapi/prolist": return productList(r);
		case "productapi/detail": return detail(r);
		case "productapi/comments": return comments(r);
		case "productapi/hotel":
			if (op.equals("roomtype")) return types(data.seed.getAsJsonArray("roomtypes"));
			if (op.equals("hoteltype")) return hotelTypes();
			if (op.equals("pricerange")) return priceRanges();
			return hotels(r, op.equals("anhour"));
		case "productapi/movielist": return ok(arr(filmRows(false)));
		case "productapi/movie":
			if (op.equals("preferential")) return cinema(r.i("id", 0));
			List<JsonObject> films = page(filmRows(op.equals("willlist")), r);
			return films.isEmpty() ? fail("没有更多数据了") : ok(arr(films));
		case "productapi/information": return filmCinemas(r);
		case "productapi/cinemalist": return cinemas(r);
		case "sellerapi/detail": return seller(r);
		case "searchapi/lastsearch": return words(data.recent);
		case "searchapi/hotsearch": return hotWords();
		case "cateapi/catalog": return catalog(r.i("type", 1));
		case "cityapi/getcity": return districts(r.i("cityid", 0));
		case "map/show": return r.s("id").isEmpty() ? mapAround(r) : mapSeller(r.i("id", 0));
		case "phoneapi/rates": case "phoneapi/recharge": case "phoneapi/use":
			return ok(data.seed.getAsJsonObject("phonepages").get(code).getAsString());
		default:
			if (mod.equals("singleapi")) {
				JsonElement page = data.seed.getAsJsonObject("pages").get(code);
				return page == null ? fail("页面不存在") : ok(page.getAsString());
			}
			return null;
		}
	}

	private JsonObject banners() {
		JsonArray a = new JsonArray();
		// the app drops the path's first character (a leading "." of a relative path)
		for (JsonElement e : data.seed.getAsJsonArray("banners")) a.add(obj("path", "." + server.imageUrl(e.getAsString())));
		return ok(a);
	}

	// ----- products -----

	boolean live(Product p) {
		return p.over > System.currentTimeMillis();
	}

	Seller sellerOf(Product p) {
		return data.sellers.get(p.seller);
	}

	boolean inCity(Seller s, Req r) {
		int city = r.i("cityid", 0);
		return city <= 0 || data.inRegion(s.area, city);
	}

	/** Orders products (or their sellers) by the request's sortid; 1 (nearest) needs latitude/longitude. */
	Comparator<Product> sorter(Req r) {
		final double lat = r.d("latitude", Double.NaN), lng = r.d("longitude", Double.NaN);
		switch (r.i("sortid", 0)) {
		case 1:
			if (Double.isNaN(lat) || Double.isNaN(lng)) break;
			return Comparator.comparingDouble(p -> ShopData.distance(lat, lng, sellerOf(p).lat, sellerOf(p).lng));
		case 2: return Comparator.comparingDouble((Product p) -> -p.score);
		case 3: return Comparator.comparingLong((Product p) -> -p.begin);
		case 4: return Comparator.comparingInt((Product p) -> -p.sold);
		case 5: return Comparator.comparingDouble((Product p) -> p.now);
		case 6: return Comparator.comparingDouble((Product p) -> -p.now);
		}
		return Comparator.comparingInt((Product p) -> p.id);
	}

	boolean inPriceRange(Product p, int rangeId) {
		for (JsonElement e : data.seed.getAsJsonArray("priceranges")) {
			JsonArray a = e.getAsJsonArray();
			if (a.get(0).getAsInt() == rangeId) return p.now >= a.get(2).getAsDouble() && p.now < a.get(3).getAsDouble();
		}
		return true;
	}

	private JsonObject productList(Req r) {
		String top = r.s("topclass"), sub = r.s("subclass"), kw = r.s("kw");
		if (!kw.isEmpty()) searched(kw);
		List<Product> list = new ArrayList<Product>();
		for (Product p : data.products.values()) {
			Seller s = sellerOf(p);
			if (!live(p) || !inCity(s, r)) continue;
			if (!top.isEmpty() && !top.equals(p.top) || !sub.isEmpty() && !sub.equals(p.sub)) continue;
			if (r.s("is_hot").equals("1") && !p.hot) continue;
			if (r.s("shownew").equals("1") && p.age > 7) continue;
			if (r.i("price", 0) > 0 && !inPriceRange(p, r.i("price", 0))) continue;
			if (!kw.isEmpty() && !(p.name + p.content + s.name).toLowerCase().contains(kw.toLowerCase())) continue;
			list.add(p);
		}
		list.sort(sorter(r));
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (Product p : page(list, r)) rows.add(productRow(p));
		return ok(arr(rows));
	}

	private void searched(String kw) {
		data.recent.remove(kw);
		data.recent.add(0, kw);
		if (data.recent.size() > 10) data.recent.remove(10);
		data.searchCounts.merge(kw, 1, Integer::sum);
	}

	String roomName(int room) {
		for (JsonElement e : data.seed.getAsJsonArray("roomtypes"))
			if (e.getAsJsonArray().get(0).getAsInt() == room) return e.getAsJsonArray().get(1).getAsString();
		return "";
	}

	int roomsLeft(Product p, String day) {
		Integer n = p.roomsByDay.get(day);
		return n == null ? 0 : n;
	}

	JsonObject productRow(Product p) {
		Seller s = sellerOf(p);
		long left = p.over / 1000; // the app reads left_time as the deal's end, in seconds since the epoch
		JsonObject o = obj("proid", p.id, "name", p.name, "content", p.content, "price", num(p.price), "nowprice", num(p.now),
				"thumb", server.imageUrl("p" + p.id), "saled_nums", p.sold, "score", num(p.score), "type", p.type,
				"is_entity", p.entity ? 1 : -1, "sellerid", s.id, "sellername", s.name,
				"sellerlatitude", String.valueOf(s.lat), "sellerlongitude", String.valueOf(s.lng),
				"topcateFlag", p.top, "subcateFlag", p.sub, "left_time", left,
				"begintime", ShopData.date(p.begin), "overtime", ShopData.date(p.over));
		if (p.room > 0) {
			o.addProperty("hoteltype", roomName(p.room));
			o.addProperty("hasroom", roomsLeft(p, ShopData.date(System.currentTimeMillis())) > 0 ? "1" : "0");
		}
		return o;
	}

	List<Comment> commentsOf(int id) {
		Seller s = data.sellers.get(id);
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : data.comments) {
			Product p = data.products.get(c.target);
			if (c.target == id || s != null && p != null && p.seller == id) list.add(c);
		}
		list.sort(Comparator.comparingLong((Comment c) -> -c.time));
		return list;
	}

	JsonArray commentRows(List<Comment> list, int max, String idKey) {
		JsonArray a = new JsonArray();
		for (Comment c : list.subList(0, Math.min(max, list.size())))
			a.add(obj(idKey, c.id, "user_name", c.user, "score", num(c.score), "content", c.content, "reply", c.reply,
					"timestamp_update", ShopData.time(c.time)));
		return a;
	}

	private JsonObject comments(Req r) {
		List<Comment> page = page(commentsOf(r.i("id", 0)), r);
		return ok(commentRows(page, page.size(), "commentid"));
	}

	private JsonObject detail(Req r) {
		int id = r.i("id", r.i("proid", 0));
		Film f = data.films.get(id);
		if (f != null) {
			JsonObject o = filmRow(f);
			o.addProperty("content", f.content);
			o.add("comments_list", commentRows(commentsOf(f.id), 10, "comment_id"));
			return ok(o);
		}
		Product p = data.products.get(id);
		if (p == null) return fail("商品不存在");
		Seller s = sellerOf(p);
		JsonObject o = productRow(p);
		List<Comment> cs = commentsOf(p.id);
		JsonArray imgs = new JsonArray();
		for (int i = 1; i <= Math.max(1, p.imgs); i++) {
			String url = server.imageUrl("p" + p.id + (i > 1 ? "_" + i : ""));
			imgs.add(obj("imgid", i, "path", url, "url", url));
		}
		double avg = 0;
		for (Comment c : cs) avg += c.score / cs.size();
		o.addProperty("proscore", cs.isEmpty() ? num(p.score) : num(Math.round(avg * 10) / 10.0));
		o.addProperty("buy_notes", data.seed.get("notes").getAsString());
		o.addProperty("refund_all_times", String.valueOf(p.refund[0]));
		o.addProperty("refund_over_times", String.valueOf(p.refund[1]));
		o.addProperty("meals", p.meals);
		o.addProperty("detailmeals", "<h3>" + p.name + "</h3>" + p.meals + "<p>" + s.name + " " + s.addr + "</p>");
		o.addProperty("collector_id", r.user != null && r.user.collects.contains(p.id) ? 1 : 0);
		o.add("imgs", imgs);
		o.addProperty("comments_count", cs.size());
		o.add("comments_list", commentRows(cs, 3, "comment_id"));
		if (p.room > 0) {
			JsonArray days = new JsonArray();
			for (Map.Entry<String, Integer> e : p.roomsByDay.entrySet())
				days.add(obj("date", e.getKey(), "day", e.getKey(), "num", String.valueOf(e.getValue())));
			o.add("roomstatus", days);
		}
		o.addProperty("sellername", s.name);
		o.addProperty("selleraddress", s.addr);
		o.addProperty("sellerphone", s.phone);
		o.addProperty("sellerscore", num(s.score));
		return ok(o);
	}

	// ----- hotels -----

	private JsonObject hotels(Req r, boolean hourly) {
		// a room or hotel type sent is a filter, whatever its id (none has id 0)
		int room = r.i("roomtype", -1), type = r.i("hoteltype", -1), range = r.i("price", 0);
		Map<Integer, Product> cheapest = new LinkedHashMap<Integer, Product>();
		Map<Integer, Integer> sold = new LinkedHashMap<Integer, Integer>();
		for (Product p : data.products.values()) {
			Seller s = sellerOf(p);
			if (p.room == 0 || p.hour != hourly || !live(p) || !inCity(s, r)) continue;
			if (room >= 0 && p.room != room || type >= 0 && s.cat != type || range > 0 && !inPriceRange(p, range)) continue;
			Product c = cheapest.get(s.id);
			if (c == null || p.now < c.now) cheapest.put(s.id, p);
			sold.merge(s.id, p.sold, Integer::sum);
		}
		List<Product> list = new ArrayList<Product>(cheapest.values());
		list.sort(sorter(r));
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (Product p : page(list, r)) {
			Seller s = sellerOf(p);
			JsonObject o = productRow(p);
			o.addProperty("name", s.name);
			o.addProperty("content", p.name);
			o.addProperty("thumb", server.imageUrl("s" + s.id));
			o.addProperty("saled_nums", sold.get(s.id));
			o.addProperty("score", num(s.score));
			for (Cat c : data.cats) if (c.cid == s.cat) o.addProperty("hoteltype", c.name);
			rows.add(o);
		}
		return ok(arr(rows));
	}

	private JsonObject types(JsonArray pairs) {
		JsonArray a = new JsonArray();
		for (JsonElement e : pairs) a.add(obj("typeid", e.getAsJsonArray().get(0).getAsString(), "typename", e.getAsJsonArray().get(1).getAsString()));
		return ok(a);
	}

	private JsonObject hotelTypes() {
		JsonArray a = new JsonArray();
		Cat jd = data.cat("jd", 1);
		for (Cat c : data.cats) if (c.parent == jd.cid) a.add(obj("typeid", String.valueOf(c.cid), "typename", c.name));
		return ok(a);
	}

	private JsonObject priceRanges() {
		JsonArray a = new JsonArray();
		for (JsonElement e : data.seed.getAsJsonArray("priceranges"))
			a.add(obj("rangeid", e.getAsJsonArray().get(0).getAsString(), "range", e.getAsJsonArray().get(1).getAsString()));
		return ok(a);
	}

	// ----- films and cinemas -----

	JsonObject filmRow(Film f) {
		return obj("proid", f.id, "filmid", f.id, "name", f.name, "score", num(f.score), "thumb", server.imageUrl("f" + f.id),
				"filmtype", f.type, "playtime", f.minutes, "releasetime", ShopData.date(System.currentTimeMillis() + f.release * ShopData.DAY), "pro_region", f.region, "director", f.director,
				"actor", f.actor, "type", "film");
	}

	private List<JsonObject> filmRows(boolean soon) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Film f : data.films.values()) if (f.soon == soon) rows.add(filmRow(f));
		return rows;
	}

	private List<Seller> cinemasIn(Req r, int film) {
		List<Seller> list = new ArrayList<Seller>();
		for (Seller s : data.sellers.values())
			if (s.cinema != null && inCity(s, r) && (film == 0 || s.cinema.contains(film))) list.add(s);
		return list;
	}

	private JsonObject filmCinemas(Req r) {
		Film f = data.films.get(r.i("id", 0));
		if (f == null) return fail("影片不存在");
		JsonObject o = filmRow(f);
		JsonArray a = new JsonArray();
		for (Seller s : cinemasIn(r, f.id))
			a.add(obj("movieid", s.id, "name", s.name, "address", s.addr, "score", num(s.score),
					"sellerlatitude", String.valueOf(s.lat), "sellerlongitude", String.valueOf(s.lng)));
		o.add("cinema_list", a);
		return ok(o);
	}

	JsonObject cinemaRow(Seller s, Req r) {
		double lat = r.d("latitude", Double.NaN), lng = r.d("longitude", Double.NaN);
		int dist = Double.isNaN(lat) || Double.isNaN(lng) ? 0 : (int) ShopData.distance(lat, lng, s.lat, s.lng);
		return obj("movieid", s.id, "cinemaid", s.id, "sellerid", s.id, "sellername", s.name, "selleraddress", s.addr,
				"sellerphone", s.phone, "sellerinfo", "<p>" + s.name + ",地址:" + s.addr + "</p>", "sellerthumb",
				server.imageUrl("s" + s.id), "score", num(s.score), "sellerscore", num(s.score), "sellerdistance", dist,
				"lowprice", num(s.base), "sellerlatitude", String.valueOf(s.lat), "sellerlongitude", String.valueOf(s.lng));
	}

	private JsonObject cinemas(Req r) {
		List<Seller> list = cinemasIn(r, 0);
		final double lat = r.d("latitude", Double.NaN), lng = r.d("longitude", Double.NaN);
		switch (r.i("sortid", 0)) {
		case 1: if (!Double.isNaN(lat) && !Double.isNaN(lng)) list.sort(Comparator.comparingDouble(s -> ShopData.distance(lat, lng, s.lat, s.lng))); break;
		case 2: list.sort(Comparator.comparingDouble(s -> -s.score)); break;
		case 5: list.sort(Comparator.comparingDouble(s -> s.base)); break;
		case 6: list.sort(Comparator.comparingDouble(s -> -s.base)); break;
		}
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (Seller s : page(list, r)) rows.add(cinemaRow(s, r));
		return ok(arr(rows));
	}

	/** A showtime id: cinema, the film's place in the cinema's list, the day from today and the slot. */
	static int timeId(int cinema, int film, int day, int slot) {
		return cinema * 100000 + film * 1000 + day * 10 + slot;
	}

	private JsonObject cinema(int id) {
		Seller s = data.sellers.get(id);
		if (s == null || s.cinema == null) return fail("不存在该商家");
		JsonObject o = cinemaRow(s, new Req(new java.util.HashMap<String, String>(), null, null));
		JsonArray tickets = new JsonArray(), films = new JsonArray();
		for (Product p : data.products.values()) if (p.seller == s.id && live(p)) tickets.add(productRow(p));
		JsonArray slots = data.seed.getAsJsonArray("slots");
		for (int fi = 0; fi < s.cinema.size(); fi++) {
			JsonObject f = filmRow(data.films.get(s.cinema.get(fi)));
			JsonArray dates = new JsonArray();
			for (int day = 0; day < 3; day++) {
				JsonArray times = new JsonArray();
				for (int k = 0; k < slots.size(); k++)
					times.add(obj("time_id", timeId(s.id, fi, day, k), "start_time", slots.get(k).getAsJsonArray().get(0).getAsString(),
							"end_time", slots.get(k).getAsJsonArray().get(1).getAsString(), "room_id", (fi + k) % 4 + 1,
							"price", num(showPrice(s, fi, k))));
				dates.add(obj("select_id", s.id * 10 + day, "select_date",
						new java.text.SimpleDateFormat("M月d日").format(new java.util.Date(System.currentTimeMillis() + day * ShopData.DAY)),
						"timerange", times));
			}
			f.add("select_dates", dates);
			films.add(f);
		}
		o.add("product_list", tickets);
		o.add("ticket_list", tickets);
		o.add("seat_select", films);
		o.add("comments_list", commentRows(commentsOf(s.id), 10, "commentid"));
		return ok(o);
	}

	static double showPrice(Seller s, int film, int slot) {
		return s.base + film % 3 * 5 + (slot == 2 ? 10 : 0);
	}

	// ----- sellers, search words, catalogs, districts, map -----

	private JsonObject seller(Req r) {
		Seller s = data.sellers.get(r.i("id", 0));
		if (s == null) return fail("商家不存在");
		if (s.cinema != null) return cinema(s.id);
		JsonArray list = new JsonArray();
		for (Product p : data.products.values()) if (p.seller == s.id && live(p)) list.add(productRow(p));
		return ok(obj("sellerid", s.id, "sellername", s.name, "selleraddress", s.addr, "sellerphone", s.phone,
				"sellerscore", num(s.score), "sellerthumb", server.imageUrl("s" + s.id),
				"sellerinfo", "<p>" + s.name + "</p><p>地址:" + s.addr + "</p><p>电话:" + s.phone + "</p>",
				"sellerlatitude", String.valueOf(s.lat), "sellerlongitude", String.valueOf(s.lng),
				"product_list", list, "comments_list", commentRows(commentsOf(s.id), 10, "commentid")));
	}

	private JsonObject words(List<String> words) {
		JsonArray a = new JsonArray();
		for (String w : words) a.add(obj("kw", w));
		return ok(a);
	}

	private JsonObject hotWords() {
		List<String> all = new ArrayList<String>(data.searchCounts.keySet());
		all.sort(Comparator.comparingInt((String w) -> -data.searchCounts.get(w)));
		return words(all.subList(0, Math.min(10, all.size())));
	}

	private int count(Cat c) {
		int n = 0;
		if (c.type == 2) {
			for (ShopData.Gift g : data.gifts.values()) if (c.flag.equals(c.parent == 0 ? g.top : g.sub)) n++;
		} else {
			for (Product p : data.products.values()) if (live(p) && c.flag.equals(c.parent == 0 ? p.top : p.sub)) n++;
		}
		return n;
	}

	private JsonObject catalogNode(Cat c, int type) {
		JsonObject children = new JsonObject();
		for (Cat k : data.cats) if (k.parent == c.cid && k.type == type) children.add(String.valueOf(k.cid), catalogNode(k, type));
		return obj("cid", c.cid, "name", c.name, "parent", c.parent, "flag", c.flag, "icon", server.imageUrl("c" + c.cid),
				"nums", count(c), "children", children);
	}

	private JsonObject catalog(int type) {
		JsonObject o = new JsonObject();
		for (Cat c : data.cats) if (c.parent == 0 && c.type == type) o.add(String.valueOf(c.cid), catalogNode(c, type));
		return ok(o);
	}

	private JsonObject districts(int city) {
		JsonArray a = new JsonArray();
		for (Region d : data.regions.values()) {
			if (d.parent != city) continue;
			JsonArray children = new JsonArray();
			for (Region k : data.regions.values()) if (k.parent == d.id) children.add(regionRow(k, new JsonArray()));
			a.add(regionRow(d, children));
		}
		return ok(a);
	}

	private JsonObject regionRow(Region d, JsonArray children) {
		int n = 0;
		for (Product p : data.products.values()) if (live(p) && data.inRegion(sellerOf(p).area, d.id)) n++;
		return obj("cityid", String.valueOf(d.id), "cityname", d.name, "nums", n, "children", children);
	}

	/** A seller's offers on the map; type 3 buys at once, 4 opens a film, 5 a hotel deal, others a deal. */
	private JsonArray mapProducts(Seller s, String top, String sub) {
		JsonArray a = new JsonArray();
		for (Product p : data.products.values()) {
			if (p.seller != s.id || !live(p) || !top.isEmpty() && !top.equals(p.top) || !sub.isEmpty() && !sub.equals(p.sub)) continue;
			a.add(obj("proid", String.valueOf(p.id), "type", "tgticket".equals(p.type) ? "3" : p.room > 0 ? "5" : "1",
					"proname", p.name, "nowprice", num(p.now)));
		}
		if (s.cinema != null && (top.isEmpty() || top.equals("xxyl")) && (sub.isEmpty() || sub.equals("dy")))
			for (int fi = 0; fi < s.cinema.size(); fi++)
				a.add(obj("proid", String.valueOf(s.cinema.get(fi)), "type", "4", "proname", data.films.get(s.cinema.get(fi)).name,
						"nowprice", num(showPrice(s, fi, 0))));
		return a;
	}

	private JsonObject mapAround(Req r) {
		final double lat = r.d("latitude", Double.NaN), lng = r.d("longitude", Double.NaN);
		if (Double.isNaN(lat) || Double.isNaN(lng)) return fail("缺少经纬度");
		List<Seller> near = new ArrayList<Seller>();
		for (Seller s : data.sellers.values())
			if (ShopData.distance(lat, lng, s.lat, s.lng) <= 10000 && mapProducts(s, r.s("topclass"), r.s("subclass")).size() > 0) near.add(s);
		near.sort(Comparator.comparingDouble(s -> ShopData.distance(lat, lng, s.lat, s.lng)));
		JsonArray a = new JsonArray();
		for (Seller s : near.subList(0, Math.min(20, near.size()))) {
			JsonArray loc = new JsonArray();
			loc.add(s.lng);
			loc.add(s.lat);
			a.add(obj("sellerid", s.id, "location", loc, "title", s.name, "selleraddress", s.addr, "sellerphone", s.phone,
					"products", mapProducts(s, r.s("topclass"), r.s("subclass"))));
		}
		return ok(a);
	}

	private JsonObject mapSeller(int id) {
		Seller s = data.sellers.get(id);
		if (s == null) return fail("商家不存在");
		return ok(obj("sellerid", s.id, "sellerlatitude", s.lat, "sellerlongitude", s.lng, "sellername", s.name,
				"selleraddress", s.addr, "sellerphone", s.phone, "products", mapProducts(s, "", "")));
	}
}
