// Part of the stand-in server for the app's backend: start-up sync, home, shop lists, shop page, menu, reviews and search.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.Data.*;

final class Shops {
	private final Data d;

	Shops(Data d) {
		this.d = d;
	}

	void register(Map<String, StubServer.Route> r) {
		r.put("/services/common/validSynchro.do", this::synchro);
		r.put("/help/checkVersion", q -> o("status", 1, "msg", "", "version", d.version));
		r.put("/services/jsonIndexInfo.do", q -> ok("", o(
				"adverts", d.adverts.stream().map(a -> o("id", a.get("id"), "advertTitle", a.get("advertTitle"), "advertImage", img(a.getString("advertImage")),
						"advertUrl", img(a.getString("advertUrl")), "shopId", a.getInteger("shopId"))).collect(Collectors.toList()),
				"notices", d.notices.stream().map(n -> o("id", n.get("id"), "title", n.get("title"), "noticeUrl", img(n.getString("noticeUrl")),
						"shopId", n.getInteger("shopId"))).collect(Collectors.toList()))));
		r.put("/services/jsonShopTypeWithCounts.do", q -> ok("", d.shopTypes.stream().map(t -> o("id", t.get("id"), "typeName", t.get("typeName"),
				"iconPath", img(t.getString("iconPath")), "ptypeid", t.getIntValue("parentId"),
				"counts", "" + where(d.shops, s -> s.getIntValue("shopTypeId") == t.getIntValue("id")).size())).collect(Collectors.toList())));
		r.put("/services/jsonListShops.do", this::listShops);
		r.put("/services/jsonListShopsByIds.do", q -> {
			List<JSONObject> l = new ArrayList<>();
			String ids = q.s("shopIds", "");
			// "-1": a voucher every shop takes
			for (String id : "-1".equals(ids) ? d.shops.stream().map(s -> s.getString("id")).toArray(String[]::new) : ids.split(",")) {
				JSONObject s = id.trim().matches("\\d+") ? d.shop(Integer.parseInt(id.trim())) : null;
				if (s != null) l.add(d.shopL(s, q.lng(), q.lat()));
			}
			return ok("", l);
		});
		r.put("/services/jsonDetailShopInfo.do", this::shopInfo);
		r.put("/services/jsonListFoodTypes.do", q -> {
			int shopId = q.i("shopId", 0);
			return ok("", where(d.foodTypes, t -> t.getIntValue("shopId") == shopId).stream().map(t -> o("id", t.get("id"), "typeName", t.get("typeName"),
					"shopId", shopId, "shopFoods", where(d.foods, f -> f.getIntValue("typeId") == t.getIntValue("id")).stream().map(d::food).collect(Collectors.toList())))
					.collect(Collectors.toList()));
		});
		r.put("/services/jsonDetailFoods.do", q -> {
			JSONObject f = byId(d.foods, q.i("foodId", 0));
			return f == null || f.getIntValue("shopId") != q.i("shopId", f.getIntValue("shopId")) ? fail("菜品不存在") : ok("", d.food(f));
		});
		r.put("/services/jsonListShopComments.do", this::comments);
		r.put("/services/jsonSearchHistory.do", q -> ok("", d.searches.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
				.limit(10).map(e -> o("keywords", e.getKey())).collect(Collectors.toList())));
		r.put("/services/jsonListSuggestSearch.do", this::suggest);
		r.put("/services/jsonSearchListShops.do", this::search);
		r.put("/services/jsonShopName.do", q -> {
			JSONObject s = d.shop(q.i("shopId", 0));
			if (s == null) return fail("店铺不存在");
			if (s.getIntValue("billDiscount") <= 0) return fail("该店铺暂不支持优惠买单");
			return ok("", o("shopId", s.get("id"), "shopName", d.shopFullName(s), "discount", s.getIntValue("billDiscount")));
		});
		r.put("/services/jsonFlashBuyIndex.do", this::flashIndex);
	}

	private Object synchro(StubServer.Req q) {
		String city = q.s("areaCode", "");
		boolean known = d.areas.stream().anyMatch(a -> city.equals(a.getString("cityCode")));
		List<JSONObject> areas = where(d.areas, a -> !known || city.equals(a.getString("cityCode")));
		Set<Integer> areaIds = areas.stream().map(a -> a.getIntValue("id")).collect(Collectors.toSet());
		return ok("", o("sysAreaList", newer(areas, "createTime", q.s("areaCreateTime")),
				"sysCircleList", newer(where(d.circles, c -> areaIds.contains(c.getIntValue("areaId"))), "createTime", q.s("circleCreateTime")),
				"sysDirectoryList", newer(d.directories, "creatTime", q.s("directoryCreateTime")),
				"sysSettingsList", newer(d.settings, "createTime", q.s("sysSettingsCreateTime")),
				"sysVersions", d.version));
	}

