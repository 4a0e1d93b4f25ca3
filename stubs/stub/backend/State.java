/*
 * Stand-in backend (see BackendServer): its in-memory state. Users, tokens, SMS codes, orders,
 * quotes, special-line orders, money records, bank cards, policies, merchant data and stored files.
 * Other parties (carriers with their cars, ships and lines, open goods, markets, banks, banners,
 * the current release) come from seed.json, read from the class path or from the source tree.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

@SuppressWarnings("unchecked")
class State {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
	static final int PAGE_SIZE = 10;
	static final String[] TIMES = {"add_time", "assign_time", "conclusion_time", "delivery_pay_bond_time", "deposit_time",
			"driver_pay_bond_time", "finish_time", "pay_time", "receive_time", "sended_time", "update_time"};

	final Random random = new Random();
	final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
	final Map<String, String> tokens = new HashMap<>();
	final Map<String, String> sms = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final List<Map<String, Object>> orders = new ArrayList<>(), quotes = new ArrayList<>(), specials = new ArrayList<>(),
			logs = new ArrayList<>(), cashes = new ArrayList<>(), cards = new ArrayList<>(), policies = new ArrayList<>(),
			marketOrders = new ArrayList<>(), news = new ArrayList<>(), applies = new ArrayList<>();
	final Map<String, Map<String, Object>> business = new HashMap<>();
	final Map<String, Object> seed;
	int seq = 100;

	State() {
		seed = loadSeed();
		for (Map<String, Object> u : list(seed, "carriers")) {
			Map<String, Object> user = newUser(s(u.get("phone")), "", "");
			user.putAll(u);
			users.put(s(user.get("id")), user);
		}
		for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("images")).entrySet()) files.put(e.getKey(), png(s(e.getValue())));
		Map<String, Object> version = (Map<String, Object>) seed.get("version");
		// The update file that the release entry names holds a single line of UTF-8 text, not an
		// installable Android package as a real release download would.
		files.put(s(version.get("file")), ("Quariza update package " + s(version.get("version_code"))).getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, Object> loadSeed() {
		try (InputStream in = open()) {
			Map<String, Object> seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
			days(seed);
			return seed;
		} catch (IOException e) {
			throw new IllegalStateException("seed.json of the backend stand-in is missing", e);
		}
	}

	private static InputStream open() throws IOException {
		InputStream in = State.class.getResourceAsStream("seed.json");
		return in != null ? in : new FileInputStream(new File(System.getProperty("quariza.seed", "stubs/stub/backend/seed.json")));
	}

	/** Seed times are written "@day+N": midnight of today plus N days, in seconds. */
	private static Object days(Object o) {
		if (o instanceof Map) for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) e.setValue(days(e.getValue()));
		else if (o instanceof List) for (int i = 0; i < ((List<Object>) o).size(); i++) ((List<Object>) o).set(i, days(((List<Object>) o).get(i)));
		else if (o instanceof String && ((String) o).startsWith("@day")) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			return c.getTimeInMillis() / 1000 + Long.parseLong(((String) o).substring(4)) * 86400;
		}
		return o;
	}

	// ---- users and tokens ----

	Map<String, Object> newUser(String phone, String password, String role) {
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("id", String.valueOf(++seq));
		u.put("phone", phone);
		u.put("password", password);
		u.put("role", role);
		u.put("user_name", "");
		for (String k : new String[]{"avatar", "id_card", "logistics_id", "logistics_name", "logistics_address",
				"logistics_business_license", "logistics_tablets", "logistics_avatar"}) u.put(k, "");
		u.put("status", "0");
		u.put("logistics_status", "0");
		u.put("complete_order", "0");
		for (String k : new String[]{"balance", "bond", "freeze_cash", "freeze_insurance", "income_total", "expend_total", "cash_total"}) u.put(k, "0.00");
		return u;
	}

	Map<String, Object> byPhone(String phone) {
		for (Map<String, Object> u : users.values()) if (phone.equals(u.get("phone"))) return u;
		return null;
	}

	Map<String, Object> user(Object id) {
		Map<String, Object> u = users.get(s(id));
		if (u == null) throw new BackendServer.Fail(1, "用户不存在");
		return u;
	}

	String login(Map<String, Object> u) {
		tokens.values().remove(u.get("id"));
		String token = md5(u.get("id") + ":" + random.nextLong() + ":" + System.nanoTime());
		tokens.put(token, s(u.get("id")));
		return token;
	}

	/** The user as others see it: no password, no token, the money figures as text. */
	static Map<String, Object> pub(Map<String, Object> u) {
		Map<String, Object> v = new LinkedHashMap<>(u);
		v.remove("password");
		v.remove("cars");
		v.remove("ships");
		v.put("freeze", money(d(u.get("freeze_cash")) + d(u.get("freeze_insurance"))));
		return v;
	}

	void add(Map<String, Object> u, String key, double delta) {
		u.put(key, money(d(u.get(key)) + delta));
	}

	/** A money record of the user: income > 0 shows as "+amount". */
	void log(Map<String, Object> u, String type, double amount, boolean income, String remark, String payment) {
		Map<String, Object> l = new LinkedHashMap<>();
		l.put("id", ++seq);
		l.put("user_id", u.get("id"));
		l.put("add_time", now());
		l.put("type", type);
		l.put("amount", money(amount));
		l.put("money", money(amount));
		l.put("income", income ? money(amount) : "0");
		l.put("remark", remark);
		l.put("payment", payment);
		l.put("balance", u.get("balance"));
		logs.add(0, l);
		add(u, income ? "income_total" : "expend_total", amount);
	}

	// ---- files ----

	String store(byte[] data) {
		String name = "u" + (++seq) + "." + (data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P' ? "png"
				: data.length > 3 && data[0] == 'G' && data[1] == 'I' ? "gif" : "jpg");
		files.put(name, data);
		return name;
	}

	static String contentType(byte[] data, String path) {
		if (path.startsWith("download/")) return "application/vnd.android.package-archive";
		if (data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P') return "image/png";
		if (data.length > 3 && data[0] == 'G' && data[1] == 'I') return "image/gif";
		return data.length > 2 && data[0] == (byte) 0xFF && data[1] == (byte) 0xD8 ? "image/jpeg" : "application/octet-stream";
	}

	/** A one-colour placeholder picture for seed images. */
	private static byte[] png(String colour) {
		try {
			BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			g.setColor(Color.decode(colour));
			g.fillRect(0, 0, 64, 32);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- helpers ----

	static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
	}

	static <T> List<T> page(List<T> all, int page) {
		int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	static String s(Object o) {
		if (o == null) return "";
		if (o instanceof Double && (Double) o == Math.rint((Double) o) && !((Double) o).isInfinite()) return String.valueOf(((Double) o).longValue());
		return String.valueOf(o);
	}

	static double d(Object o) {
		try {
			return Double.parseDouble(s(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static long l(Object o) {
		return (long) d(o);
	}

	static int i(Object o) {
		return (int) d(o);
	}

	/** A number as text: "0" when empty or not a number, else as given. */
	static String num(String v) {
		try {
			Double.parseDouble(v);
			return v;
		} catch (NumberFormatException e) {
			return "0";
		}
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	String number(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + (++seq % 1000);
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets a time on an order: the top-level field and its state_list entry. */
	static void stamp(Map<String, Object> o, String key) {
		long t = now();
		o.put(key, t);
		((Map<String, Object>) o.get("state_list")).put(key, String.valueOf(t));
		((Map<String, Object>) o.get("state_list")).put("update_time", String.valueOf(t));
	}

	/** Whether a place filter ("" or 不限/全国 = any) matches a province and city. */
	static boolean place(String prov, String city, Object p, Object c) {
		boolean anyProv = prov.isEmpty() || prov.equals("全国") || prov.equals("不限");
		boolean anyCity = city.isEmpty() || city.equals("不限") || city.equals("全国") || city.equals("市辖区") || city.equals("县");
		return (anyProv || prov.equals(s(p))) && (anyCity || city.equals(s(c)));
	}

	/** A yyyyMMdd filter: the thing must be free by the end of that day. */
	static boolean byDay(String day, Object time) {
		if (day.length() != 8) return true;
		try {
			return l(time) < new SimpleDateFormat("yyyyMMdd", Locale.ROOT).parse(day).getTime() / 1000 + 86400;
		} catch (java.text.ParseException e) {
			return true;
		}
	}
}
