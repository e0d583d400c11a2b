// Part of the stand-in server for the app's backend: checkout, payment, the order state machine, comments, refunds, reports and disputes.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Data.*;

final class Orders {
	static final int DISH = 1, FLASH = 2, BILL = 3;
	private final Data d;

	Orders(Data d) {
		this.d = d;
	}

	void register(Map<String, StubServer.Route> r) {
		r.put("/services/auth/jsonOrderActivities.do", this::benefitsFor);
		r.put("/services/auth/addmemberCoupons.do", this::claimCoupon);
		r.put("/services/common/jsonSendLinkManValidCode.do", this::linkPhone);
		r.put("/services/auth/saveOrder.do", this::save);
		r.put("/services/auth/submitOrder.do", this::submit);
		r.put("/services/auth/jsonListOrders.do", q -> {
			int state = q.i("state", 0);
			List<JSONObject> l = where(d.orders, o -> o.getIntValue("memberId") == q.memberId() && !o.getBooleanValue("deleted")
					&& (state == 0 || o.getIntValue("state") == state));
			l.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("createTime")).thenComparingInt(o -> -o.getIntValue("id")));
			return ok("", page(l, q.i("pageNum", 1), q.size()).stream().map(d::order).collect(Collectors.toList()));
		});
		r.put("/services/auth/findOneOrder.do", q -> {
			JSONObject o = own(q);
			return o == null ? fail("订单不存在") : ok("", d.order(o));
		});
		r.put("/services/auth/concelOrder.do", this::cancel);
		r.put("/services/auth/deleteOrder.do", this::delete);
		r.put("/services/auth/orderComment.do", this::comment);
		r.put("/services/auth/userRefundOrder.do", this::refund);
		r.put("/services/auth/jsonMemberRefundDetail.do", q -> {
			JSONObject o = own(q), f = o == null ? null : d.refunds.get(o.getIntValue("id"));
			return f == null ? fail("暂无退款记录") : ok("", f);
		});
		r.put("/services/auth/jsonReportMerchant.do", this::report);
		r.put("/services/auth/saveFlashOrder.do", this::flashOrder);
		r.put("/services/auth/saveBillOrder.do", this::billOrder);
		r.put("/services/auth/jsonSaveOrderDispute.do", this::dispute);
		r.put("/services/auth/jsonListOrderDisputeProcess.do", q -> {
			JSONObject o = own(q);
			for (JSONObject x : d.disputes) if (o != null && x.getIntValue("orderId") == o.getIntValue("id")) return ok("", x.getJSONArray("steps"));
			return ok("", new ArrayList<>());
		});
		r.put("/stub/consumeOrder.do", q -> consume(q.i("orderId", 0)));
		r.put("/stub/payOrder.do", q -> paid(q.s("code") != null ? codeToId(q.s("code")) : q.i("orderId", 0), q.i("payType", 0)));
		r.put("/stub/finishRefund.do", q -> finishRefund(q.i("orderId", 0)));
	}

	private JSONObject own(StubServer.Req q) {
		JSONObject o = byId(d.orders, q.i("orderId", 0));
		return o != null && o.getIntValue("memberId") == q.memberId() ? o : null;
	}

	private int codeToId(String code) {
		for (JSONObject o : d.orders) if (code.equals(o.getString("code"))) return o.getIntValue("id");
		return 0;
	}

	// ---- pricing from the data ----

	/** A cart priced from the stored foods: goods rows, totals, and the stock rows it takes; error set when it cannot be ordered. */
	private static final class Cart {
		double original, discounted;
		final List<JSONObject> goods = new ArrayList<>(), units = new ArrayList<>();
		String error;
	}

	private Cart cart(int shopId, String foodIds, String normsIds, String counts) {
		Cart c = new Cart();
		String[] f = split(foodIds), n = split(normsIds), k = split(counts);
		if (f.length == 0 || f.length != k.length) c.error = "请选择菜品";
		for (int i = 0; c.error == null && i < f.length; i++) {
			JSONObject food = byId(d.foods, num(f[i]));
			int count = num(k[i]), normId = i < n.length ? num(n[i]) : -1;
			if (food == null || food.getIntValue("shopId") != shopId || count <= 0) {
				c.error = "菜品信息有误，请重新选择";
				break;
			}
			JSONObject unit = normId > 0 ? d.norm(food, normId) : food;
			if (unit == null || normId <= 0 && !objs(food, "norms").isEmpty()) {
				c.error = food.getString("foodName") + "的规格有误，请重新选择";
				break;
			}
			int store = unit.getIntValue("storeNumber");
			if (store != -1 && store < count) {
				c.error = food.getString("foodName") + "库存不足，仅剩" + Math.max(0, store) + "份";
				break;
			}
			double sell = unit.getDoubleValue("sellPrice"), disc = unit.getDoubleValue("discountPrice");
			c.original += sell * count;
			c.discounted += disc * count;
			c.goods.add(o("goodsId", food.getIntValue("id"), "goodsName", food.getString("foodName"), "goodsCount", count,
					"normsId", normId > 0 ? normId : null, "normsName", normId > 0 ? unit.getString("normsName") : null, "originalPrice", sell, "actualPrice", disc));
			c.units.add(o("unit", unit, "count", count));
		}
		c.original = money(c.original);
		c.discounted = money(c.discounted);
		return c;
	}

	private static String[] split(String s) {
		return s == null || s.isBlank() ? new String[0] : s.split(",");
	}

	private static int num(String s) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The shop's activities that apply to a cart of this total: 100 and 101/102 from their threshold, 104 on the member's first order. */
	private List<JSONObject> benefits(int memberId, int shopId, double total) {
		boolean first = where(d.orders, o -> o.getIntValue("memberId") == memberId && o.getIntValue("orderType") == DISH
				&& o.getIntValue("state") != 106 && o.getIntValue("state") != 120).isEmpty();
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject a : d.shopActivities(shopId)) {
			String t = a.getString("activityType");
			if ("104".equals(t) ? first : Arrays.asList("100", "101", "102").contains(t) && total >= a.getDoubleValue("conditionPrice")) l.add(d.activity(a));
		}
		return l;
	}

	private static double reduction(List<JSONObject> acts) {
		return acts.stream().filter(a -> "100".equals(a.getString("activityType")) || "104".equals(a.getString("activityType")))
				.mapToDouble(a -> a.getDoubleValue("activityPrice")).sum();
	}

	private List<JSONObject> usableCoupons(int memberId, int shopId, double total) {
		return where(d.memberCoupons, mc -> {
			JSONObject t = d.template(mc.getIntValue("couponsId"));
			return mc.getIntValue("memberId") == memberId && d.couponState(mc) == 100 && usableAt(t, shopId) && t.getDoubleValue("conditionPrice") <= total;
		});
	}

	private Object benefitsFor(StubServer.Req q) {
		int shopId = q.i("shopId", 0);
		Cart c = cart(shopId, q.s("foodIds"), q.s("normsIds"), q.s("numbers"));
		if (c.error != null) return fail(c.error);
		return ok("", o("activities", benefits(q.memberId(), shopId, c.discounted),
				"memberCoupons", usableCoupons(q.memberId(), shopId, c.discounted).stream().map(d::coupon).collect(Collectors.toList())));
	}

	private Object claimCoupon(StubServer.Req q) {
		JSONObject a = byId(d.shopActivities(q.i("shopId", 0)), q.i("activityId", 0));
		if (a == null) return fail("活动已结束");
		if (!"105".equals(a.getString("activityType"))) return fail("该活动没有可领取的优惠券");
		JSONObject t = d.template(a.getIntValue("couponsId"));
		List<JSONObject> given = where(d.memberCoupons, mc -> mc.getIntValue("couponsId") == t.getIntValue("id"));
		if (given.stream().anyMatch(mc -> mc.getIntValue("memberId") == q.memberId())) return fail("您已领取过该优惠券");
		if (t.getIntValue("totalCount") > 0 && given.size() >= t.getIntValue("totalCount")) return fail("优惠券已被领完");
		return ok("领取成功", d.coupon(d.grantCoupon(q.memberId(), t)));
	}

	private Object linkPhone(StubServer.Req q) {
		String mobile = q.s("mobile", ""), code = q.s("code", "");
		if (!mobile.matches("1\\d{10}")) return o("status", 0, "msg", "手机号格式不正确", "mobile", 0);
		JSONObject m = q.member;
		if (code.isEmpty()) {
			if (m != null && (mobile.equals(m.getString("mobile")) || linkMobiles(m).contains(mobile))) return o("status", 1, "msg", "", "mobile", 1);
			return o("status", 1, "msg", "验证码已发送至" + mobile + "：" + d.issueCode("LINKMAN", mobile), "mobile", 0);
		}
		String err = d.useCode("LINKMAN", mobile, code);
		if (err != null) return o("status", 0, "msg", err, "mobile", 0);
		if (m != null) linkMobiles(m).add(mobile);
		return o("status", 1, "msg", "验证成功", "mobile", 1);
	}

	private static JSONArray linkMobiles(JSONObject m) {
		if (m.getJSONArray("linkMobiles") == null) m.put("linkMobiles", new JSONArray());
		return m.getJSONArray("linkMobiles");
	}

	// ---- the order life ----

	private JSONObject newOrder(StubServer.Req q, int type, int shopId) {
		long now = System.currentTimeMillis();
		int id = d.nextId();
		JSONObject o = o("id", id, "code", fmt(now, "yyyyMMddHHmmss") + id, "memberId", q.memberId(), "shopId", shopId, "state", 100, "orderType", type,
				"createTime", now, "scheduleTime", now, "linkMan", q.member.getString("realName"), "linkMobile", q.member.getString("mobile"), "persons", 1);
		d.orders.add(o);
		return o;
	}

	private Object save(StubServer.Req q) {
		int shopId = q.i("shopId", 0);
		JSONObject shop = d.shop(shopId);
		if (shop == null) return fail("店铺不存在");
		if (shop.getIntValue("isClose") == 1) return fail("店铺暂停营业，暂不接受预订");
		Cart c = cart(shopId, q.s("foodIds"), q.s("normsIds"), q.s("foodCounts"));
		if (c.error != null) return fail(c.error);
		if (c.discounted < shop.getDoubleValue("lowMoney")) return fail("未达到起订金额¥" + shop.getDoubleValue("lowMoney"));
		String linkMan = q.s("linkMan", ""), linkMobile = q.s("linkMobile", "");
		if (linkMan.isEmpty()) return fail("请填写联系人");
		if (!linkMobile.matches("1\\d{10}")) return fail("联系电话格式不正确");
		if (!linkMobile.equals(q.member.getString("mobile")) && !linkMobiles(q.member).contains(linkMobile)) return fail("联系电话未验证，请先验证");
		Long time = parseTime(q.s("scheduleTime"));
		if (time == null) return fail("请选择用餐时间");
		if (!q.s("scheduleTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) return fail("用餐时间格式有误");
		if (time < System.currentTimeMillis() - 5 * MINUTE) return fail("用餐时间已过，请重新选择");
		List<JSONObject> acts = benefits(q.memberId(), shopId, c.discounted);
		double benefit = reduction(acts), couponAmount = 0;
		JSONObject mc = null;
		int couponsId = q.i("couponsId", 0);
		if (couponsId > 0) {
			mc = usableCoupons(q.memberId(), shopId, c.discounted).stream().filter(x -> x.getIntValue("couponsId") == couponsId).findFirst().orElse(null);
			if (mc == null) return fail("代金券不可用");
			couponAmount = d.template(couponsId).getDoubleValue("discountAmount");
		}
		double actual = money(Math.max(0, c.discounted - benefit - couponAmount));
		if (Math.abs(actual - q.d("actualPrice", -1)) > 0.009 || Math.abs(c.original - q.d("originalPrice", -1)) > 0.009)
			return fail("订单金额有误（应付¥" + actual + "），请重新下单");
		JSONObject o = newOrder(q, DISH, shopId);
		o.putAll(o("linkMan", linkMan, "linkMobile", linkMobile, "scheduleTime", time, "memo", q.s("memo", ""), "persons", q.i("persons", 1),
				"originalPrice", c.original, "deductionAmount", money(c.original - c.discounted), "benefitAmount", money(benefit),
				"discountAmount", couponAmount, "actualPrice", actual, "goods", c.goods, "activityList", acts, "stock", c.units));
		for (JSONObject u : c.units) stock(u, -1);
		if (mc != null) {
			mc.put("state", 101);
			mc.put("orderId", o.getIntValue("id"));
			o.put("memberCouponId", mc.getIntValue("id"));
		}
		return ok("下单成功", o("id", o.get("id"), "code", o.get("code"), "actualPrice", actual, "state", 100, "createTime", o.get("createTime")));
	}

	private static void stock(JSONObject u, int sign) {
		JSONObject unit = u.getJSONObject("unit");
		int store = unit.getIntValue("storeNumber");
		if (store != -1) unit.put("storeNumber", store + sign * u.getIntValue("count"));
	}

	/** Gives back what an unpaid order held: stock and its voucher. */
	private void release(JSONObject o) {
		JSONArray units = o.getJSONArray("stock");
		if (units != null) for (Object u : units) stock((JSONObject) u, 1);
		o.remove("stock");
		JSONObject mc = byId(d.memberCoupons, o.getIntValue("memberCouponId"));
		if (mc != null) {
			mc.put("state", 100);
			mc.remove("orderId");
		}
	}

	private Object submit(StubServer.Req q) {
		JSONObject o = own(q);
		if (o == null) return fail("订单不存在");
		int st = o.getIntValue("state"), payType = q.i("payType", 0);
		if (st != 100) return st >= 101 && st <= 105 || st == 108 || st == 112 ? ok("订单已支付", o("payState", 1, "orderInfo", "")) : fail("订单状态已变更，无法支付");
		if (!Arrays.asList(100, 101, 104, 105, 107, 109, 110).contains(payType)) return fail("请选择支付方式");
		if (Math.abs(q.d("actualPrice", -1) - o.getDoubleValue("actualPrice")) > 0.009) return fail("支付金额有误，请刷新订单");
		o.put("payType", payType);
		if (o.getDoubleValue("actualPrice") <= 0) {
			paid(o.getIntValue("id"), payType);
			return ok("支付成功", o("payState", 1, "orderInfo", ""));
		}
		String notify = BASE + "/stub/payOrder.do?code=" + o.getString("code");
		String info;
		if (payType == 101 || payType == 105) {
			long ts = System.currentTimeMillis() / 1000;
			info = o("appid", "wx-stand-in", "partnerid", "1000000001", "prepayid", "wx" + o.getString("code"), "package", "Sign=WXPay",
					"noncestr", d.randomHex(8), "timestamp", "" + ts, "notify_url", notify,
					"sign", hash(o.getString("code"), "" + ts).substring(0, 32).toUpperCase()).toJSONString();
		} else {
			info = "partner=\"2088000000000001\"&seller_id=\"pay@dining-service.example\"&out_trade_no=\"" + o.getString("code")
					+ "\"&subject=\"" + d.shopFullName(d.shop(o.getIntValue("shopId"))) + "\"&body=\"订单" + o.getString("code")
					+ "\"&total_fee=\"" + String.format("%.2f", o.getDoubleValue("actualPrice")) + "\"&notify_url=\"" + notify
					+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
			info += "&sign=\"" + hash("alipay", info) + "\"&sign_type=\"RSA\"";
		}
		return ok("", o("payState", 0, "orderInfo", info));
	}

	/** The gateway's word that an order is paid: dishes wait to be consumed (104), a bought voucher is handed over (108), a paid bill waits for a comment (105). */
	JSONObject paid(int orderId, int payType) {
		JSONObject o = byId(d.orders, orderId);
		if (o == null) return fail("订单不存在");
		if (o.getIntValue("state") != 100) return fail("订单不是待支付状态");
		int type = o.getIntValue("orderType");
		o.remove("stock");
		o.putAll(o("state", type == DISH ? 104 : type == FLASH ? 108 : 105, "payTime", System.currentTimeMillis(),
				"payType", payType > 0 ? payType : o.getIntValue("payType") > 0 ? o.getIntValue("payType") : 100));
		if (type == DISH) o.put("consumeCode", d.digits(12));
		if (type == FLASH) d.grantCoupon(o.getIntValue("memberId"), d.template(o.getIntValue("couponsId")));
		d.addTrans(o, 100);
		d.addMessage(o.getIntValue("memberId"), "订单支付成功", "订单" + o.getString("code") + "已支付¥" + o.getDoubleValue("actualPrice")
				+ (type == DISH ? "，到店出示消费码即可用餐" : ""), 101, "" + orderId);
		return ok("支付成功", d.order(o));
	}

	JSONObject consume(int orderId) {
		JSONObject o = byId(d.orders, orderId);
		if (o == null) return fail("订单不存在");
		int st = o.getIntValue("state");
		if (!(st >= 101 && st <= 104 || st == 119)) return fail("该订单不能消费");
		o.put("state", 105);
		o.put("consumeTime", System.currentTimeMillis());
		d.addMessage(o.getIntValue("memberId"), "订单已消费", "订单" + o.getString("code") + "已消费，评价可得积分", 101, "" + orderId);
		return ok("消费成功", d.order(o));
	}

	JSONObject finishRefund(int orderId) {
		JSONObject o = byId(d.orders, orderId), f = d.refunds.get(orderId);
		if (o == null || f == null || o.getIntValue("state") != 111) return fail("该订单不在退款中");
		o.put("state", 107);
		f.putAll(o("status", "107", "stateName", "退款成功"));
		f.getJSONArray("data").add(o("refundDesc", "退款成功", "content", "¥" + f.getDoubleValue("refundMoney") + "已退回" + payName(f.getIntValue("payType")) + "账户",
				"createTime", System.currentTimeMillis()));
		f.put("satenew", f.getJSONArray("data").size());
		d.addMessage(o.getIntValue("memberId"), "退款成功", "订单" + o.getString("code") + "的退款已到账", 101, "" + orderId);
		return ok("退款成功", f);
	}

	private static String payName(int payType) {
		return payType == 101 || payType == 105 ? "微信" : "支付宝";
	}

	private Object cancel(StubServer.Req q) {
		JSONObject o = own(q);
		if (o == null) return fail("订单不存在");
		if (o.getIntValue("state") != 100) return fail("该订单不能取消");
		release(o);
		o.put("state", 106);
		d.addMessage(q.memberId(), "订单已取消", "订单" + o.getString("code") + "已取消", 101, "" + o.getIntValue("id"));
		return ok("订单已取消", null);
	}

	private Object delete(StubServer.Req q) {
		JSONObject o = own(q);
		if (o == null || o.getBooleanValue("deleted")) return fail("订单不存在");
		int st = o.getIntValue("state");
		if (!Arrays.asList(100, 105, 106, 107, 108, 112, 120).contains(st)) return fail("该订单不能删除");
		if (st == 100) {
			release(o);
			o.put("state", 106);
		}
		o.put("deleted", true);
		return ok("删除成功", null);
	}

	private Object comment(StubServer.Req q) {
		JSONObject o = own(q);
		if (o == null) return fail("订单不存在");
		if (o.getIntValue("state") != 105) return fail("该订单暂不能评价");
		int[] sc = {q.i("total", -1), q.i("taste", -1), q.i("environment", -1), q.i("service", -1)};
		for (int s : sc) if (s < 0 || s > 5) return fail("请为每一项打分");
		String text = q.s("memberContent", "");
		if (text.length() > 140) return fail("评价内容不能超过140字");
		d.comments.add(o("id", d.nextId(), "shopId", o.getIntValue("shopId"), "memberId", q.memberId(), "orderId", o.getIntValue("id"),
				"total", sc[0], "taste", sc[1], "environment", sc[2], "service", sc[3], "memberContent", text, "createTime", System.currentTimeMillis()));
		o.put("state", 112);
		int pts = (int) (o.getDoubleValue("actualPrice") * 10);
		if (pts > 0) d.addPoints(q.member, pts, "评价订单" + o.getString("code"));
		return ok(pts > 0 ? "评价成功，获得" + pts + "积分" : "评价成功", null);
	}

	private Object refund(StubServer.Req q) {
		JSONObject o = own(q);
		if (o == null) return fail("订单不存在");
		if (!Arrays.asList(101, 102, 103, 104, 113, 119).contains(o.getIntValue("state"))) return fail("该订单不能申请退款");
		if (d.shop(o.getIntValue("shopId")).getIntValue("refund") != 1) return fail("该商家不支持退款");
		String reason = q.s("refundReason", ""), remarks = q.s("refundRemarks", "");
		if (reason.isEmpty()) return fail("请选择退款原因");
		long now = System.currentTimeMillis();
		int payType = o.getIntValue("payType");
		JSONArray steps = new JSONArray();
		steps.add(o("refundDesc", "退款申请已提交", "content", reason + (remarks.isEmpty() ? "" : "：" + remarks), "createTime", now));
		steps.add(o("refundDesc", "退款处理中", "content", "退款将原路退回" + payName(payType) + "账户", "createTime", now));
		d.refunds.put(o.getIntValue("id"), o("orderId", o.getIntValue("id"), "createTime", now, "refundMoney", o.getDoubleValue("actualPrice"),
				"payType", payType, "status", "111", "stateName", "退款中", "satenew", steps.size(), "refundReason", reason, "refundRemarks", remarks, "data", steps));
		o.put("state", 111);
		d.addTrans(o, 101);
		d.addMessage(q.memberId(), "退款申请已提交", "订单" + o.getString("code") + "的退款申请已提交，预计2天内到账", 101, "" + o.getIntValue("id"));
		return ok("退款申请已提交", null);
	}

	private Object report(StubServer.Req q) {
		JSONObject shop = d.shop(q.i("shopId", 0));
		if (shop == null) return fail("店铺不存在");
		Integer orderId = null;
		if (q.s("orderId") != null) {
			JSONObject o = own(q);
			if (o == null) return fail("订单不存在");
			if (Arrays.asList(100, 106, 120).contains(o.getIntValue("state"))) return fail("订单未支付，不能投诉");
			orderId = o.getIntValue("id");
		}
		String type = q.s("reportType", ""), text = q.s("reportReson", "");
		if (type.isEmpty() && text.isEmpty()) return fail("请选择或填写原因");
		d.reports.add(o("id", d.nextId(), "memberId", q.memberId(), "shopId", shop.getIntValue("id"), "orderId", orderId,
				"reportType", type, "reportReson", text, "createTime", System.currentTimeMillis()));
		return ok("提交成功，我们会尽快处理", null);
	}

	// ---- later-base screens: flash-buy voucher orders, pay-the-bill orders, platform disputes ----

	private Object flashOrder(StubServer.Req q) {
		JSONObject t = d.template(q.i("couponsId", 0));
		if (t == null || !t.getBooleanValue("flash")) return fail("该券不在特卖中");
		int tid = t.getIntValue("id");
		List<JSONObject> pending = where(d.orders, o -> o.getIntValue("couponsId") == tid && o.getIntValue("state") == 100);
		List<JSONObject> given = where(d.memberCoupons, mc -> mc.getIntValue("couponsId") == tid);
		if (pending.stream().anyMatch(o -> o.getIntValue("memberId") == q.memberId()) || given.stream().anyMatch(mc -> mc.getIntValue("memberId") == q.memberId()))
			return fail("每人限购一张");
		if (pending.size() + given.size() >= t.getIntValue("totalCount")) return fail("已抢光");
		String ids = t.getString("useShopIds");
		int shopId = "-1".equals(ids) ? d.shops.get(0).getIntValue("id") : Integer.parseInt(ids.split(",")[0].trim());
		JSONObject o = newOrder(q, FLASH, shopId);
		double price = t.getDoubleValue("buyMoney");
		o.putAll(o("couponsId", tid, "originalPrice", t.getDoubleValue("originalPrice"), "actualPrice", price,
				"deductionAmount", money(t.getDoubleValue("originalPrice") - price), "goods", List.of(o("goodsId", 0, "goodsName", t.getString("couponsName"),
						"goodsCount", 1, "originalPrice", t.getDoubleValue("originalPrice"), "actualPrice", price))));
		return ok("抢购成功，请尽快支付", d.order(o));
	}

	private Object billOrder(StubServer.Req q) {
		JSONObject shop = d.shop(q.i("shopId", 0));
		if (shop == null || shop.getIntValue("billDiscount") <= 0) return fail("该店铺暂不支持优惠买单");
		double total = money(q.d("originalPrice", 0)), plain = money(q.d("noDiscountPrice", 0));
		if (total < 1) return fail("消费金额不能小于1元哦");
		if (plain < 0 || plain > total) return fail("不参与优惠金额有误");
		// the app rounds the discounted price up to the cent (after cutting float noise at a tenth of a cent)
		double pay = Math.ceil(Math.round(((total - plain) * shop.getIntValue("billDiscount") / 100 + plain) * 100000) / 1000.0) / 100;
		if (Math.abs(pay - q.d("actualPrice", -1)) > 0.009) return fail("金额有误（应付¥" + pay + "）");
		JSONObject o = newOrder(q, BILL, shop.getIntValue("id"));
		o.putAll(o("originalPrice", total, "actualPrice", pay, "deductionAmount", money(total - pay),
				"goods", List.of(o("goodsId", 0, "goodsName", "优惠买单", "goodsCount", 1, "originalPrice", total, "actualPrice", pay))));
		return ok("下单成功", d.order(o));
	}

	private Object dispute(StubServer.Req q) {
		JSONObject o = own(q);
		if (o == null) return fail("订单不存在");
		if (Arrays.asList(100, 106, 120).contains(o.getIntValue("state"))) return fail("订单未支付，不能申请平台介入");
		int id = o.getIntValue("id");
		if (d.disputes.stream().anyMatch(x -> x.getIntValue("orderId") == id)) return fail("已申请平台介入，请等待处理");
		String type = q.s("disputeType", ""), text = q.s("content", "");
		if (text.isEmpty()) return fail("请输入描述");
		long now = System.currentTimeMillis();
		JSONArray steps = new JSONArray();
		steps.add(o("id", d.nextId(), "orderId", id, "title", "已提交申请", "content", (type.isEmpty() ? "" : type + "：") + text, "createTime", now));
		steps.add(o("id", d.nextId(), "orderId", id, "title", "平台处理中", "content", "客服将在24小时内与您联系", "createTime", now));
		JSONObject x = o("id", d.nextId(), "orderId", id, "orderCode", o.getString("code"), "disputeType", type, "content", text,
				"state", 0, "stateName", "处理中", "createTime", now);
		d.disputes.add(o().fluentPutAll(x).fluentPut("steps", steps));
		d.addMessage(q.memberId(), "平台介入申请已提交", "订单" + o.getString("code") + "的介入申请已提交", 101, "" + id);
		return ok("提交成功", x);
	}
}