	/** Rows created after the time the app last saw; all rows when it sent none (or one that cannot be read). */
	private static List<JSONObject> newer(List<JSONObject> l, String key, String since) {
		Long t = parseTime(since);
		return t == null ? l : where(l, x -> x.getLongValue(key) > t);
	}

	private Object listShops(StubServer.Req q) {
		int type = q.i("shopTypeId", -1), page = q.page(), size = q.size();
		String area = q.s("areaCode", "-1"), tag = q.s("tagKeywords", "");
		String[] cond = q.s("condition", "0").split("\\|");
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject s : d.shops) {
			JSONObject v = d.shopL(s, q.lng(), q.lat());
			if (type > 0 && s.getIntValue("shopTypeId") != type) continue;
			if (!inArea(s, v, area) || !meets(v, cond)) continue;
			if (!tag.isEmpty() && !("," + s.getString("tagKeywords") + ",").contains("," + tag + ",") && !tag.equals(v.getJSONObject("shopType").getString("typeName"))) continue;
			l.add(v);
		}
		l.sort(order(q.i("sort", 0)));
		int pages = (l.size() + size - 1) / size;
		return ok("", o("result", page(l, page, size), "pageNum", page, "pageSize", size, "pages", pages, "total", l.size()));
	}

	private static boolean inArea(JSONObject s, JSONObject v, String code) {
		String[] p = code.split("\\|");
		if (p.length < 2 || !p[1].matches("\\d+")) return true;
		int n = Integer.parseInt(p[1]);
		switch (p[0]) {
			case "0": return n >= 999999 || v.getDouble("distance") != null && v.getDouble("distance") <= n;
			case "1": return s.getIntValue("areaId") == n;
			case "2": return s.getIntValue("circleId") == n;
			default: return true;
		}
	}

	/** condition "mode|sub|sub": mode 1 benefit, 2 group-buy, 3 new, -1 open now, -2 bookable; subs 4..7 are activity types 104, 101, 100, 102. */
	private static boolean meets(JSONObject v, String[] cond) {
		switch (cond[0]) {
			case "1": if (v.getIntValue("hasBenefit") == 0) return false; break;
			case "2": if (v.getIntValue("hasGroup") == 0) return false; break;
			case "3": if (v.getIntValue("isNew") == 0) return false; break;
			case "-1": if (v.getIntValue("status") != 2 && v.getIntValue("status") != 4) return false; break;
			case "-2": if (v.getIntValue("isClose") == 1) return false; break;
			default:
		}
		String[] types = {"104", "101", "100", "102"};
		for (int i = 1; i < cond.length; i++) {
			int sub = cond[i].matches("[4-7]") ? Integer.parseInt(cond[i]) - 4 : -1;
			if (sub < 0) continue;
			String t = types[sub];
			if (v.getJSONArray("activities").stream().noneMatch(a -> t.equals(((JSONObject) a).getString("activityType")))) return false;
		}
		return true;
	}

	private static Comparator<JSONObject> order(int sort) {
		Comparator<JSONObject> dist = Comparator.comparingDouble(v -> v.getDouble("distance") == null ? Double.MAX_VALUE : v.getDouble("distance"));
		Comparator<JSONObject> c;
		switch (sort) {
			case 1: c = dist; break;
			case 2: c = Comparator.comparingDouble((JSONObject v) -> -v.getFloatValue("generalScore")); break;
			case 3: c = Comparator.comparingInt((JSONObject v) -> -v.getIntValue("orderCounts")); break;
			case 4: c = Comparator.comparingInt((JSONObject v) -> v.getIntValue("minDiscount")); break;
			default: c = Comparator.comparingInt((JSONObject v) -> new int[]{9, 2, 0, 1, 0}[v.getIntValue("status")]).thenComparing(dist);
		}
		return c.thenComparingInt(v -> v.getIntValue("id"));
	}

	private Object shopInfo(StubServer.Req q) {
		JSONObject s = d.shop(q.i("shopId", 0));
		if (s == null) return fail("店铺不存在");
		if (q.member != null) {
			int mid = q.memberId(), sid = s.getIntValue("id");
			d.views.removeIf(v -> v.getIntValue("memberId") == mid && v.getIntValue("shopId") == sid);
			d.views.add(o("memberId", mid, "shopId", sid, "viewTime", System.currentTimeMillis()));
		}
		return ok("", d.shopD(s, q.lng(), q.lat(), q.member));
	}

	private Object comments(StubServer.Req q) {
		int shopId = q.i("shopId", 0), begin = q.i("beginScore", 0), end = q.i("endScore", 5), page = q.page(), size = q.size();
		List<JSONObject> all = where(d.comments, c -> c.getIntValue("shopId") == shopId);
		all.sort(Comparator.comparingLong((JSONObject c) -> -c.getLongValue("createTime")));
		List<JSONObject> hit = where(all, c -> c.getIntValue("total") >= begin && c.getIntValue("total") <= end);
		List<JSONObject> rows = page(hit, page, size).stream().map(d::comment).collect(Collectors.toList());
		int from = (Math.max(page, 1) - 1) * size;
		return ok("", o("page", o("result", rows, "pageNum", page, "pageSize", size, "pages", (hit.size() + size - 1) / size, "total", hit.size(),
						"startRow", rows.isEmpty() ? 0 : from + 1, "endRow", from + rows.size()),
				"score", o("perfectNumber", where(all, c -> c.getIntValue("total") >= 4).size(),
						"normalNumber", where(all, c -> c.getIntValue("total") >= 2 && c.getIntValue("total") <= 3).size(),
						"badNumber", where(all, c -> c.getIntValue("total") <= 1).size())));
	}

	private boolean matches(JSONObject s, String kw) {
		String k = kw.toLowerCase();
		JSONObject type = byId(d.shopTypes, s.getIntValue("shopTypeId"));
		if ((s.getString("merchantName") + s.getString("shopName") + "," + s.getString("tagKeywords") + "," + (type == null ? "" : type.getString("typeName")))
				.toLowerCase().contains(k)) return true;
		return d.foods.stream().anyMatch(f -> f.getIntValue("shopId") == s.getIntValue("id") && f.getString("foodName").toLowerCase().contains(k));
	}

	private Object suggest(StubServer.Req q) {
		String kw = q.s("keywords", "");
		if (kw.isEmpty()) return ok("", new ArrayList<>());
		Set<String> words = new LinkedHashSet<>();
		for (JSONObject s : d.shops) {
			words.add(s.getString("merchantName"));
			for (String t : s.getString("tagKeywords").split(",")) words.add(t);
		}
		for (JSONObject t : d.shopTypes) words.add(t.getString("typeName"));
		for (JSONObject f : d.foods) words.add(f.getString("foodName"));
		List<JSONObject> out = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		for (String w : words) {
			if (!w.toLowerCase().contains(kw.toLowerCase()) || !seen.add(w)) continue;
			long n = d.shops.stream().filter(s -> matches(s, w)).count();
			if (n > 0) out.add(o("keywords", w, "resultNumber", (int) n));
			if (out.size() == 10) break;
		}
		return ok("", out);
	}

	private Object search(StubServer.Req q) {
		String kw = q.s("keywords", "");
		int page = q.page(), size = q.size();
		if (kw.isEmpty()) return ok("", new ArrayList<>());
		if (page <= 1) d.searches.merge(kw, 1, Integer::sum);
		List<JSONObject> l = d.shops.stream().filter(s -> matches(s, kw)).map(s -> d.shopL(s, q.lng(), q.lat())).collect(Collectors.toList());
		l.sort(order(1));
		return ok("", page(l, page, size));
	}

	/** The flash-buy index: today's sale (00:00 to 24:00) of the vouchers sold for money. */
	private Object flashIndex(StubServer.Req q) {
		long start = LocalDate.now(ZONE).atStartOfDay(ZONE).toInstant().toEpochMilli(), end = start + DAY;
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject t : where(d.coupons, t -> t.getBooleanValue("flash"))) {
			int sold = where(d.memberCoupons, mc -> mc.getIntValue("couponsId") == t.getIntValue("id")).size();
			String ids = t.getString("useShopIds");
			JSONObject first = "-1".equals(ids) ? d.shops.get(0) : d.shop(Integer.parseInt(ids.split(",")[0].trim()));
			list.add(o("id", t.get("id"), "activityId", t.get("activityId"), "couponsName", t.get("couponsName"), "couponsContent", t.get("couponsContent"),
					"couponsImage", img(t.getString("couponsImage")), "originalPrice", t.getDoubleValue("originalPrice"), "discountAmount", t.getDoubleValue("discountAmount"),
					"buyMoney", t.getDoubleValue("buyMoney"), "state", sold >= t.getIntValue("totalCount") ? 1 : 0, "conditionPrice", t.getDoubleValue("conditionPrice"),
					"typeName", t.get("typeName"), "days", t.getIntValue("validDays"), "useShopIds", t.get("useShopIds"), "counts", t.getIntValue("totalCount"),
					"remainCounts", Math.max(0, t.getIntValue("totalCount") - sold), "shopName", first.getString("shopName"), "merchantName", first.getString("merchantName"),
					"discount", (int) Math.round(t.getDoubleValue("buyMoney") / t.getDoubleValue("originalPrice") * 100),
					"showBeginTimeEx", start, "showEndTimeEx", end, "startBuyTimeEx", start, "endBuyTimeEx", end));
		}
		return ok("", o("serverTime", System.currentTimeMillis(), "shareUrl", BASE + "/webapp/index.html#!/flashbuy",
				"couponTime", o("activityTime", 24 * 60, "continuedShowTime", 0, "countDownTime", 60),
				"adverts", d.adverts.stream().map(a -> o("advertTitle", a.get("advertTitle"), "advertImage", img(a.getString("advertImage")),
						"advertUrl", img(a.getString("advertUrl")), "shopId", a.getInteger("shopId"))).collect(Collectors.toList()),
				"coupons", list));
	}
}
