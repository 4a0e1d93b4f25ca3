/*
 * Stand-in backend (see BackendServer): its own calls under /stub/ for what other parties do in
 * their own apps (a carrier quoting, a carrier or salesman moving an order on, an insurer issuing a
 * policy, the bank settling a withdrawal, a top-up), the SMS code a phone was sent, the release the
 * update check reports; and the HTML pages it serves (bank-card payment page, shared listings).
 * Nothing in the app calls these; tests and the README do.
 */
package stub.backend;

import java.util.Map;

import stub.backend.BackendServer.Fail;
import stub.backend.BackendServer.Req;

import static stub.backend.Api.map;
import static stub.backend.State.d;
import static stub.backend.State.i;
import static stub.backend.State.l;
import static stub.backend.State.list;
import static stub.backend.State.s;

@SuppressWarnings("unchecked")
class Extra {
	private final State st;
	private final Api api;

	Extra(State st, Api api) {
		this.st = st;
		this.api = api;
	}

	Object call(String fn, Req r) {
		switch (fn) {
			case "sms": {
				String code = st.sms.get(r.p("phone"));
				if (code == null) throw new Fail(1, "该手机号没有待用的验证码");
				return map("phone", r.p("phone"), "code", code);
			}
			case "quote": {
				String price = r.need("quote", "请填写报价");
				if (!r.p("nid").isEmpty()) {
					Map<String, Object> o = api.specialOrder(r.p("nid"));
					if (i(o.get("is_bidding")) != 1 || i(o.get("state")) != 1) throw new Fail(1, "该订单不在询价中");
					Map<String, Object> line = null;
					for (Map<String, Object> x : list(st.seed, "lines"))
						if (r.p("user_id").isEmpty() ? line == null : s(x.get("user_id")).equals(r.p("user_id"))) line = x;
					if (line == null) throw new Fail(1, "该承运方没有专线");
					return api.addQuote(o, true, st.user(line.get("user_id")), price, "0", "0", s(line.get("cer_id")));
				}
				Map<String, Object> o = api.order(r.need("order_number", "订单不存在"));
				if (i(o.get("status")) != 1) throw new Fail(1, "该订单不在报价中");
				String id = r.p("user_id");
				if (id.isEmpty()) id = s(o.get("dir_match_user_id"));
				if (id.isEmpty())
					for (Map<String, Object> u : st.users.values())
						if (id.isEmpty() && !list(u, "car".equals(o.get("transport_mode")) ? "cars" : "ships").isEmpty()) id = s(u.get("id"));
				return api.addQuote(o, false, st.user(id), price, r.p("bond"), r.p("driver_bond"), "");
			}
			case "advance":
				return advance(r);
			case "topup": {
				Map<String, Object> u = st.byPhone(r.p("phone"));
				double amount = d(r.p("amount"));
				if (u == null) throw new Fail(1, "用户不存在");
				if (amount <= 0) throw new Fail(1, "请输入充值金额");
				st.add(u, "balance", amount);
				st.log(u, "recharge", amount, true, "", r.p("payment").isEmpty() ? "线下充值" : r.p("payment"));
				return map("balance", u.get("balance"));
			}
			case "cash": {
				for (Map<String, Object> c : st.cashes)
					if (s(c.get("id")).equals(r.p("id")) && i(c.get("status")) == 0) {
						Map<String, Object> u = st.user(c.get("user_id"));
						double amount = d(c.get("money"));
						boolean done = r.p("status").equals("1");
						c.put("status", done ? 1 : 2);
						st.add(u, "freeze_cash", -amount);
						if (done) {
							st.add(u, "cash_total", amount);
							st.log(u, "draw_cash", amount, false, s(c.get("bank")), "");
						} else {
							st.add(u, "balance", amount);
							st.log(u, "canceldraw_cash", amount, true, s(c.get("bank")), "");
						}
						return c;
					}
				throw new Fail(1, "提现申请不存在或已处理");
			}
			case "version": {
				Map<String, Object> v = (Map<String, Object>) st.seed.get("version");
				v.put("version_code", i(r.need("version_code", "请填写版本号")));
				if (!r.p("vesion_des").isEmpty()) v.put("vesion_des", r.p("vesion_des"));
				return v;
			}
			default:
				throw new Fail(404, "未知接口：stub/" + fn);
		}
	}

