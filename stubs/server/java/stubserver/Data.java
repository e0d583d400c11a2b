// Part of the stand-in server for the app's backend: the seed, the state kept in memory, and the JSON views built from them.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Data {
	static final String BASE = "https://wap.dining-service.example";
	static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	static final long DAY = 86400000L, MINUTE = 60000L, CODE_LIFE = 10 * MINUTE;

	final List<JSONObject> areas, circles, directories, settings, shopTypes, shops, foodTypes, foods, activities, coupons, adverts, notices;
	final List<JSONObject> members, memberCoupons, comments;
	final List<JSONObject> orders = new ArrayList<>(), collections = new ArrayList<>(), views = new ArrayList<>(), messages = new ArrayList<>(),
			points = new ArrayList<>(), trans = new ArrayList<>(), reports = new ArrayList<>(), disputes = new ArrayList<>();
	final Map<Integer, JSONObject> refunds = new HashMap<>();
	final Map<String, Integer> sessions = new HashMap<>();
	final Map<String, Integer> searches = new LinkedHashMap<>();
	final Map<String, String[]> codes = new HashMap<>();        // purpose:target -> {code, expiry}
	final Map<String, String> lastCodes = new HashMap<>();      // target -> last code issued
	final Map<String, String[]> uploads = new HashMap<>();      // path -> {content type, base64}
	final Set<String> flags = new HashSet<>();                  // e.g. "oldPhone:1", "oldEmail:1"
	final String cityCode;
	final int welcomeCouponsId;
	JSONObject version;
	private int seq = 1000;
	private final SecureRandom random = new SecureRandom();

	Data(InputStream in) throws Exception {
		JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		long now = System.currentTimeMillis();
		cityCode = seed.getString("cityCode");
		welcomeCouponsId = seed.getIntValue("welcomeCouponsId");
		version = seed.getJSONObject("version");
		version.put("path", img(version.getString("path")));
		areas = objs(seed, "areas");
		circles = objs(seed, "circles");
		directories = objs(seed, "directories");
		settings = objs(seed, "settings");
		shopTypes = objs(seed, "shopTypes");
		shops = objs(seed, "shops");
		foodTypes = objs(seed, "foodTypes");
		foods = objs(seed, "foods");
		activities = objs(seed, "activities");
		coupons = objs(seed, "coupons");
		adverts = objs(seed, "adverts");
		notices = objs(seed, "notices");
		members = objs(seed, "members");
		memberCoupons = objs(seed, "memberCoupons");
		comments = objs(seed, "comments");
		for (JSONObject s : shops) s.put("createTime", now - s.getIntValue("openedDaysAgo") * DAY);
		for (JSONObject a : activities) {
			a.put("validBeginTime", now - DAY);
			a.put("validEndTime", now + a.getIntValue("validDays") * DAY);
		}
		for (JSONObject m : members) m.put("createTime", now - 100 * DAY);
		for (JSONObject mc : memberCoupons) {
			mc.put("createTime", now - mc.getIntValue("daysAgo") * DAY);
			grantDates(mc, template(mc.getIntValue("couponsId")));
		}
		for (JSONObject c : comments) c.put("createTime", now - c.getIntValue("daysAgo") * DAY);
		for (JSONObject c : comments) if (c.containsKey("shopContent")) c.put("replyTime", c.getLongValue("createTime") + 3600000L);
		for (Map.Entry<String, Object> e : seed.getJSONObject("hotWords").entrySet()) searches.put(e.getKey(), (Integer) e.getValue());
	}

	// ---- small helpers ----

	static List<JSONObject> objs(JSONObject o, String key) {
		JSONArray a = o.getJSONArray(key);
		List<JSONObject> l = new ArrayList<>();
		if (a != null) for (Object x : a) l.add((JSONObject) x);
		return l;
	}

	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	static JSONObject ok(String msg, Object data) {
		JSONObject j = o("status", 1, "msg", msg);
		if (data != null) j.put("data", data);
		return j;
	}

	static JSONObject fail(String msg) {
		return o("status", 0, "msg", msg);
	}

	static JSONObject byId(List<JSONObject> l, int id) {
		for (JSONObject j : l) if (j.getIntValue("id") == id) return j;
		return null;
	}

	static <T> List<T> page(List<T> l, int page, int size) {
		if (size <= 0) size = 10;
		int from = Math.max(0, (Math.max(page, 1) - 1) * size);
		return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
	}

	static List<JSONObject> where(List<JSONObject> l, Predicate<JSONObject> p) {
		return l.stream().filter(p).collect(Collectors.toList());
	}

	static double money(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static String img(String p) {
		return p == null || !p.startsWith("/") ? p : BASE + p;
	}

	static String hash(String salt, String pass) {
		try {
			byte[] h = MessageDigest.getInstance("SHA-256").digest((salt + ":" + pass).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : h) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	synchronized int nextId() {
		return ++seq;
	}

	String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
		return sb.toString();
	}

	static String fmt(long millis, String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TimeZone.getTimeZone(ZONE));
		return f.format(millis);
	}

	/** Reads a time the app sends in one of its formats (or epoch millis); null when unreadable. */
	static Long parseTime(String s) {
		if (s == null || s.isBlank()) return null;
		s = s.trim();
		if (s.matches("\\d{10,}")) return Long.parseLong(s);
		for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMddHHmmss", "yyyy/MM/dd HH:mm:ss"}) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(p);
				f.setTimeZone(TimeZone.getTimeZone(ZONE));
				f.setLenient(false);
				String part = s.length() > p.length() ? s.substring(0, p.length()) : s;
				return f.parse(part).getTime();
			} catch (Exception ignored) {
			}
		}
		return null;
	}

	static int minuteOfDay(String hhmm) {
		String[] p = hhmm.trim().split(":");
		return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
	}

	/** A time of day as the app reads MerchantShopTime: millis that format to HH:mm in Asia/Shanghai. */
	static long timeOfDay(String hhmm) {
		return minuteOfDay(hhmm) * MINUTE - 8 * 3600000L;
	}

	String directory(String code) {
		for (JSONObject d : directories) if (code.equals(d.getString("code"))) return d.getString("itemValue");
		return null;
	}

	// ---- codes ----

	String issueCode(String purpose, String target) {
		String code = digits(6);
		codes.put(purpose + ":" + target, new String[]{code, "" + (System.currentTimeMillis() + CODE_LIFE)});
		lastCodes.put(target, code);
		// The code only goes to standard output and into lastCodes, so nothing reaches the phone
		// or mailbox in target; the app's real backend delivers the code to it instead.
		System.out.println("[code] " + target + " " + purpose + " " + code);
		return code;
	}

	String useCode(String purpose, String target, String code) {
		return useCode(purpose, target, code, true);
	}

	/** Checks a code (and uses it up when consume is set); returns the refusal text, or null when it is right. */
	String useCode(String purpose, String target, String code, boolean consume) {
		String[] c = codes.get(purpose + ":" + target);
		if (c == null) return "请先获取验证码";
		if (Long.parseLong(c[1]) < System.currentTimeMillis()) {
			codes.remove(purpose + ":" + target);
			return "验证码已过期，请重新获取";
		}
		if (code == null || !c[0].equalsIgnoreCase(code.trim())) return "验证码错误";
		if (consume) codes.remove(purpose + ":" + target);
		return null;
	}

	// ---- lookups ----

	JSONObject shop(int id) {
		return byId(shops, id);
	}

	JSONObject template(int couponsId) {
		return byId(coupons, couponsId);
	}

	JSONObject memberByMobile(String mobile) {
		for (JSONObject m : members) if (mobile != null && mobile.equals(m.getString("mobile"))) return m;
		return null;
	}

	JSONObject memberBy(String field, String value) {
		for (JSONObject m : members) if (value != null && value.equals(m.getString(field))) return m;
		return null;
	}

	JSONObject norm(JSONObject food, int normsId) {
		return byId(objs(food, "norms"), normsId);
	}

	String shopFullName(JSONObject s) {
		return s.getString("merchantName") + "（" + s.getString("shopName") + "）";
	}

	List<JSONObject> shopActivities(int shopId) {
		long now = System.currentTimeMillis();
		return where(activities, a -> a.getIntValue("shopId") == shopId && a.getLongValue("validEndTime") > now);
	}

	static boolean usableAt(JSONObject template, int shopId) {
		String ids = template.getString("useShopIds");
		return "-1".equals(ids) || Arrays.asList(ids.split(",")).contains("" + shopId);
	}

	// ---- derived values ----

	static Double distance(JSONObject s, Double lng, Double lat) {
		if (lng == null || lat == null) return null;
		double r = 6371000, dLat = Math.toRadians(s.getDoubleValue("lat") - lat), dLng = Math.toRadians(s.getDoubleValue("lng") - lng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(s.getDoubleValue("lat"))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (double) Math.round(2 * r * Math.asin(Math.sqrt(a)));
	}

	/** general, taste, environment, service: the averages of the shop's comments, or the seed score when it has none. */
	float[] scores(JSONObject s) {
		List<JSONObject> cs = where(comments, c -> c.getIntValue("shopId") == s.getIntValue("id"));
		float base = s.getFloatValue("score");
		if (cs.isEmpty()) return new float[]{base, base, base, base};
		float[] sum = new float[4];
		String[] keys = {"total", "taste", "environment", "service"};
		for (JSONObject c : cs) for (int i = 0; i < 4; i++) sum[i] += c.getIntValue(keys[i]);
		for (int i = 0; i < 4; i++) sum[i] = Math.round(sum[i] / cs.size() * 10) / 10f;
		return sum;
	}

	/** {status, statusInfo} as ShopListAdapter draws them: 1 grey closed, 2 green open, 3 blue opens later today, 4 orange closing soon. */
	Object[] status(JSONObject s) {
		if (s.getIntValue("isClose") == 1) return new Object[]{1, "暂停营业"};
		String[] h = s.getString("hours").split("-");
		int b = minuteOfDay(h[0]), e = minuteOfDay(h[1]), now = LocalTime.now(ZONE).toSecondOfDay() / 60;
		if (e - b >= 1439) return new Object[]{2, "营业中"};
		boolean open = e <= b ? now >= b || now < e : now >= b && now < e;
		if (open) return (e - now + 1440) % 1440 <= 30 ? new Object[]{4, "即将打烊"} : new Object[]{2, "营业中"};
		if (now < b) return new Object[]{3, "可预约"};
		return new Object[]{1, "休息中"};
	}

	int foodDiscount(double sell, double discount) {
		int d = sell <= 0 ? 100 : (int) Math.round(discount / sell * 100);
		return d >= 100 ? 0 : d;
	}

	int minDiscount(int shopId) {
		int min = 100;
		for (JSONObject f : foods) {
			if (f.getIntValue("shopId") != shopId) continue;
			int d = foodDiscount(f.getDoubleValue("sellPrice"), f.getDoubleValue("discountPrice"));
			if (d > 0) min = Math.min(min, d);
			for (JSONObject n : objs(f, "norms")) {
				int nd = foodDiscount(n.getDoubleValue("sellPrice"), n.getDoubleValue("discountPrice"));
				if (nd > 0) min = Math.min(min, nd);
			}
		}
		return min;
	}

	boolean paidWithin30Days(JSONObject o) {
		return o.getLongValue("payTime") > System.currentTimeMillis() - 30 * DAY;
	}

	int orderCounts(int shopId) {
		JSONObject s = shop(shopId);
		return s.getIntValue("monthSales") + where(orders, o -> o.getIntValue("shopId") == shopId && paidWithin30Days(o)).size();
	}

	int selledCount(JSONObject f) {
		int n = f.getIntValue("monthSales");
		for (JSONObject o : orders)
			if (paidWithin30Days(o)) for (JSONObject g : objs(o, "goods")) if (g.getIntValue("goodsId") == f.getIntValue("id")) n += g.getIntValue("goodsCount");
		return n;
	}

	/** A member coupon's state: 100 usable, 101 used (or held by an unpaid order), 103 expired. */
	int couponState(JSONObject mc) {
		int st = mc.getIntValue("state");
		if (st == 100 && mc.getLongValue("validEndTime") < System.currentTimeMillis()) return 103;
		return st;
	}

	void grantDates(JSONObject mc, JSONObject t) {
		long from = mc.getLongValue("createTime");
		mc.put("validBeginTime", from);
		mc.put("validEndTime", from + t.getIntValue("validDays") * DAY);
	}

	JSONObject grantCoupon(int memberId, JSONObject t) {
		JSONObject mc = o("id", nextId(), "memberId", memberId, "couponsId", t.getIntValue("id"), "state", 100, "createTime", System.currentTimeMillis());
		grantDates(mc, t);
		memberCoupons.add(mc);
		return mc;
	}

	int level(int empiric) {
		String rule = directory("levelRule");
		if (rule == null) return 0;
		String[] t = rule.split(",");
		int i = 0;
		while (i < t.length - 1 && empiric >= Integer.parseInt(t[i].trim())) i++;
		return i;
	}

	// ---- views (field names as the app's classes read them) ----

	JSONObject shopBrief(JSONObject s) {
		return o("id", s.getIntValue("id"), "merchantName", s.getString("merchantName"), "shopName", s.getString("shopName"),
				"shopFullName", shopFullName(s), "logo", img(s.getString("logo")), "address", s.getString("address"),
				"mobile", s.getString("mobile"), "telephone", s.getString("telephone"), "lowMoney", s.getDoubleValue("lowMoney"));
	}

	JSONObject activity(JSONObject a) {
		return o("id", a.getIntValue("id"), "shopId", a.getIntValue("shopId"), "activityType", a.getString("activityType"),
				"activityTitle", a.getString("activityTitle"), "activityContent", a.getString("activityContent"),
				"activityPrice", a.getDoubleValue("activityPrice"), "conditionPrice", a.getDoubleValue("conditionPrice"),
				"validBeginTime", a.getLongValue("validBeginTime"), "validEndTime", a.getLongValue("validEndTime"));
	}

	JSONObject shopL(JSONObject s, Double lng, Double lat) {
		int id = s.getIntValue("id");
		JSONObject v = shopBrief(s);
		JSONObject circle = byId(circles, s.getIntValue("circleId")), type = byId(shopTypes, s.getIntValue("shopTypeId"));
		JSONObject area = byId(areas, s.getIntValue("areaId"));
		float[] sc = scores(s);
		Object[] st = status(s);
		String[] h = s.getString("hours").split("-");
		List<JSONObject> acts = shopActivities(id);
		v.putAll(o("lng", s.getDoubleValue("lng"), "lat", s.getDoubleValue("lat"), "distance", distance(s, lng, lat),
				"circle", circle == null ? null : o("id", circle.get("id"), "circleName", circle.get("circleName")),
				"circleName", circle == null ? null : circle.getString("circleName"),
				"area", area == null ? null : o("id", area.get("id"), "name", area.get("name")),
				"shopType", type == null ? null : o("id", type.get("id"), "typeName", type.get("typeName")),
				"generalScore", sc[0], "tasteScore", sc[1], "environmentScore", sc[2], "serviceScore", sc[3],
				"orderCounts", orderCounts(id), "minDiscount", minDiscount(id), "refund", s.getIntValue("refund"),
				"status", st[0], "statusInfo", st[1], "isClose", s.getIntValue("isClose"),
				"isNew", s.getLongValue("createTime") > System.currentTimeMillis() - 30 * DAY ? 1 : 0,
				"hasGroup", s.getIntValue("hasGroup"), "hasBenefit", acts.isEmpty() ? 0 : 1, "hasPay", s.getIntValue("billDiscount") > 0 ? 1 : 0,
				"tagKeywords", s.getString("tagKeywords"), "beginTime", h[0], "endTime", h[1],
				"activities", acts.stream().map(this::activity).collect(Collectors.toList()),
				"coupons", where(coupons, t -> !t.getBooleanValue("flash") && usableAt(t, id)).stream()
						.map(t -> o("id", t.get("id"), "couponsName", t.get("couponsName"), "couponsContent", t.get("couponsContent"))).collect(Collectors.toList()),
				// named albums first: the shop info tab gives its photo buttons the first albums in this order
				"albums", objs(s, "albums").stream().sorted((a, b) -> Boolean.compare(a.getString("albumName").startsWith("-"), b.getString("albumName").startsWith("-")))
						.map(a -> o("albumName", a.getString("albumName"), "attachments",
						a.getJSONArray("paths").stream().map(p -> o("fileRemotePath", img((String) p))).collect(Collectors.toList()))).collect(Collectors.toList())));
		return v;
	}

	JSONObject shopD(JSONObject s, Double lng, Double lat, JSONObject member) {
		int id = s.getIntValue("id");
		JSONObject v = shopL(s, lng, lat);
		String[] h = s.getString("hours").split("-");
		List<JSONObject> times = new ArrayList<>();
		for (int d = 1; d <= 7; d++) times.add(o("dayInWeeks", d, "beginTime", timeOfDay(h[0]), "endTime", timeOfDay(h[1])));
		List<String> without = new ArrayList<>();
		for (Object n : s.getJSONArray("withoutDays")) without.add(LocalDate.now(ZONE).plusDays((Integer) n).toString());
		v.putAll(o("isCollection", member != null && collected(member.getIntValue("id"), id) ? 1 : 0,
				"shareUrl", BASE + "/webapp/index.html#!/shop?shopId=" + id,
				"notices", where(notices, n -> n.getIntValue("shopId") == id).stream().map(n -> o("title", n.get("title"))).collect(Collectors.toList()),
				"merchantAptitudes", objs(s, "aptitudes").stream().map(a -> o("type", a.getIntValue("type"), "imgPath", img(a.getString("imgPath")))).collect(Collectors.toList()),
				"shopTimes", times, "withoutDay", String.join(",", without)));
		return v;
	}

	boolean collected(int memberId, int shopId) {
		return !where(collections, c -> c.getIntValue("memberId") == memberId && c.getIntValue("shopId") == shopId).isEmpty();
	}

	JSONObject food(JSONObject f) {
		double sell = f.getDoubleValue("sellPrice"), disc = f.getDoubleValue("discountPrice");
		List<JSONObject> norms = new ArrayList<>();
		int store = f.getIntValue("storeNumber");
		for (JSONObject n : objs(f, "norms")) {
			norms.add(o("id", n.getIntValue("id"), "foodId", f.getIntValue("id"), "normsName", n.getString("normsName"),
					"sellPrice", n.getDoubleValue("sellPrice"), "discountPrice", n.getDoubleValue("discountPrice"),
					"discount", foodDiscount(n.getDoubleValue("sellPrice"), n.getDoubleValue("discountPrice")), "storeNumber", n.getIntValue("storeNumber")));
		}
		if (!norms.isEmpty()) {
			boolean unlimited = norms.stream().anyMatch(n -> n.getIntValue("storeNumber") == -1);
			store = unlimited ? -1 : norms.stream().mapToInt(n -> Math.max(0, n.getIntValue("storeNumber"))).sum();
		}
		return o("id", f.getIntValue("id"), "shopId", f.getIntValue("shopId"), "typeId", f.getIntValue("typeId"), "foodName", f.getString("foodName"),
				"foodImage", img(f.getString("foodImage")), "memo", f.getString("memo"), "sellPrice", sell, "discountPrice", disc,
				"discount", foodDiscount(sell, disc), "storeNumber", store, "selledCount", selledCount(f), "scheduleCount", 0,
				"groupFoodsList", f.getString("groupFoodsList"), "norms", norms);
	}

	JSONObject coupon(JSONObject mc) {
		JSONObject t = template(mc.getIntValue("couponsId"));
		String ids = t.getString("useShopIds");
		List<JSONObject> shopList = new ArrayList<>();
		for (JSONObject s : shops)
			if (usableAt(t, s.getIntValue("id")))
				shopList.add(o("id", s.getIntValue("id"), "merchantName", s.getString("merchantName"), "shopName", s.getString("shopName"), "mobile", s.getString("mobile")));
		return o("id", mc.getIntValue("id"), "couponsId", t.getIntValue("id"), "activityId", t.getIntValue("activityId"),
				"couponsName", t.getString("couponsName"), "couponsContent", t.getString("couponsContent"), "couponsImage", img(t.getString("couponsImage")),
				"typeName", t.getString("typeName"), "discountAmount", t.getDoubleValue("discountAmount"), "conditionPrice", t.getIntValue("conditionPrice"),
				"condition_price", t.getIntValue("conditionPrice"), "originalPrice", t.getDoubleValue("originalPrice"), "buyMoney", t.getDoubleValue("buyMoney"),
				"state", couponState(mc), "validBeginTime", mc.getLongValue("validBeginTime"), "validEndTime", mc.getLongValue("validEndTime"),
				"createTime", mc.getLongValue("createTime"), "useShopIds", ids, "shops", shopList);
	}

	JSONObject member(JSONObject m) {
		int id = m.getIntValue("id");
		return o("id", id, "userName", m.getString("userName"), "realName", m.getString("realName"), "mobile", m.getString("mobile"),
				"email", m.getString("email"), "headPic", img(m.getString("headPic")), "sex", m.getInteger("sex"), "birthday", m.getString("birthday"),
				"levelName", level(m.getIntValue("empiric")), "points", m.getIntValue("points"), "empiric", m.getIntValue("empiric"),
				"couponsCounts", where(memberCoupons, c -> c.getIntValue("memberId") == id && couponState(c) == 100).size(),
				"transCounts", where(trans, t -> t.getIntValue("memberId") == id).size(),
				"qqOpenId", m.getString("qqOpenId"), "wechatOpenId", m.getString("wechatOpenId"),
				"userPass", m.getString("pwdHash") == null ? "0" : "1", "createTime", m.getLongValue("createTime"));
	}

	JSONObject order(JSONObject o) {
		List<JSONObject> goods = new ArrayList<>();
		for (JSONObject g : objs(o, "goods")) goods.add(o("goodsId", g.get("goodsId"), "goodsName", g.get("goodsName"), "goodsCount", g.get("goodsCount"),
				"normsId", g.get("normsId"), "normsName", g.get("normsName"), "originalPrice", g.get("originalPrice"), "actualPrice", g.get("actualPrice")));
		int st = o.getIntValue("state");
		boolean codeShown = st >= 101 && st <= 104 || st == 119;
		return o("id", o.getIntValue("id"), "code", o.getString("code"), "state", st, "orderType", o.getIntValue("orderType"),
				"createTime", o.getLongValue("createTime"), "scheduleTime", o.getLongValue("scheduleTime"), "payTime", o.get("payTime"),
				"linkMan", o.getString("linkMan"), "linkMobile", o.getString("linkMobile"), "memo", o.getString("memo"),
				"persons", o.getInteger("persons"), "payType", o.getInteger("payType"),
				"originalPrice", o.getDoubleValue("originalPrice"), "actualPrice", o.getDoubleValue("actualPrice"),
				"benefitAmount", o.getDoubleValue("benefitAmount"), "discountAmount", o.getDoubleValue("discountAmount"),
				"deductionAmount", o.getDoubleValue("deductionAmount"), "consumeCode", codeShown ? o.getString("consumeCode") : "",
				"refuseReason", o.getString("refuseReason"), "orderGoodsCount", goods.size(), "orderGoodsDTO", goods, "orderGoods", goods,
				"activityList", o.getJSONArray("activityList") == null ? new JSONArray() : o.getJSONArray("activityList"),
				"orderDeductionDTO", new JSONArray(),
				"shopFoods", goods.stream().map(g -> o("id", g.get("goodsId"), "foodName", g.get("goodsName"))).collect(Collectors.toList()),
				"merchantShop", shopBrief(shop(o.getIntValue("shopId"))));
	}

	JSONObject comment(JSONObject c) {
		JSONObject m = byId(members, c.getIntValue("memberId"));
		JSONObject s = shop(c.getIntValue("shopId"));
		JSONObject ord = c.containsKey("orderId") ? byId(orders, c.getIntValue("orderId")) : null;
		List<JSONObject> names = new ArrayList<>();
		if (ord != null) for (JSONObject g : objs(ord, "goods")) names.add(o("id", g.get("goodsId"), "foodName", g.get("goodsName")));
		else for (Object fid : c.getJSONArray("foodIds")) names.add(o("id", fid, "foodName", byId(foods, (Integer) fid).getString("foodName")));
		return o("id", c.getIntValue("id"), "total", c.getIntValue("total"), "taste", c.getIntValue("taste"), "environment", c.getIntValue("environment"),
				"service", c.getIntValue("service"), "memberContent", c.getString("memberContent"), "shopContent", c.getString("shopContent"),
				"createTime", c.getLongValue("createTime"), "replyTime", c.getLongValue("replyTime"),
				"member", o("id", m.getIntValue("id"), "userName", m.getString("userName"), "headPic", img(m.getString("headPic")), "levelName", level(m.getIntValue("empiric"))),
				"merchantShop", o("id", s.getIntValue("id"), "shopFullName", shopFullName(s), "merchantName", s.getString("merchantName"), "shopName", s.getString("shopName"), "logo", img(s.getString("logo"))),
				"ordersDTO", o("id", ord == null ? null : ord.get("id"), "benefitAmount", ord == null ? 0 : ord.getDoubleValue("benefitAmount"),
						"discountAmount", ord == null ? 0 : ord.getDoubleValue("discountAmount"), "deductionAmount", ord == null ? 0 : ord.getDoubleValue("deductionAmount"), "shopFoods", names));
	}

	JSONObject addMessage(int memberId, String title, String content, int jumpType, String jumpValue) {
		JSONObject msg = o("messageId", nextId(), "memberId", memberId, "title", title, "content", content, "state", 0,
				"createTime", System.currentTimeMillis(), "jumpType", jumpType, "jumpValue", jumpValue);
		messages.add(msg);
		return msg;
	}

	void addTrans(JSONObject order, int type) {
		trans.add(o("id", nextId(), "memberId", order.getIntValue("memberId"), "orderId", order.getIntValue("id"), "code", order.getString("code"),
				"transType", type, "money", order.getDoubleValue("actualPrice"), "createTime", System.currentTimeMillis()));
	}

	void addPoints(JSONObject m, int pts, String source) {
		points.add(o("id", nextId(), "memberId", m.getIntValue("id"), "points", pts, "pointsSource", source, "pointsType", 1, "createTime", System.currentTimeMillis()));
		m.put("points", m.getIntValue("points") + pts);
		m.put("empiric", m.getIntValue("empiric") + pts);
	}
}
