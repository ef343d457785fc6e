package cn.com.raltetro.jjh.serverframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.dy.util.HttpConnectDispose;
import cn.com.raltetro.jjh.app.App;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskUtilsTest {
	private HttpServer server;
	/** The Cookie header of each request, in order. */
	private final List<String> cookies = Collections.synchronizedList(new ArrayList<String>());

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void theLoginAnswersCookieIsSentWithTheNextRequest() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				cookies.add(ex.getRequestHeaders().getFirst("Cookie"));
				ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=s" + cookies.size() + "; path=/");
				byte[] body = "{\"status\":\"ok\",\"result\":\"\"}".getBytes("UTF-8");
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		server.start();
		HttpConnectDispose.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

		post("login", true);
		post("ucenter", false);
		post("checkscore", false);

		// Only the login answer's cookie is kept; the later answers' cookies are not saved.
		assertEquals("", cookies.get(0));
		assertEquals("PHPSESSID=s1", cookies.get(1));
		assertEquals("PHPSESSID=s1", cookies.get(2));
	}

	private void post(String code, boolean isCookie) throws InterruptedException {
		final String[] answer = new String[1];
		HashMap<String, Object> map = MapUtils.getHashMapNoAc(new String[] { "mod", "code" },
				new Object[] { "accountapi", code });
		new AsyncTaskUtils(App.getInstance()).doAsync(map, new AsyncTaskUtils.ICallBack() {
			public void onSuccess(String result) {
				answer[0] = result;
			}

			public void onFailed(String msg) {
				answer[0] = msg;
			}
		}, isCookie, null, null);
		for (int i = 0; i < 500 && answer[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("{\"status\":\"ok\",\"result\":\"\"}", answer[0]);
	}
}
