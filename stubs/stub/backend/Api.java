/*
 * Stand-in backend (see BackendServer): accounts, car and ship orders with quotes, empty cars,
 * ships and special lines, special-line orders and bids, the agent's goods, the merchant (market)
 * functions and the server settings.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.backend.BackendServer.Fail;
import stub.backend.BackendServer.Req;

import static stub.backend.State.d;
import static stub.backend.State.i;
import static stub.backend.State.l;
import static stub.backend.State.list;
import static stub.backend.State.num;
import static stub.backend.State.page;
import static stub.backend.State.place;
import static stub.backend.State.s;

@SuppressWarnings("unchecked")
class Api {
	private static final String[] ORDER_TEXT = {"transport_mode", "goods_name", "goods_type", "begin_province", "begin_city",
			"begin_area", "begin_place", "end_province", "end_city", "end_area", "end_place", "loading_timeslot", "receiver_name",
			"receiver_phone", "payment_method", "is_insurance", "car_type", "message", "ship_type", "inlet_height", "is_directiona",
			"dir_match_user_id", "dir_match_phone", "dir_match_name"};
	private static final String[] ORDER_NUM = {"meter", "meter_ton", "meter_kg", "meter_bulks", "car_length", "deposit_amount"};
	private static final String[] SPECIAL_TEXT = {"goods_name", "fetch_province", "fetch_city", "fetch_area", "fetch_address",
			"fetch_name", "fetch_contact", "fetch_timeslot", "receiver_province", "receiver_city", "receiver_area", "receiver_name",
			"receiver_contact", "receiver_address", "delivery_timeslot"};
	private static final String[] LINE_COPY = {"begin_province", "begin_city", "begin_area", "begin_place", "end_province",
			"end_city", "end_area", "end_place", "begin_lat", "begin_lng", "end_lat", "end_lng", "price_ton", "price_cube", "price_kg",
			"start_price", "departure_time", "transit_time", "start_contact_name", "start_contact_way", "start_contact_tel",
			"end_contact_name", "end_contact_way", "end_contact_tel", "carry_area", "carry_price", "delivery_area", "delivery_price"};

	private final State st;

	Api(State st) {
		this.st = st;
	}

	Object call(String fn, Req r) {
		switch (fn) {
			// ---- accounts ----
			case "user_send_verify": {
				String phone = r.need("phone", "请输入手机号");
				if (!phone.matches("1\\d{10}")) throw new Fail(1, "请输入正确的手机号码");
				boolean known = st.byPhone(phone) != null;
				if (r.p("verifyType").equals("1") && known) throw new Fail(1, "该手机号已注册");
				if (r.p("verifyType").equals("2") && !known) throw new Fail(1, "该手机号尚未注册");
				String code = String.format("%06d", st.random.nextInt(1000000));
				st.sms.put(phone, code);
				// Nothing is sent to the phone. The six-digit code is only printed to the server's
				// standard output, so it must be read from there to finish registering or
				// resetting a password.
				System.out.println("SMS code for " + phone + ": " + code);
				return null;
			}
			case "user_register": {
				String phone = r.need("phone", "请输入手机号");
				String password = r.need("password", "请输入密码");
				if (st.byPhone(phone) != null) throw new Fail(1, "该手机号已注册");
				checkCode(phone, r.p("verify"));
				Map<String, Object> u = st.newUser(phone, password, r.p("role"));
				u.put("referee", r.p("referee"));
				st.users.put(s(u.get("id")), u);
				return self(u, st.login(u));
			}
			case "user_login": {
				Map<String, Object> u = st.byPhone(r.need("phone", "请输入手机号"));
				if (u == null || s(u.get("password")).isEmpty() || !s(u.get("password")).equalsIgnoreCase(r.p("password")))
					throw new Fail(1, "手机号或密码错误");
				return self(u, st.login(u));
			}
			case "user_reset_password": {
				Map<String, Object> u = st.byPhone(r.need("phone", "请输入手机号"));
				if (u == null) throw new Fail(1, "该手机号尚未注册");
				String password = r.need("password", "请输入密码");
				checkCode(s(u.get("phone")), r.p("verify"));
				u.put("password", password);
				st.tokens.values().remove(u.get("id"));
				return null;
			}
			case "user_logout":
				st.tokens.remove(r.p("token"));
				return null;
			case "user":
				return self(r.me(), r.p("token"));
			case "user_validate": {
				Map<String, Object> u = r.me();
				u.put("user_name", r.need("user_name", "请先填充信息"));
				u.put("id_card", r.need("id_card", "请先填充信息"));
				u.put("status", "1");
				return null;
			}
			case "user_upavatar": {
				Map<String, Object> u = r.me();
				if (!r.files.containsKey("avatar")) throw new Fail(1, "请选择图片");
				u.put("avatar", st.store(r.files.get("avatar")));
				return map("path", u.get("avatar"));
			}
			case "user_add_logistics":
			case "user_edit_logistics": {
				Map<String, Object> u = r.me();
				boolean add = fn.equals("user_add_logistics");
				if (add) {
					r.need("name", "请先填写公司信息");
					r.need("address", "请先填写公司信息");
					if (!r.files.containsKey("avatar")) throw new Fail(1, "请先选择公司名片或牌匾");
					u.put("logistics_id", String.valueOf(++st.seq));
				} else if (s(u.get("logistics_id")).isEmpty() || !s(u.get("logistics_id")).equals(r.p("logistics_id"))) {
					throw new Fail(1, "公司信息不存在");
				}
				if (!r.p("name").isEmpty()) u.put("logistics_name", r.p("name"));
				if (!r.p("address").isEmpty()) u.put("logistics_address", r.p("address"));
				if (r.files.containsKey("avatar")) {
					u.put("logistics_avatar", st.store(r.files.get("avatar")));
					u.put("logistics_tablets", u.get("logistics_avatar"));
				}
				if (r.files.containsKey("business_license")) u.put("logistics_business_license", st.store(r.files.get("business_license")));
				u.put("logistics_status", "1");
				return company(u);
			}
			case "user_logistics":
				return company(r.me());

			// ---- car and ship orders ----
			case "car_deliver":
			case "ship_deliver":
				return deliver(r, fn.equals("car_deliver") ? "car" : "water");
			case "deliver_matching": {
				String name = r.need("search_name", "请输入搜索关键词");
				List<Map<String, Object>> out = new ArrayList<>();
				for (Map<String, Object> u : st.users.values()) {
					boolean hit;
					if (r.p("match_mode").equals("1")) hit = s(u.get("logistics_name")).contains(name);
					else if (r.p("search_type").equals("2")) hit = list(u, "ships").stream().anyMatch(x -> name.equals(x.get("ship_number")));
					else hit = name.equals(u.get("phone"));
					if (hit && u != r.user) out.add(map("user_id", u.get("id"), "user_name", u.get("user_name"), "user_phone", u.get("phone"),
							"logistics_name", u.get("logistics_name"), "user_complete_order", s(u.get("complete_order"))));
				}
				return out;
			}
			case "buyer_order_list": {
				Map<String, Object> me = r.me();
				String type = r.p("type");
				List<Map<String, Object>> out = new ArrayList<>();
				for (Map<String, Object> o : st.orders) {
					int status = i(o.get("status"));
					if (!s(o.get("user_id")).equals(me.get("id")) || !o.get("transport_mode").equals(mode(r))) continue;
					if (type.equals("4") ? i(o.get("types")) == 1 : type.equals("1") ? status == 1
							: type.equals("2") ? status >= 2 && status <= 6 : status == 0 || status >= 7) out.add(o);
				}
				return page(out, r.page());
			}
			case "receiver_order_list": {
				Map<String, Object> me = r.me();
				List<Map<String, Object>> out = new ArrayList<>();
				for (Map<String, Object> o : st.orders)
					if (me.get("phone").equals(o.get("receiver_phone")) && o.get("transport_mode").equals(mode(r)) && i(o.get("status")) >= 2 && i(o.get("status")) <= 7) out.add(o);
				return page(out, r.page());
			}
			case "buyer_details":
				return seen(r, r.need("order_number", "订单不存在"));
			case "order_quote_list": {
				Map<String, Object> o = own(r, r.p("order_number"));
				return page(sort(quotesOf("order_number", o.get("order_number")), r.p("sort")), r.page());
			}
			case "order_conclusion": {
				Map<String, Object> o = own(r, r.p("order_number"));
				if (i(o.get("status")) != 1) throw new Fail(1, "该订单已缔结或已取消");
				Map<String, Object> q = quote("order_number", o.get("order_number"), r.p("quote_id"));
				driver(o, st.user(q.get("user_id")));
				o.put("amount", q.get("quote"));
				o.put("delivery_bond", q.get("bond"));
				o.put("driver_bond", q.get("driver_bond"));
				State.stamp(o, "conclusion_time");
				o.put("status", "car".equals(o.get("transport_mode")) && (d(q.get("bond")) > 0 || d(q.get("driver_bond")) > 0) ? 3 : 4);
				return null;
			}
			case "get_quote_user_info":
			case "specialline_quote_user_info": {
				Map<String, Object> u = new LinkedHashMap<>(State.pub(st.user(r.need("quote_user_id", "报价方不存在"))));
				List<Map<String, Object>> cars = new ArrayList<>();
				for (Map<String, Object> c : list(st.user(u.get("id")), "cars")) cars.add(car(st.user(u.get("id")), c));
				u.put("car_info", cars);
				return u;
			}
			case "car_list": {
				Map<String, Object> u = st.user(r.need("query_user_id", "用户不存在"));
				List<Map<String, Object>> cars = new ArrayList<>();
				for (Map<String, Object> c : list(u, "cars")) cars.add(car(u, c));
				return page(cars, r.page());
			}
			case "order_change_status": {
				Map<String, Object> o = own(r, r.p("order_number"));
				int status = i(o.get("status"));
				String method = s(o.get("payment_method"));
				if (status == 5) {
					if (method.equals("1") && "car".equals(o.get("transport_mode")) && l(o.get("pay_time")) == 0) throw new Fail(1, "请先支付运费");
					State.stamp(o, "sended_time");
					o.put("status", 6);
				} else if (status == 6) {
					if (method.equals("2") && l(o.get("pay_time")) == 0) throw new Fail(1, "请先支付运费");
					State.stamp(o, "receive_time");
					State.stamp(o, "finish_time");
					o.put("status", 7);
					settleBonds(o, true);
					Map<String, Object> dr = st.user(o.get("driver_id"));
					dr.put("complete_order", String.valueOf(i(dr.get("complete_order")) + 1));
				} else throw new Fail(1, "订单状态已变化，请刷新");
				return null;
			}
			case "order_cancel": {
				Map<String, Object> o = own(r, r.p("order_number"));
				int status = i(o.get("status"));
				if (status == 1) o.put("status", 0);
				else if (status >= 2 && status <= 6) {
					// Cancelling after the bonds are settled breaches the contract: the shipper's bond goes to the carrier.
					boolean breach = r.p("state").equals("1");
					settleBonds(o, !breach);
					o.put("status", breach ? 8 : 0);
				} else throw new Fail(1, "订单已结束，无法取消");
				State.stamp(o, "update_time");
				return null;
			}
			case "buyer_reset_shelves": {
				Map<String, Object> o = own(r, r.p("order_number"));
				if (i(o.get("status")) < 2 || i(o.get("status")) > 4 || l(o.get("deposit_time")) > 0) throw new Fail(1, "该订单无法重新发货");
				st.quotes.removeIf(q -> o.get("order_number").equals(q.get("order_number")));
				o.putAll(driver(new LinkedHashMap<>(), null));
				o.put("amount", "0");
				o.put("quote_count", 0);
				o.put("quote_min", "0");
				o.put("status", 1);
				State.stamp(o, "update_time");
				return null;
			}

			// ---- listings of other parties ----
			case "car_empty_list": {
				List<Map<String, Object>> out = new ArrayList<>();
				if (r.p("report_type").equals("3")) {
					// The special lines here, like the empty cars, goods, near cars, markets and
					// banners below, are only read from st.seed. No call in this class adds to or
					// removes from those seed lists.
					for (Map<String, Object> line : list(st.seed, "lines")) {
						Map<String, Object> b = line(line);
						String mode = r.p("delivery_mode");
						if (place(r.p("begin_province"), r.p("begin_city"), b.get("begin_province"), b.get("begin_city"))
								&& place(r.p("end_province"), r.p("end_city"), b.get("end_province"), b.get("end_city"))
								&& (mode.isEmpty() || mode.equals("1") || mode.equals(s(b.get("delivery_mode"))))
								&& (r.p("logistics_name").isEmpty() || r.p("logistics_name").equals(b.get("logistics_name")))) out.add(b);
					}
					if (!r.p("sort").isEmpty()) out.sort(Comparator.comparingDouble(b -> d(b.get(r.p("sort")))));
				} else {
					for (Map<String, Object> e : list(st.seed, "empty_cars")) {
						Map<String, Object> b = emptyCar(e);
						boolean route = false;
						for (Map<String, Object> a : list(b, "addrs"))
							route |= place(r.p("begin_province"), r.p("begin_city"), a.get("begin_province"), a.get("begin_city"))
									&& place(r.p("end_province"), r.p("end_city"), a.get("end_province"), a.get("end_city"));
						double from = d(r.p("start_car_length")), to = d(r.p("end_car_length")), len = d(b.get("car_length"));
						if (route && State.byDay(r.p("empty_time"), b.get("empty_time"))
								&& (r.p("car_type").isEmpty() || r.p("car_type").equals(b.get("car_type")))
								&& (to <= 0 || len >= from && len <= to)) out.add(b);
					}
				}
				return page(out, r.page());
			}
			case "get_empty_car": {
				String cer = r.need("cer_id", "信息不存在");
				r.extra.put("share_url", r.host + "share/" + cer);
				for (Map<String, Object> e : list(st.seed, "empty_cars")) if (cer.equals(s(e.get("cer_id")))) return emptyCar(e);
				for (Map<String, Object> e : list(st.seed, "lines")) if (cer.equals(s(e.get("cer_id")))) return line(e);
				throw new Fail(1, "信息不存在");
			}
			case "ship_empty_list": {
				List<Map<String, Object>> out = new ArrayList<>();
				double min = d(r.p("min_tonnage")), max = r.p("max_tonnage").isEmpty() ? Double.MAX_VALUE : d(r.p("max_tonnage"));
				for (Map<String, Object> u : st.users.values())
					for (Map<String, Object> sh : list(u, "ships")) {
						Map<String, Object> b = ship(u, sh);
						if (s(b.get("empty_ship_start")).contains(r.p("start_address")) && d(b.get("tonnage")) >= min && d(b.get("tonnage")) <= max
								&& State.byDay(r.p("empty_date"), b.get("empty_ship_date"))) out.add(b);
					}
				return page(out, r.page());
			}
			case "search_logistics_name": {
				Set<String> names = new LinkedHashSet<>();
				for (Map<String, Object> line : list(st.seed, "lines")) {
					String name = s(st.user(line.get("user_id")).get("logistics_name"));
					if (!r.p("logistics_name").isEmpty() && name.contains(r.p("logistics_name"))) names.add(name);
				}
				List<Map<String, Object>> out = new ArrayList<>();
				for (String n : names) out.add(map("id", out.size() + 1, "logistics_name", n, "name", n));
				return out;
			}
			case "view_near_car": {
				List<Map<String, Object>> out = new ArrayList<>();
				double lat = d(r.p("lat")), lng = d(r.p("lng"));
				for (Map<String, Object> c : list(st.seed, "near_cars")) {
					String status = r.p("drive_status"), len = r.p("car_length");
					if (!status.isEmpty() && !status.equals("999") && !status.equals(s(c.get("drive_status")))) continue;
					if (!len.isEmpty() && !len.equals("0") && (len.equals("9999") ? d(c.get("car_length")) > 0 : d(len) != d(c.get("car_length")))) continue;
					if (!r.p("car_type").isEmpty() && !r.p("car_type").equals(c.get("car_type"))) continue;
					if (!r.p("car_plate").isEmpty() && !s(c.get("car_plate")).contains(r.p("car_plate"))) continue;
					Map<String, Object> b = new LinkedHashMap<>(c);
					double km = 6371 * 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(Math.toRadians(d(c.get("lat")) - lat) / 2), 2)
							+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(d(c.get("lat")))) * Math.pow(Math.sin(Math.toRadians(d(c.get("lng")) - lng) / 2), 2)));
					b.put("km", km);
					b.put("distance", String.format(java.util.Locale.ROOT, "%.1f公里", km));
					out.add(b);
				}
				out.sort(Comparator.comparingDouble(b -> d(b.get("km"))));
				return out;
			}
			case "apply_view_near_car": {
				Map<String, Object> a = new LinkedHashMap<>(r.params);
				a.remove("token");
				a.put("user_id", r.me().get("id"));
				a.put("check_status", "0");
				st.applies.add(a);
				return null;
			}

			// ---- special lines ----
			case "confirm_specialline_order":
			case "bidding_specialline_order":
				return special(r, fn.startsWith("bidding"));
			case "buyer_specialline_order_list": {
				Map<String, Object> me = r.me();
				String status = r.p("status");
				List<Map<String, Object>> out = new ArrayList<>();
				for (Map<String, Object> o : st.specials) {
					int state = i(o.get("state"));
					boolean bidding = i(o.get("is_bidding")) == 1;
					if (!s(o.get("user_id")).equals(me.get("id"))) continue;
					if (status.equals("1") ? bidding && state == 1 : status.equals("2") ? !bidding && state == 1
							: status.equals("3") ? state == 2 || state == 3 || state == 5 : state == 0 || state == 4) out.add(o);
				}
				return page(out, r.page());
			}
			case "specialline_quote_list": {
				Map<String, Object> o = ownSpecial(r, r.p("nid"));
				return page(sort(quotesOf("nid", o.get("nid")), r.p("sort")), r.page());
			}
			case "specialline_order_conclusion": {
				Map<String, Object> o = ownSpecial(r, r.p("nid"));
				if (i(o.get("is_bidding")) != 1 || i(o.get("state")) != 1) throw new Fail(1, "该订单已缔结或已取消");
				Map<String, Object> q = quote("nid", o.get("nid"), r.p("quote_id"));
				for (Map<String, Object> line : list(st.seed, "lines"))
					if (s(line.get("cer_id")).equals(s(q.get("cer_id")))) for (String k : LINE_COPY) o.put(k, s(line.get(k)));
				o.put("id", i(q.get("cer_id")));
				o.putAll(driver(new LinkedHashMap<>(), st.user(q.get("user_id"))));
				o.put("freight_price", q.get("quote"));
				o.put("is_bidding", 0);
				o.put("state", 5);
				o.put("update_time", State.now());
				return null;
			}
			case "get_specialline_order": {
				for (Map<String, Object> o : st.specials)
					if (s(o.get("so_id")).equals(r.p("so_id")) && s(o.get("user_id")).equals(r.me().get("id"))) return o;
				throw new Fail(1, "订单不存在");
			}
			case "change_specialline_order_state": {
				Map<String, Object> o = ownSpecial(r, r.p("nid"));
				int state = i(o.get("state"));
				String to = r.p("state");
				if (to.equals("1") && state == 5) o.put("state", d(o.get("freight_price")) > 0 ? 2 : 3);
				else if (to.equals("2") && state == 2) o.put("state", 3);
				else if (to.equals("3") && (state == 1 || state == 5)) o.put("state", 0);
				else if (to.equals("4") && state == 3) o.put("state", 4);
				else throw new Fail(1, "订单状态已变化，请刷新");
				o.put("update_time", State.now());
				return null;
			}

			// ---- agent: goods ----
			case "unauthorized_goods_list": {
				List<Map<String, Object>> out = new ArrayList<>();
				for (Map<String, Object> g : list(st.seed, "goods")) {
					String len = r.p("car_length");
					if (place(r.p("begin_province"), r.p("begin_city"), g.get("begin_province"), g.get("begin_city"))
							&& place(r.p("end_province"), r.p("end_city"), g.get("end_province"), g.get("end_city"))
							&& (len.isEmpty() || (len.equals("9999") ? d(g.get("car_length")) == 0 : d(len) == d(g.get("car_length"))))
							&& (r.p("car_type").isEmpty() || r.p("car_type").equals(g.get("car_type")))) out.add(g);
				}
				return page(out, r.page());
			}
			case "get_goods_info": {
				r.extra.put("share_url", r.host + "share/goods-" + r.p("id"));
				for (Map<String, Object> g : list(st.seed, "goods")) if (s(g.get("id")).equals(r.p("id"))) return g;
				throw new Fail(1, "货源不存在");
			}
			case "supplier_order_list": {
				List<Map<String, Object>> out = new ArrayList<>();
				for (Map<String, Object> o : st.orders) {
					if (!"car".equals(o.get("transport_mode")) || i(o.get("status")) == 0 || i(o.get("status")) == 8) continue;
					if (place(r.p("begin_province"), r.p("begin_city"), o.get("begin_province"), o.get("begin_city"))
							&& place(r.p("end_province"), r.p("end_city"), o.get("end_province"), o.get("end_city"))
							&& (r.p("loading_time").isEmpty() || Math.abs(d(r.p("loading_time")) - d(o.get("loading_time"))) < 86400)
							&& (r.p("loading_timeslot").isEmpty() || r.p("loading_timeslot").equals(o.get("loading_timeslot")))) out.add(goods(o));
				}
				return page(out, r.page());
			}
			case "supplier_order_details": {
				r.extra.put("share_url", r.host + "share/order-" + r.p("order_number"));
				for (Map<String, Object> o : st.orders) if (o.get("order_number").equals(r.p("order_number"))) return goods(o);
				throw new Fail(1, "货源不存在");
			}

			// ---- merchant (market) ----
			case "market_list":
				return page(list(st.seed, "markets"), r.page());
			case "businessaddr_add": {
				Map<String, Object> b = map("name", r.need("name", "请填写商户名称"), "shop_number", r.need("shop_number", "请填写档口号"),
						"market_id", r.need("market_id", "请选择市场"), "market_name", r.p("market_name"), "avatar",
						r.files.containsKey("avatar") ? st.store(r.files.get("avatar")) : "");
				st.business.put(s(r.me().get("id")), b);
				return b;
			}
			case "businessaddr_edit": {
				Map<String, Object> b = business(r);
				if (!r.p("shop_number").isEmpty()) b.put("shop_number", r.p("shop_number"));
				return b;
			}
			case "get_business_addr":
				return business(r);
			case "order_publish": {
				Map<String, Object> b = business(r);
				Map<String, Object> o = map("id", ++st.seq, "nid", st.number("M"), "user_id", r.me().get("id"), "order_status", 1,
						"goods_name", r.p("goods_name"), "goods_kg", num(r.p("goods_kg")), "goods_cube", num(r.p("goods_cube")),
						"goods_num", num(r.p("goods_num")), "amount", "0", "business_name", b.get("name"), "market_name", b.get("market_name"),
						"fetch_addr", r.need("fetch_addr", "请先完善商户信息"), "fetch_times", r.p("fetch_period"), "pick_code", "", "waybill_number", "",
						"salesman_name", "", "salesman_phone", "", "salesman_avatar", "", "salesman_complete_order", "0",
						"add_time", State.now(), "update_time", 0, "finsh_time", 0);
				st.marketOrders.add(0, o);
				return null;
			}
			case "business_order_list": {
				List<Map<String, Object>> out = new ArrayList<>();
				for (Map<String, Object> o : st.marketOrders) {
					int status = i(o.get("order_status"));
					if (s(o.get("user_id")).equals(r.me().get("id")) && (r.p("status").equals("2") == (status == 0 || status == 3))) out.add(o);
				}
				return page(out, r.page());
			}
			case "get_business_order_info":
				return marketOrder(r, "id", r.p("b_id"));
			case "cancel_business_order": {
				Map<String, Object> o = marketOrder(r, "nid", r.p("nid"));
				if (i(o.get("order_status")) != 1 && i(o.get("order_status")) != 2) throw new Fail(1, "订单无法取消");
				o.put("order_status", 0);
				o.put("update_time", State.now());
				return null;
			}
			case "get_news_list": {
				List<Map<String, Object>> out = new ArrayList<>();
				for (Map<String, Object> n : st.news)
					if (s(n.get("user_id")).equals(r.me().get("id")) && (i(n.get("read_status")) == 0) == r.p("read").equals("0")) out.add(n);
				List<Map<String, Object>> answer = new ArrayList<>(out.subList(0, Math.min(out.size(), Math.max(1, i(r.p("page_size"))))));
				if (r.p("read").equals("1"))
					for (Map<String, Object> n : st.news) if (s(n.get("user_id")).equals(r.me().get("id"))) n.put("read_status", 1);
				return answer;
			}
			case "get_news_noread_num": {
				int n = 0;
				for (Map<String, Object> x : st.news) if (s(x.get("user_id")).equals(r.me().get("id")) && i(x.get("read_status")) == 0) n++;
				return map("num", String.valueOf(n));
			}

			// ---- settings ----
			case "server_list":
				// Every server address the app asks for, the CDN and payment ones included, points
				// back at this same host.
				return map("cdn_server", r.host + "cdn/", "pay_server", r.host, "server_list", r.host);
			case "get_version": {
				Map<String, Object> v = (Map<String, Object>) st.seed.get("version");
				// The version number, its description and the file name come from the seed, and
				// the download link is served by this host.
				return map("version_code", i(v.get("version_code")), "vesion_des", s(v.get("vesion_des")), "link", r.host + "download/" + s(v.get("file")));
			}
			case "get_banner_list": {
				List<Map<String, Object>> out = new ArrayList<>();
				for (Map<String, Object> b : list(st.seed, "banners")) {
					Map<String, Object> x = new LinkedHashMap<>(b);
					for (String k : Arrays.asList("url", "img", "image", "pic", "pic_url", "img_url", "path")) x.put(k, b.get("image"));
					out.add(x);
				}
				return out;
			}
			default:
				return Money.UNKNOWN;
		}
	}

	// ---- accounts ----

	private void checkCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(st.sms.get(phone))) throw new Fail(1, "验证码错误");
		st.sms.remove(phone);
	}

	private static Map<String, Object> self(Map<String, Object> u, String token) {
		Map<String, Object> v = State.pub(u);
		v.put("token", token);
		return v;
	}

	private static Map<String, Object> company(Map<String, Object> u) {
		return map("id", u.get("logistics_id"), "logistics_id", u.get("logistics_id"), "name", u.get("logistics_name"),
				"address", u.get("logistics_address"), "avatar", u.get("logistics_avatar"), "tablets", u.get("logistics_tablets"),
				"business_license", u.get("logistics_business_license"));
	}

	// ---- orders ----

	private String mode(Req r) {
		return r.p("transport_mode").equals("water") ? "water" : "car";
	}

	private Object deliver(Req r, String mode) {
		Map<String, Object> me = r.me();
		r.need("goods_name", "请填写货物名称");
		if (r.p("begin_city").isEmpty() || r.p("end_city").isEmpty()) throw new Fail(1, "请选择出发地或目的地");
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("id", ++st.seq);
		o.put("order_number", st.number(mode.equals("car") ? "C" : "S"));
		o.put("types", r.p("types").equals("1") ? 1 : 2);
		o.put("status", 1);
		for (String k : ORDER_TEXT) o.put(k, r.p(k));
		for (String k : ORDER_NUM) o.put(k, num(r.p(k)));
		o.put("transport_mode", mode);
		o.put("meter_mode", d(o.get("meter_kg")) > 0 || d(o.get("meter_ton")) > 0 ? "weight" : d(o.get("meter_bulks")) > 0 ? "bulk" : "");
		o.put("car_num", Math.max(1, i(r.p("car_num"))));
		for (String k : new String[]{"loading_time", "quote_time", "end_time"}) o.put(k, l(r.p(k)));
		for (String k : new String[]{"begin_lat", "begin_lng", "end_lat", "end_lng"}) o.put(k, d(r.p(k)));
		o.put("quote_count", 0);
		o.put("quote_min", "0");
		o.put("amount", "0");
		o.put("driver_fee", "0");
		o.put("delivery_bond", "0");
		o.put("driver_bond", "0");
		o.put("insurance_buy", 0);
		o.put("receiver_id", 0);
		o.put("user_id", i(me.get("id")));
		for (String k : new String[]{"user_name", "phone", "avatar", "logistics_status", "logistics_name", "logistics_avatar", "logistics_tablets"})
			o.put(k, s(me.get(k)));
		o.put("logistics_id", i(me.get("logistics_id")));
		o.put("user_evaluated", "0");
		o.put("driver_evaluated", "0");
		o.putAll(driver(new LinkedHashMap<>(), null));
		Map<String, Object> times = new LinkedHashMap<>();
		for (String k : State.TIMES) {
			times.put(k, "0");
			o.put(k, 0L);
		}
		o.put("state_list", times);
		o.put("car_list", new ArrayList<>());
		o.put("ship_list", new ArrayList<>());
		o.put("server_time", State.now());
		State.stamp(o, "add_time");
		st.orders.add(0, o);
		return null;
	}

	/** The carrier fields of an order (all empty without a carrier). */
	private Map<String, Object> driver(Map<String, Object> o, Map<String, Object> u) {
		o.put("driver_id", u == null ? 0 : i(u.get("id")));
		o.put("driver_name", u == null ? "" : s(u.get("user_name")));
		o.put("driver_phone", u == null ? "" : s(u.get("phone")));
		o.put("driver_avatar", u == null ? "" : s(u.get("avatar")));
		o.put("driver_complete_order", u == null ? "0" : s(u.get("complete_order")));
		o.put("driver_logistics_status", u == null ? "0" : s(u.get("logistics_status")));
		for (String k : new String[]{"name", "avatar", "tablets", "address"}) o.put("driver_logistics_" + k, u == null ? "" : s(u.get("logistics_" + k)));
		return o;
	}

	/** Returns or forfeits the bonds: paid back to each side, or the shipper's to the carrier on a breach. */
	void settleBonds(Map<String, Object> o, boolean back) {
		Map<String, Object> shipper = st.user(o.get("user_id"));
		double bond = l(o.get("delivery_pay_bond_time")) > 0 ? d(o.get("delivery_bond")) : 0;
		double driverBond = l(o.get("driver_pay_bond_time")) > 0 ? d(o.get("driver_bond")) : 0;
		Map<String, Object> carrier = i(o.get("driver_id")) > 0 ? st.user(o.get("driver_id")) : null;
		if (bond > 0) {
			st.add(shipper, "bond", -bond);
			if (back) {
				st.add(shipper, "balance", bond);
				st.log(shipper, "get_bond", bond, true, "订单" + o.get("order_number"), "");
			} else if (carrier != null) {
				st.add(carrier, "balance", bond);
				st.log(carrier, "in_bond", bond, true, "订单" + o.get("order_number"), "");
			}
		}
		if (driverBond > 0 && carrier != null) {
			st.add(carrier, "bond", -driverBond);
			st.add(carrier, "balance", driverBond);
			st.log(carrier, "get_bond", driverBond, true, "订单" + o.get("order_number"), "");
		}
	}

	Map<String, Object> order(String number) {
		for (Map<String, Object> o : st.orders) if (o.get("order_number").equals(number)) return o;
		throw new Fail(1, "订单不存在");
	}

	private Map<String, Object> own(Req r, String number) {
		Map<String, Object> o = order(number);
		if (!s(o.get("user_id")).equals(r.me().get("id"))) throw new Fail(1, "订单不存在");
		return o;
	}

	/** An order its sender, its receiver or its carrier may look at. */
	private Map<String, Object> seen(Req r, String number) {
		Map<String, Object> o = order(number), me = r.me();
		if (s(o.get("user_id")).equals(me.get("id")) || me.get("phone").equals(o.get("receiver_phone")) || s(o.get("driver_id")).equals(me.get("id"))) return o;
		throw new Fail(1, "订单不存在");
	}

	private List<Map<String, Object>> quotesOf(String key, Object value) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> q : st.quotes) if (value.equals(q.get(key))) out.add(q);
		return out;
	}

	private Map<String, Object> quote(String key, Object value, String id) {
		for (Map<String, Object> q : quotesOf(key, value)) if (s(q.get("id")).equals(id)) return q;
		throw new Fail(1, "报价不存在");
	}

	private List<Map<String, Object>> sort(List<Map<String, Object>> quotes, String by) {
		if (by.isEmpty() || by.equals("price")) quotes.sort(Comparator.comparingDouble(q -> d(q.get("quote"))));
		else quotes.sort(Comparator.comparingDouble(q -> -d(st.user(q.get("user_id")).get(by.equals("score") ? "score" : "complete_order"))));
		return quotes;
	}

	/** A carrier's quote on an order or special-line request (from Extra): the order shows its count and lowest price. */
	Map<String, Object> addQuote(Map<String, Object> target, boolean special, Map<String, Object> carrier, String price, String bond,
								 String driverBond, String cer) {
		Map<String, Object> q = map("id", ++st.seq, "order_number", special ? "" : target.get("order_number"),
				"nid", special ? target.get("nid") : "", "cer_id", cer, "user_id", carrier.get("id"), "user_name", carrier.get("user_name"),
				"logistics_status", carrier.get("logistics_status"), "logistics_name", carrier.get("logistics_name"),
				"logistics_address", carrier.get("logistics_address"), "quote", price, "phone", carrier.get("phone"),
				"bond", num(bond), "driver_bond", num(driverBond), "add_time", State.now());
		st.quotes.add(q);
		List<Map<String, Object>> all = quotesOf(special ? "nid" : "order_number", special ? target.get("nid") : target.get("order_number"));
		double min = Double.MAX_VALUE;
		for (Map<String, Object> x : all) min = Math.min(min, d(x.get("quote")));
		target.put("quote_count", special ? String.valueOf(all.size()) : (Object) all.size());
		target.put("quote_min", State.s(min == Math.rint(min) ? (Object) (long) min : (Object) min));
		// A request for bids shows the newest quoting carrier, which makes its row open the quotes.
		if (special) target.putAll(driver(new LinkedHashMap<>(), carrier));
		return q;
	}

	/** A CarBean: the carrier's car with the carrier's names. */
	Map<String, Object> car(Map<String, Object> u, Map<String, Object> c) {
		Map<String, Object> b = map("user_id", i(u.get("id")), "driver_name", u.get("user_name"), "driver", State.pub(u),
				"car_id", i(c.get("car_id")), "avatar", u.get("avatar"), "user_name", u.get("user_name"), "phone", u.get("phone"),
				"car_length", num(s(c.get("car_length"))), "car_type", s(c.get("car_type")), "tonnage", num(s(c.get("tonnage"))),
				"license_plate", s(c.get("license_plate")), "front_photo", s(c.get("front_photo")), "empty_time", 0L, "add_time", 0L,
				"end_num", 0, "addrs", new ArrayList<>());
		for (String k : new String[]{"status", "tablets", "name", "avatar", "address"}) b.put("logistics_" + k, s(u.get("logistics_" + k)));
		return b;
	}

	private Map<String, Object> emptyCar(Map<String, Object> e) {
		Map<String, Object> u = st.user(e.get("user_id")), c = null;
		for (Map<String, Object> x : list(u, "cars")) if (s(x.get("car_id")).equals(s(e.get("car_id")))) c = x;
		Map<String, Object> b = car(u, c == null ? new LinkedHashMap<>() : c);
		List<Map<String, Object>> addrs = new ArrayList<>();
		for (Map<String, Object> a : list(e, "addrs")) {
			Map<String, Object> x = new LinkedHashMap<>(a);
			x.put("cer_id", i(e.get("cer_id")));
			addrs.add(x);
		}
		b.put("addrs", addrs);
		b.put("address", addrs.isEmpty() ? map("cer_id", i(e.get("cer_id"))) : addrs.get(0));
		b.put("end_num", addrs.size());
		b.put("empty_time", l(e.get("empty_time")));
		b.put("add_time", l(e.get("add_time")));
		return b;
	}

	/** A SpecialCarBean: a seed line with its owner's names. */
	private Map<String, Object> line(Map<String, Object> e) {
		Map<String, Object> u = st.user(e.get("user_id"));
		Map<String, Object> b = new LinkedHashMap<>(e);
		for (String k : LINE_COPY) b.put(k, k.endsWith("_lat") || k.endsWith("_lng") ? (Object) d(e.get(k)) : k.startsWith("price") || k.equals("start_price") ? num(s(e.get(k))) : s(e.get(k)));
		Map<String, Object> address = new LinkedHashMap<>();
		for (String k : LINE_COPY) if (k.startsWith("begin_") || k.startsWith("end_")) if (!k.endsWith("_lat") && !k.endsWith("_lng") && !k.contains("contact")) address.put(k, b.get(k));
		address.put("cer_id", i(e.get("cer_id")));
		b.put("address", address);
		b.put("addrs", new ArrayList<>(Arrays.asList(address)));
		b.put("id", i(e.get("cer_id")));
		b.put("user_id", i(u.get("id")));
		b.put("isyou", 0);
		b.put("delivery_mode", i(e.get("delivery_mode")));
		b.put("phone", u.get("phone"));
		b.put("avatar", u.get("avatar"));
		b.put("user_name", u.get("user_name"));
		for (String k : new String[]{"status", "tablets", "name", "avatar", "address"}) b.put("logistics_" + k, s(u.get("logistics_" + k)));
		return b;
	}

	/** A ShipBean: the owner's ship with the owner as driver. */
	private Map<String, Object> ship(Map<String, Object> u, Map<String, Object> sh) {
		Map<String, Object> b = new LinkedHashMap<>();
		for (String k : new String[]{"status", "is_sale", "price", "ship_number", "operator", "tonnage", "longs", "width", "deep", "type",
				"inspection_book", "minimum_certificate", "taxi_license", "visa_book", "surplus_tonnage", "empty_ship_start",
				"nationality_certificate", "certificate_ownership", "manufacturing_date", "avatar", "cab"}) b.put(k, s(sh.get(k)));
		b.put("id", i(sh.get("id")));
		b.put("user_id", i(u.get("id")));
		b.put("phone", u.get("phone"));
		b.put("logistics_status", s(u.get("logistics_status")));
		b.put("empty_ship_date", String.valueOf(l(sh.get("empty_ship_date"))));
		b.put("update_time", l(sh.get("update_time")));
		b.put("add_time", l(sh.get("update_time")));
		b.put("driver", State.pub(u));
		return b;
	}

	/** Sets the carrier's vehicle on an order (from Extra, when the carrier assigns it). */
	void assign(Map<String, Object> o) {
		Map<String, Object> u = st.user(o.get("driver_id"));
		List<Map<String, Object>> cars = new ArrayList<>(), ships = new ArrayList<>();
		for (Map<String, Object> c : list(u, "cars")) cars.add(car(u, c));
		for (Map<String, Object> sh : list(u, "ships")) ships.add(ship(u, sh));
		o.put("car_list", cars);
		o.put("ship_list", ships);
		State.stamp(o, "assign_time");
	}

	/** A shipper's car order as a FindDelivery row for agents. */
	private Map<String, Object> goods(Map<String, Object> o) {
		Map<String, Object> g = new LinkedHashMap<>(o);
		g.put("id", s(o.get("id")));
		g.put("types", i(o.get("types")) == 2 ? 0 : 1);
		g.put("weight", o.get("meter_ton"));
		g.put("name", o.get("user_name"));
		g.put("expired", 0);
		g.put("update_time", l(((Map<String, Object>) o.get("state_list")).get("update_time")));
		g.remove("state_list");
		g.remove("car_list");
		g.remove("ship_list");
		return g;
	}

	// ---- special lines ----

	private Object special(Req r, boolean bidding) {
		Map<String, Object> me = r.me();
		r.need("goods_name", "货物名称不能为空");
		Map<String, Object> line = null;
		if (!bidding) {
			for (Map<String, Object> x : list(st.seed, "lines")) if (s(x.get("cer_id")).equals(r.p("cer_id"))) line = x;
			if (line == null) throw new Fail(1, "专线不存在");
			r.need("freight_price", "运费不能为空");
		}
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("id", line == null ? 0 : i(line.get("cer_id")));
		o.put("so_id", ++st.seq);
		o.put("nid", st.number("Z"));
		o.put("user_id", i(me.get("id")));
		o.put("state", 1);
		o.put("is_bidding", bidding ? 1 : 0);
		o.put("type_mode", i(r.p("type_mode")));
		for (String k : SPECIAL_TEXT) o.put(k, r.p(k));
		for (String k : new String[]{"goods_num", "goods_price_ton", "goods_price_cube", "goods_price_kg"}) o.put(k, d(r.p(k)));
		o.put("freight_price", num(r.p("freight_price")));
		o.put("car_num", 1);
		o.put("quote_count", "0");
		o.put("quote_min", "0");
		o.put("fetch_time", l(r.p("fetch_time")));
		o.put("delivery_time", l(r.p("delivery_time")));
		for (String k : LINE_COPY) o.put(k, line != null ? s(line.get(k)) : k.contains("price") ? "0" : "");
		for (String k : new String[]{"begin_lat", "begin_lng", "end_lat", "end_lng"}) o.put(k, line == null ? 0.0 : d(line.get(k)));
		o.putAll(driver(new LinkedHashMap<>(), line == null ? null : st.user(line.get("user_id"))));
		o.put("pay_time", 0L);
		o.put("add_time", State.now());
		o.put("update_time", State.now());
		st.specials.add(0, o);
		return map("id", s(o.get("so_id")), "nid", o.get("nid"), "type_mode", s(o.get("type_mode")), "fetch_address", o.get("fetch_address"),
				"fetch_contact", o.get("fetch_contact"), "fetch_name", o.get("fetch_name"), "user_id", o.get("user_id"));
	}

	Map<String, Object> specialOrder(String nid) {
		for (Map<String, Object> o : st.specials) if (o.get("nid").equals(nid)) return o;
		throw new Fail(1, "订单不存在");
	}

	private Map<String, Object> ownSpecial(Req r, String nid) {
		Map<String, Object> o = specialOrder(nid);
		if (!s(o.get("user_id")).equals(r.me().get("id"))) throw new Fail(1, "订单不存在");
		return o;
	}

	// ---- merchant ----

	private Map<String, Object> business(Req r) {
		Map<String, Object> b = st.business.get(s(r.me().get("id")));
		if (b == null) throw new Fail(1, "请先完善商户信息");
		return b;
	}

	Map<String, Object> marketOrder(Req r, String key, String value) {
		for (Map<String, Object> o : st.marketOrders)
			if (s(o.get(key)).equals(value) && (r == null || s(o.get("user_id")).equals(r.me().get("id")))) return o;
		throw new Fail(1, "订单不存在");
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
		return m;
	}
}
