/*
 * Stands in for the calling server (Contants.iServerUrl): the callback-phone service that the app's
 * com.talvomex.sdk TalvomexApi posts raw XML <request> bodies to, at /phoneapi/*.php. It keeps the
 * phone accounts (passwords, balances, points), their callback calls and the recharge cards, seeded
 * from stubs/data/calling.json and changed in memory, and answers XML whose fields sit two levels
 * below the root (<root><body><code>0</code>...</body></root>), as XMLParser reads them.
 */
package stubs.calling;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class CallingServer {
	/** Calls per page of callhistory, as the app's income and expenses screen shows them. */
	private static final int PAGE_SIZE = 10;

	static class Call {
		String callee;
		String starttime;
		int minutes;
	}

	static class Account {
		String number;
		String password;
		BigDecimal balance;
		int integral;
		List<Call> calls = new ArrayList<Call>();
	}

	static class Card {
		String number;
		String password;
		BigDecimal value;
		boolean used;
	}

	static class Seed {
		BigDecimal rate;
		List<Account> accounts;
		List<Card> cards;
	}

	private final HttpServer server;
	/** The charge of one minute of a callback call. */
	private final BigDecimal rate;
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, Card> cards = new HashMap<String, Card>();

	private CallingServer(Seed seed) throws IOException {
		rate = seed.rate;
		for (Account a : seed.accounts) {
			accounts.put(a.number, a);
		}
		for (Card c : seed.cards) {
			cards.put(c.number, c);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/phoneapi/", this::handle);
		server.start();
	}

	/** Starts on a free loopback port with the seed data of stubs/data/calling.json. */
	public static CallingServer start() {
		try (Reader in = Files.newBufferedReader(Paths.get("stubs/data/calling.json"), StandardCharsets.UTF_8)) {
			return new CallingServer(new Gson().fromJson(in, Seed.class));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The value for Contants.iServerUrl. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The account's balance now (for tests: calls, transfers and recharges change it). */
	public synchronized BigDecimal balance(String number) {
		return accounts.get(number).balance;
	}

	/** How many callback calls the account has made. */
	public synchronized int calls(String number) {
		return accounts.get(number).calls.size();
	}

	/** The shop changed this person's number or password: the phone account follows (moved, or made when missing). */
	public synchronized void account(String oldNumber, String number, String password) {
		Account a = accounts.remove(oldNumber);
		if (a == null) {
			a = new Account();
			a.balance = BigDecimal.ZERO;
		}
		a.number = number;
		a.password = password;
		accounts.put(number, a);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring("/phoneapi/".length()).replace(".php", "");
		String answer;
		int status = 200;
		try (InputStream in = ex.getRequestBody()) {
			Map<String, String> req = parse(in.readAllBytes());
			synchronized (this) {
				answer = answer(name, req);
			}
			if (answer == null) {
				status = 404;
			}
		} catch (Exception e) {
			answer = null;
			status = 400;
		}
		byte[] out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The elements of the <request> document, by name. */
	private static Map<String, String> parse(byte[] body) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(body)).getDocumentElement();
		Map<String, String> req = new HashMap<String, String>();
		NodeList nodes = root.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				req.put(n.getNodeName(), n.getTextContent().trim());
			}
		}
		return req;
	}

	private String answer(String name, Map<String, String> req) {
		switch (name) {
		case "bangdinghaoma":
			return bind(req.get("msisdn"), req.get("password"));
		case "validate":
			return validate(req.get("msisdn"), req.get("password"));
		case "query":
			return query(req.get("account"));
		case "call":
			return call(req.get("account"), req.get("callnumber"));
		case "callhistory":
			return history(req.get("account"), req.get("password"), req.get("page"));
		case "chongzhi":
			return rechargeCard(req.get("account"), req.get("ka_number"), req.get("ka_password"));
		case "chongzhi2":
			return addBalance(req.get("account"), req.get("ka_balance"));
		case "deduction":
			return deduct(req.get("account"), req.get("ka_balance"));
		case "changepassword":
			return changePassword(req.get("account"), req.get("password"), req.get("newpassword"));
		default:
			return null;
		}
	}

	/** Login and the first step of registering: 0 the password fits, 1 the number is not bound yet, -1 a wrong password. */
	private String bind(String msisdn, String password) {
		Account a = accounts.get(msisdn);
		if (a == null) {
			return reply("code", "1", "msg", "第一次绑定");
		}
		return a.password.equals(password) ? reply("code", "0", "msg", "成功") : reply("code", "-1", "msg", "密码错误");
	}

	/** Binds a new number with its password (the second step of registering). */
	private String validate(String msisdn, String password) {
		if (msisdn == null || msisdn.isEmpty() || password == null || password.isEmpty()) {
			return reply("code", "-1", "msg", "失败");
		}
		Account a = accounts.get(msisdn);
		if (a == null) {
			a = new Account();
			a.number = msisdn;
			a.password = password;
			a.balance = BigDecimal.ZERO;
			accounts.put(msisdn, a);
		} else if (!a.password.equals(password)) {
			return reply("code", "-1", "msg", "密码错误");
		}
		return reply("code", "0", "msg", "成功");
	}

	private String query(String account) {
		Account a = accounts.get(account);
		if (a == null) {
			return reply("code", "-1", "msg", "号码没有绑定");
		}
		return reply("code", "0", "balance", money(a.balance), "integral", String.valueOf(a.integral));
	}

	/** A callback call: the first minute is charged when the call is set up. */
	private String call(String account, String callee) {
		Account a = accounts.get(account);
		if (a == null) {
			return reply("code", "-11", "message", "号码没有绑定");
		}
		if (callee == null || callee.isEmpty()) {
			return reply("code", "-2", "message", "被叫号码为空");
		}
		if (a.balance.compareTo(rate) < 0) {
			return reply("code", "-4", "message", "余额不足，请充值！");
		}
		Call c = new Call();
		c.callee = callee;
		c.starttime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		c.minutes = 1;
		a.calls.add(c);
		a.balance = a.balance.subtract(rate);
		return reply("code", "0", "message", "呼叫成功，请等待回拨");
	}

	/** One page (from 1) of the account's calls, newest first, then the page count; the account's password must fit. */
	private String history(String account, String password, String page) {
		Account a = accounts.get(account);
		if (a == null || !a.password.equals(password)) {
			return reply("code", "-1", "totalpage", "0");
		}
		int total = Math.max(1, (a.calls.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		int p = Math.max(Integer.parseInt(page), 1);
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><body><code>0</code><calls>");
		for (int i = (p - 1) * PAGE_SIZE; i < Math.min(p * PAGE_SIZE, a.calls.size()); i++) {
			Call c = a.calls.get(a.calls.size() - 1 - i);
			sb.append("<call><callnumber>").append(esc(c.callee)).append("</callnumber><starttime>").append(c.starttime)
					.append("</starttime><cost>").append(money(rate.multiply(BigDecimal.valueOf(c.minutes))))
					.append("</cost></call>");
		}
		return sb.append("</calls><totalpage>").append(total).append("</totalpage></body></root>").toString();
	}

	/** A recharge card: 1 and the value added when the card is known, its password fits and it is unused. */
	private String rechargeCard(String account, String number, String password) {
		Account a = accounts.get(account);
		Card c = cards.get(number);
		if (a == null) {
			return reply("code", "-11", "msg", "号码没有绑定");
		} else if (c == null) {
			return reply("code", "-7", "msg", "卡不存在");
		} else if (!c.password.equals(password)) {
			return reply("code", "-5", "msg", "卡密码不对");
		} else if (c.used) {
			return reply("code", "-6", "msg", "该卡已经被充值");
		}
		c.used = true;
		a.balance = a.balance.add(c.value);
		return reply("code", "1", "msg", "充值成功，到账" + money(c.value) + "元", "balance", money(c.value));
	}

	/** Adds an amount to the account (the receiving half of a transfer): 1 on success. */
	private String addBalance(String account, String amount) {
		Account a = accounts.get(account);
		BigDecimal v = amount(amount);
		if (a == null) {
			return reply("code", "-11", "msg", "号码没有绑定");
		} else if (v == null) {
			return reply("code", "-1", "msg", "金额错误");
		}
		a.balance = a.balance.add(v);
		return reply("code", "1", "msg", "充值成功");
	}

	/** Takes an amount off the account when its balance covers it: 0, otherwise -1. */
	private String deduct(String account, String amount) {
		Account a = accounts.get(account);
		BigDecimal v = amount(amount);
		if (a == null || v == null) {
			return reply("code", "-1", "msg", "失败");
		} else if (a.balance.compareTo(v) < 0) {
			return reply("code", "-1", "msg", "余额不足");
		}
		a.balance = a.balance.subtract(v);
		return reply("code", "0", "msg", "成功");
	}

	private String changePassword(String account, String password, String newPassword) {
		Account a = accounts.get(account);
		if (a == null) {
			return reply("code", "-11", "msg", "号码没有绑定");
		} else if (!a.password.equals(password)) {
			return reply("code", "-10", "msg", "用户密码错误");
		} else if (newPassword == null || newPassword.isEmpty()) {
			return reply("code", "-1", "msg", "失败");
		}
		a.password = newPassword;
		return reply("code", "0", "msg", "成功");
	}

	/** A positive amount, or null. */
	private static BigDecimal amount(String s) {
		try {
			BigDecimal v = new BigDecimal(s.trim());
			return v.signum() > 0 ? v : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** <root><body> holding the given name/value pairs. */
	private static String reply(String... pairs) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><body>");
		for (int i = 0; i < pairs.length; i += 2) {
			sb.append('<').append(pairs[i]).append('>').append(esc(pairs[i + 1])).append("</").append(pairs[i]).append('>');
		}
		return sb.append("</body></root>").toString();
	}
}