	/** The next step of the other party: carrier on a car/ship or special-line order, salesman on a pickup, insurer on a policy. */
	private Object advance(Req r) {
		if (!r.p("order_number").isEmpty()) {
			Map<String, Object> o = api.order(r.p("order_number"));
			int status = i(o.get("status"));
			if (status == 3 && d(o.get("driver_bond")) > 0 && l(o.get("driver_pay_bond_time")) == 0) {
				State.stamp(o, "driver_pay_bond_time");
				Map<String, Object> carrier = st.user(o.get("driver_id"));
				st.add(carrier, "bond", d(o.get("driver_bond")));
				if (d(o.get("delivery_bond")) <= 0 || l(o.get("delivery_pay_bond_time")) > 0) o.put("status", 4);
			} else if (status == 4) {
				if (d(o.get("deposit_amount")) > 0 && l(o.get("deposit_time")) == 0) throw new Fail(1, "等待货主支付预交金额");
				api.assign(o);
				o.put("status", 5);
			} else if (status == 3) {
				throw new Fail(1, "等待货主支付保证金");
			} else throw new Fail(1, "该订单当前无需承运方操作");
			return o;
		}
		String nid = r.need("nid", "请指定订单");
		for (Map<String, Object> p : st.policies)
			if (p.get("nid").equals(nid)) {
				if (i(p.get("status")) != 1) throw new Fail(1, "该保单尚未支付");
				p.put("status", 4);
				return p;
			}
		for (Map<String, Object> o : st.marketOrders)
			if (o.get("nid").equals(nid)) {
				int status = i(o.get("order_status"));
				Map<String, Object> man = list(st.seed, "salesmen").get(0);
				if (status == 1) {
					o.put("order_status", 2);
					o.put("pick_code", String.format("%04d", st.random.nextInt(10000)));
					o.put("salesman_name", man.get("name"));
					o.put("salesman_phone", man.get("phone"));
					o.put("salesman_avatar", s(man.get("avatar")));
					o.put("salesman_complete_order", s(man.get("complete_order")));
				} else if (status == 2) {
					o.put("order_status", 3);
					o.put("finsh_time", State.now());
					o.put("waybill_number", st.number("W"));
					o.put("amount", State.num(r.p("amount")));
				} else throw new Fail(1, "订单已结束");
				st.news.add(0, map("id", ++st.seq, "user_id", o.get("user_id"), "read_status", 0, "add_time", State.now(), "update_time", 0,
						"nid", nid, "fetch_times", o.get("fetch_times"), "salesman_name", man.get("name"), "salesman_phone", man.get("phone")));
				return o;
			}
		Map<String, Object> o = api.specialOrder(nid);
		if (i(o.get("state")) != 1 || i(o.get("is_bidding")) == 1) throw new Fail(1, "该订单当前无需承运方操作");
		o.put("state", 5);
		o.put("update_time", State.now());
		return o;
	}

	/** The bank-card payment page (the bank cannot be reached: it only returns) and shared listing pages. */
	static String page(String path, Req r) {
		if (path.startsWith("pay/")) {
			return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
					+ "<h3>银行卡支付</h3><p>订单 " + esc(r.p("trade_no")) + "，金额 ￥" + esc(r.p("money")) + "</p>"
					+ "<p>银行卡支付服务暂不可用，请选择其他支付方式。</p>"
					+ "<button onclick=\"window.androidfunction.showToast('0')\">返回</button></body></html>";
		}
		return "<html><head><meta charset=\"utf-8\"></head><body><h3>Quariza</h3><p>" + esc(path.substring(6)) + "</p></body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
