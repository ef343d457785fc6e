// Stands in for the app's shop server (HttpConnectDispose.url): a small working replacement on 127.0.0.1.
// Form POSTs keyed by mod/code/op answer {"status":"ok"|"failed","result":...}; accountapi/login sets the
// session cookie; index/appversion is a GET. The data is seeded from stubs/data/shop.json (ShopData).
package stubs.shop;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ShopServer {

	static final String COOKIE = "JJHSID";
	private static final Pattern SID = Pattern.compile(COOKIE + "=([0-9a-f]+)");
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** Told when a number or password changes here; the host links it to the calling server's account. */
	public interface AccountLink {
		void changed(String oldPhone, String phone, String password);
	}

	/** The operator's other account base (set by the host); null when there is none. */
	public AccountLink link;

	final ShopData data;
	private final HttpServer http;
	private final String base;
	private final ShopCatalog catalog;
	private final ShopAccount account;

	private ShopServer() throws Exception {
		data = new ShopData();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		catalog = new ShopCatalog(this);
		account = new ShopAccount(this, catalog);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Loads the seed and serves on a free loopback port. */
	public static ShopServer start() throws Exception {
		return new ShopServer();
	}

	/** The base address to put in HttpConnectDispose.url (no query string). */
	public String url() {
		return base;
	}

	/** The last verification code "sent" to this number, as the phone would show it; null if none. */
	public synchronized String sentCode(String phone) {
		return data.sent.get(phone);
	}

	/** The refund reasons the app last sent for this account's order (submit_refund); null if none. */
	public synchronized String refundReasons(String phone, String orderId) {
		for (ShopData.Order o : data.accounts.get(phone).orders) if (String.valueOf(o.id).equals(orderId)) return o.reasons;
		return null;
	}

	/** The version code index/appversion offers (the seed has one newer than the app's). */
	public synchronized void setVersionCode(int versionCode) {
		data.versionCode = String.valueOf(versionCode);
	}

	/** The feedback received (content, phone, email, the sender's account phone), oldest first. */
	public synchronized java.util.List<String[]> feedback() {
		return new java.util.ArrayList<String[]>(data.feedback);
	}

	String imageUrl(String name) {
		return base + "img/" + name + ".png";
	}

	/** One request: its form, and the account of its session cookie (null when there is none). */
	static class Req {
		final Map<String, String> p;
		final String sid;
		final ShopData.Account user;
		String setCookie;

		Req(Map<String, String> p, String sid, ShopData.Account user) {
			this.p = p;
			this.sid = sid;
			this.user = user;
		}

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double d(String k, double def) {
			try {
				return Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	static JsonObject ok(Object result) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "ok");
		o.add("result", json(result));
		return o;
	}

	static JsonObject fail(String text) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "failed");
		o.addProperty("result", text);
		return o;
	}

	static JsonElement json(Object v) {
		if (v instanceof JsonElement) return (JsonElement) v;
		if (v instanceof Number) return new JsonPrimitive((Number) v);
		if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
		return new JsonPrimitive(v == null ? "" : v.toString());
	}

	/** {k1: v1, k2: v2, ...} */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
		return o;
	}

	/** One page (1-based) of a list. */
	static <T> java.util.List<T> page(java.util.List<T> all, Req r) {
		int size = Math.max(1, r.i("numperpage", 10)), page = Math.max(1, r.i("page", 1));
		int from = Math.min(all.size(), (page - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	static JsonArray arr(Iterable<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) a.add(e);
		return a;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", png(path.substring(5)));
				return;
			}
			if (path.startsWith("/download/")) {
				send(ex, 200, "application/vnd.android.package-archive",
						("update package, version " + data.versionCode).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> p = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
			JsonObject answer;
			String cookie = null;
			synchronized (this) {
				String sid = sid(ex.getRequestHeaders().getFirst("Cookie"));
				Req r = new Req(p, sid, sid == null ? null : data.sessions.get(sid));
				answer = route(r);
				cookie = r.setCookie;
			}
			if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + cookie + "; Path=/");
			send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String sid(String cookie) {
		Matcher m = cookie == null ? null : SID.matcher(cookie);
		return m != null && m.find() ? m.group(1) : null;
	}

	private JsonObject route(Req r) {
		String mod = r.s("mod"), code = r.s("code");
		if (mod.equals("index") && code.equals("appversion")) {
			JsonObject v = data.seed.getAsJsonObject("version");
			return ok(obj("versionCode", data.versionCode, "message", v.get("message").getAsString(),
					"url", base + "download/" + v.get("file").getAsString()));
		}
		JsonObject a = catalog.answer(mod, code, r);
		if (a == null) a = account.answer(mod, code, r);
		return a != null ? a : fail("未知的请求: " + mod + "/" + code);
	}

	private static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** A plain placeholder picture, one colour per name. */
	private static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x808080 | (name.hashCode() & 0x7f7f7f)));
		g.fillRect(0, 0, 120, 90);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) out.write(b, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
