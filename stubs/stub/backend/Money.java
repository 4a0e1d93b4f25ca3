/*
 * Stand-in backend (see BackendServer): balance, bond and frozen amounts, records, withdrawals,
 * bank cards, payments and cargo insurance policies. A balance payment is the server's own
 * bookkeeping; the Alipay, WeChat and bank-card functions only hand back what the app needs to
 * start those payments and never mark anything paid.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer.Fail;
import stub.backend.BackendServer.Req;

import static stub.backend.Api.map;
import static stub.backend.State.d;
import static stub.backend.State.i;
import static stub.backend.State.l;
import static stub.backend.State.list;
import static stub.backend.State.money;
import static stub.backend.State.page;
import static stub.backend.State.s;

class Money {
	static final Object UNKNOWN = new Object();
	private static final String[] POLICY = {"insurance_type", "charge", "money", "rate", "applicant", "applicant_id_card", "insured",
			"insured_id_card", "goods", "pack", "number", "weight", "driver", "car_license", "phone", "start", "end", "starttime", "order_number"};

	private final State st;
	private final Api api;

	Money(State st, Api api) {
		this.st = st;
		this.api = api;
	}

	Object call(String fn, Req r) {
		switch (fn) {
			case "user_amount": {
				Map<String, Object> u = r.me();
				double freeze = d(u.get("freeze_cash")) + d(u.get("freeze_insurance"));
				return map("amount", money(d(u.get("balance")) + d(u.get("bond")) + freeze), "balance", u.get("balance"), "bond", u.get("bond"),
						"cash_total", u.get("cash_total"), "expend_total", u.get("expend_total"), "income_total", u.get("income_total"),
						"experience", "0", "freeze", money(freeze), "freeze_cash", u.get("freeze_cash"), "freeze_insurance", u.get("freeze_insurance"));
			}
			case "amount_log_list": {
				List<Map<String, Object>> out = new ArrayList<>();
				for (Map<String, Object> x : st.logs)
					if (x.get("user_id").equals(r.me().get("id")) && (!r.p("type").equals("recharge") || x.get("type").equals("recharge"))) out.add(x);
				return page(out, r.page());
			}
			case "cash_list":
				return page(mine(st.cashes, r), r.page());
			case "apply_cash": {
				Map<String, Object> u = r.me(), card = null;
				for (Map<String, Object> c : mine(st.cards, r)) if (c.get("bank_number").equals(r.p("account"))) card = c;
				if (card == null) throw new Fail(1, "请选择提现银行卡");
				r.need("branch", "请填写开户支行名称");
				double amount = d(r.p("money"));
				if (amount <= 0) throw new Fail(1, "输入提现金额");
				if (amount > d(u.get("balance")) + 0.001) throw new Fail(1, "余额不足");
				st.add(u, "balance", -amount);
				st.add(u, "freeze_cash", amount);
				String number = s(card.get("bank_number"));
				st.cashes.add(0, map("id", ++st.seq, "user_id", u.get("id"), "add_time", State.now(), "money", money(amount), "amount", money(amount),
						"bank", card.get("bank_name") + " 尾号" + number.substring(Math.max(0, number.length() - 4)), "status", 0,
						"province", r.p("province"), "city", r.p("city"), "branch", r.p("branch"), "type", "draw_cash", "income", "0"));
				st.log(u, "applydraw_cash", amount, false, "", "");
				return null;
			}
			case "user_bank_list":
				r.extra.put("balance", r.me().get("balance"));
				return mine(st.cards, r);
			case "get_bank_info":
				return bank(r.p("card_no"));
			case "user_bind_bank": {
				Map<String, Object> u = r.me();
				Map<String, Object> card = bank(r.p("card_no"));
				card.put("name", r.need("user_name", "请填写真实姓名和身份证号"));
				card.put("id_no", r.need("id_no", "请填写真实姓名和身份证号"));
				for (Map<String, Object> c : mine(st.cards, r)) if (c.get("bank_number").equals(card.get("bank_number"))) throw new Fail(1, "该银行卡已绑定");
				card.put("id", ++st.seq);
				card.put("user_id", u.get("id"));
				st.cards.add(card);
				return null;
			}
			case "user_relieve_bind_bank":
				if (!st.cards.removeIf(c -> s(c.get("id")).equals(r.p("bind_id")) && c.get("user_id").equals(r.me().get("id"))))
					throw new Fail(1, "银行卡不存在");
				return null;
			case "balance_payment": {
				Map<String, Object> u = r.me();
				double amount = d(r.p("money"));
				check(r, amount);
				if (amount > d(u.get("balance")) + 0.001) throw new Fail(1, "余额不足，请先充值");
				st.add(u, "balance", -amount);
				apply(r, amount);
				return null;
			}
			case "get_alipay_post_data": {
				String trade = trade(r);
				// The sign here is only an MD5 of the trade number, and no sign_type is sent.
				// Alipay's app payment checks an order string signed with the merchant's RSA key,
				// so Alipay would not accept this string as a real payment.
				return map("build", "app_id=quariza-stub&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + trade
						+ "&total_amount=" + money(d(r.p("money"))) + "&subject=" + r.p("order_mode") + "&sign=" + State.md5(trade));
			}
			case "get_weixinpay_post_data": {
				String trade = trade(r);
				String nonce = State.md5(trade + State.now()).substring(0, 16);
				String time = String.valueOf(State.now());
				// WeChat's app payment expects a sign over the sorted key=value pairs, including
				// package "Sign=WXPay", hashed together with the merchant key. This map has no
				// package field, and its sign is an upper-cased MD5 of four plain values joined
				// together, so WeChat would not accept it.
				return map("appid", r.p("appid"), "partnerid", "quariza-stub", "prepayid", "wx" + trade, "noncestr", nonce, "timestamp", time,
						"sign", State.md5(r.p("appid") + trade + nonce + time).toUpperCase());
			}
			case "get_yeepay_post_data": {
				String trade = trade(r);
				return map("url", r.host + "pay/yeepay/toPay.php?trade_no=" + trade + "&money=" + money(d(r.p("money"))));
			}

			// ---- insurance ----
			case "insure_create": {
				Map<String, Object> u = r.me();
				if (!r.p("insurance_type").matches("[1235]")) throw new Fail(1, "请选择保险类型");
				if (d(r.p("charge")) <= 0) throw new Fail(1, "请填写保险金额");
				r.need("applicant", "请填写投保人");
				r.need("insured", "请填写被保人");
				r.need("goods", "请填写货物名称");
				Map<String, Object> p = map("id", ++st.seq);
				p.put("insure_id", p.get("id"));
				p.put("nid", st.number("B"));
				p.put("user_id", u.get("id"));
				for (String k : POLICY) p.put(k, r.p(k));
				p.put("money", State.num(r.p("money")));
				p.put("status", 0);
				p.put("add_time", State.now());
				st.policies.add(0, p);
				return p;
			}
			case "insure_list":
				return page(mine(st.policies, r), r.page());
			case "insure_get":
				for (Map<String, Object> p : mine(st.policies, r)) if (s(p.get("insure_id")).equals(r.p("insure_id"))) return p;
				throw new Fail(1, "保单不存在");
			case "insure_order_list": {
				List<Map<String, Object>> out = new ArrayList<>();
				for (Map<String, Object> p : mine(st.policies, r)) if (p.get("order_number").equals(r.p("order_number"))) out.add(p);
				return out;
			}
			case "insure_cancel": {
				Map<String, Object> p = policy(r, r.p("nid"));
				if (i(p.get("status")) != 0 && i(p.get("status")) != 2) throw new Fail(1, "该保单无法取消");
				p.put("status", 3);
				return null;
			}
			default:
				return UNKNOWN;
		}
	}

	private List<Map<String, Object>> mine(List<Map<String, Object>> all, Req r) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> x : all) if (s(x.get("user_id")).equals(r.me().get("id"))) out.add(x);
		return out;
	}

	private Map<String, Object> policy(Req r, String nid) {
		for (Map<String, Object> p : mine(st.policies, r)) if (p.get("nid").equals(nid)) return p;
		throw new Fail(1, "保单不存在");
	}

	/** A card number's bank, from the longest matching prefix in the seed table. */
	private Map<String, Object> bank(String cardNo) {
		String no = cardNo.replace(" ", "");
		if (!no.matches("\\d{12,19}")) throw new Fail(1, "请输入正确的银行卡号");
		Map<String, Object> best = null;
		for (Map<String, Object> b : list(st.seed, "banks"))
			if (no.startsWith(s(b.get("prefix"))) && (best == null || s(b.get("prefix")).length() > s(best.get("prefix")).length())) best = b;
		if (best == null) throw new Fail(1, "暂不支持该银行卡");
		return map("bank_name", best.get("bank_name"), "bank_code", best.get("bank_code"), "card_type", s(best.get("card_type")),
				"bank_number", no, "pic_url", s(best.get("pic_url")));
	}

	/** A trade number for a payment started outside (Alipay, WeChat, bank card), after checking what it pays. */
	private String trade(Req r) {
		double amount = d(r.p("money"));
		if (!r.p("order_mode").equals("0")) check(r, amount);
		else if (amount <= 0) throw new Fail(1, "请输入充值金额");
		return st.number("T");
	}

	/** Checks that the payment purpose (order_mode) is due now and that the sum is the one owed. */
	private void check(Req r, double amount) {
		String mode = r.p("order_mode"), number = r.p("order_number");
		double due;
		if (mode.equals("1") || mode.equals("3") || mode.equals("5")) {
			Map<String, Object> o = api.order(number);
			if (!s(o.get("user_id")).equals(r.me().get("id"))) throw new Fail(1, "订单不存在");
			int status = i(o.get("status"));
			if (mode.equals("1")) {
				if (status != 3 || l(o.get("delivery_pay_bond_time")) > 0) throw new Fail(1, "保证金已支付或无需支付");
				due = d(o.get("delivery_bond"));
			} else if (mode.equals("5")) {
				if (status < 2 || status > 4 || l(o.get("deposit_time")) > 0) throw new Fail(1, "预交金额已支付或无需支付");
				due = d(o.get("deposit_amount"));
			} else {
				if (status != 5 && status != 6 || l(o.get("pay_time")) > 0) throw new Fail(1, "运费已支付或无需支付");
				due = d(o.get("amount")) - (l(o.get("deposit_time")) > 0 ? d(o.get("deposit_amount")) : 0);
			}
		} else if (mode.equals("4")) {
			Map<String, Object> p = policy(r, number);
			if (i(p.get("status")) != 0 && i(p.get("status")) != 2) throw new Fail(1, "该保单无需支付");
			due = d(p.get("money"));
		} else if (mode.equals("6")) {
			Map<String, Object> o = api.specialOrder(number);
			if (!s(o.get("user_id")).equals(r.me().get("id"))) throw new Fail(1, "订单不存在");
			if (i(o.get("state")) != 2) throw new Fail(1, "运费已支付或无需支付");
			due = d(o.get("freight_price")) > 0 ? d(o.get("freight_price")) : amount;
		} else if (mode.equals("0")) {
			throw new Fail(1, "充值请选择支付宝或微信");
		} else throw new Fail(1, "支付类型有误");
		if (amount <= 0 || Math.abs(amount - due) > 0.005) throw new Fail(1, "支付金额有误，应付" + money(due) + "元");
	}

	/** The effect of a paid sum (already taken from the payer's balance). */
	private void apply(Req r, double amount) {
		Map<String, Object> u = r.me();
		String mode = r.p("order_mode"), number = r.p("order_number");
		if (mode.equals("4")) {
			Map<String, Object> p = policy(r, number);
			p.put("status", 1);
			st.log(u, "insurance", amount, false, "保单" + number, "");
			for (Map<String, Object> o : st.orders)
				if (o.get("order_number").equals(p.get("order_number"))) o.put("insurance_buy", i(o.get("insurance_buy")) + 1);
			return;
		}
		if (mode.equals("6")) {
			Map<String, Object> o = api.specialOrder(number);
			o.put("state", 3);
			o.put("pay_time", State.now());
			st.log(u, "specialline_freight", amount, false, "订单" + number, "");
			Map<String, Object> carrier = st.user(o.get("driver_id"));
			st.add(carrier, "balance", amount);
			st.log(carrier, "get_specialline_freight", amount, true, "订单" + number, "");
			return;
		}
		Map<String, Object> o = api.order(number);
		Map<String, Object> carrier = st.user(o.get("driver_id"));
		if (mode.equals("1")) {
			State.stamp(o, "delivery_pay_bond_time");
			st.add(u, "bond", amount);
			st.log(u, "out_bond", amount, false, "订单" + number, "");
			if (d(o.get("driver_bond")) <= 0 || l(o.get("driver_pay_bond_time")) > 0) o.put("status", 4);
		} else if (mode.equals("5")) {
			State.stamp(o, "deposit_time");
			st.log(u, "deposit_amount", amount, false, "订单" + number, "");
			st.add(carrier, "balance", amount);
			st.log(carrier, "get_deposit", amount, true, "订单" + number, "");
		} else {
			State.stamp(o, "pay_time");
			st.log(u, "freight", amount, false, "订单" + number, "");
			st.add(carrier, "balance", amount);
			st.log(carrier, "get_freight", amount, true, "订单" + number, "");
		}
	}
}
