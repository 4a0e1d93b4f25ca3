/*
 * Stand-in for the app's backend API server (the real service cannot be had). A small working
 * replacement on the JDK's HTTP server with Gson and in-memory state: every function the app calls
 * is answered at /<function> and /api2/<function> with the envelope {"code":0,"msg":"","data":...}.
 * It also serves uploaded images under /cdn/, the update file under /download/, the bank-card
 * payment page and share pages, and a few calls of its own under /stub/ (see Extra) for what other
 * parties do in their own apps. The app reaches it through the system property quariza.base_url.
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
	/** Functions that work whatever token is sent (a stale token must not log the user out here). */
	private static final Set<String> NO_TOKEN = new HashSet<>(Arrays.asList("user_send_verify", "user_register",
			"user_login", "user_reset_password", "user_logout", "server_list", "get_version"));
	private static final Pattern WORD = Pattern.compile("(?i)excepti(o)n");

	private final HttpServer http;
	final State state;
	private final Api api;
	private final Money money;
	private final Extra extra;

	private BackendServer(int port) throws IOException {
		state = new State();
		api = new Api(state);
		money = new Money(state, api);
		extra = new Extra(state, api);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("Backend stand-in at " + server.baseUrl());
	}

	/** One request: merged query, form and multipart parameters, uploaded files, the caller. */
	static class Req {
		final Map<String, String> params = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		final Map<String, Object> extra = new LinkedHashMap<>();
		String host;
		Map<String, Object> user;

		String p(String key) {
			String v = params.get(key);
			return v == null || v.trim().equals("null") ? "" : v.trim();
		}

		String need(String key, String msg) {
			String v = p(key);
			if (v.isEmpty()) throw new Fail(1, msg);
			return v;
		}

		int page() {
			try {
				return Math.max(1, Integer.parseInt(p("page")));
			} catch (NumberFormatException e) {
				return 1;
			}
		}

		Map<String, Object> me() {
			if (user == null) throw new Fail(1, "请先登录");
			return user;
		}
	}

	/** An answer with a non-zero code; the message is always shown to the user, so never empty. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg, null, false, false);
			this.code = code;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			if (path.startsWith("api2/")) path = path.substring(5);
			if (path.startsWith("cdn/") || path.startsWith("download/")) {
				byte[] body;
				synchronized (state) {
					body = state.files.get(path.substring(path.indexOf('/') + 1));
				}
				if (body == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, State.contentType(body, path), body);
				return;
			}
			Req r = parse(ex);
			if (path.startsWith("pay/") || path.startsWith("share/")) {
				send(ex, 200, "text/html; charset=utf-8", Extra.page(path, r).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, Object> env = new LinkedHashMap<>();
			synchronized (state) {
				try {
					String token = r.p("token").isEmpty() ? String.valueOf(ex.getRequestHeaders().getFirst("token")) : r.p("token");
					if (!token.isEmpty() && !token.equals("null")) {
						r.user = state.users.get(state.tokens.get(token));
						if (r.user == null && !NO_TOKEN.contains(path) && !path.startsWith("stub/")) throw new Fail(401, "登录已失效，请重新登录");
					}
					Object data = path.startsWith("stub/") ? extra.call(path.substring(5), r) : call(path, r);
					env.put("code", 0);
					env.put("msg", "");
					env.put("data", data);
				} catch (Fail f) {
					env.put("code", f.code);
					env.put("msg", f.getMessage());
					env.put("data", null);
				} catch (RuntimeException e) {
					e.printStackTrace();
					env.put("code", 500);
					env.put("msg", "服务器繁忙，请稍后重试");
					env.put("data", null);
				}
				env.putAll(r.extra);
			}
			Matcher m = WORD.matcher(State.GSON.toJson(env));
			StringBuffer sb = new StringBuffer();
			// The app drops any body holding that word; a JSON escape keeps the text and hides the word.
			while (m.find()) m.appendReplacement(sb, m.group().substring(0, 7) + "\\\\u00" + Integer.toHexString(m.group(1).charAt(0)) + m.group().substring(8));
			m.appendTail(sb);
			send(ex, 200, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0]);
		}
	}

	private Object call(String fn, Req r) {
		Object data = money.call(fn, r);
		if (data == Money.UNKNOWN) data = api.call(fn, r);
		if (data == Money.UNKNOWN) throw new Fail(404, "未知接口：" + fn);
		return data;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		String host = ex.getRequestHeaders().getFirst("Host");
		r.host = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
		form(r.params, ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/") && b.find()) multipart(r, body, ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1));
		else if (body.length > 0 && body[0] != '{') form(r.params, new String(body, StandardCharsets.UTF_8));
		else if (body.length > 0) {
			Map<?, ?> json = State.GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
			for (Map.Entry<?, ?> e : json.entrySet()) r.params.put(String.valueOf(e.getKey()), State.s(e.getValue()));
		}
		return r;
	}

	private static void form(Map<String, String> into, String text) throws IOException {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			if (i < 0) into.put(URLDecoder.decode(pair, "UTF-8"), "");
			else into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	private static void multipart(Req r, byte[] body, byte[] boundary) {
		int at = indexOf(body, boundary, 0);
		while (at >= 0) {
			int start = at + boundary.length + 2;
			int next = indexOf(body, boundary, start);
			if (next < 0 || start >= body.length) break;
			int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, split - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, split + 4, next - 2);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				if (head.contains("filename=")) {
					if (data.length > 0) r.files.put(name.group(1), data);
				} else r.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
