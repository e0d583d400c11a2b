// Part of the stand-in server for the app's backend: sign-in, SMS and e-mail codes, passwords, phone, profile, and the member's own lists.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Data.*;

final class Members {
	private static final String PHONE = "1\\d{10}", EMAIL = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";
	private final Data d;

	Members(Data d) {
		this.d = d;
	}

	void register(Map<String, StubServer.Route> r) {
		r.put("/services/common/sendLoginSmsCode.do", q -> send(q, "LOGIN"));
		r.put("/services/common/jsonSendSmsCode.do", q -> send(q, "BIND3RD"));
		r.put("/services/common/jsonLogin.do", this::login);
		r.put("/services/auth/jsonLogout.do", q -> {
			d.sessions.remove(q.token);
			return ok("退出成功", null);
		});
		r.put("/services/auth/jsonMemberInfo.do", q -> ok("", loginData(q.member, q.token, new ArrayList<>())));
		r.put("/services/common/jsonSendModifySmsCode.do", this::oldPhone);
		r.put("/services/common/jsonSendIndentitySmsCode.do", q -> {
			String mobile = q.s("mobile", "");
			JSONObject other = d.memberByMobile(mobile);
			if (other != null && other != q.member) return fail("该手机号已被注册");
			return mobile.matches(PHONE) ? sent(mobile, d.issueCode("NEWPHONE", mobile)) : fail("手机号格式不正确");
		});
		r.put("/services/auth/modifyMemberMobile.do", q -> {
			String mobile = q.s("mobile", "");
			if (q.member.getString("mobile") != null && !d.flags.contains("oldPhone:" + q.memberId())) return fail("请先验证原手机号");
			String err = d.useCode("NEWPHONE", mobile, q.s("code"));
			if (err != null) return fail(err);
			q.member.put("mobile", mobile);
			d.flags.remove("oldPhone:" + q.memberId());
			return ok("手机号修改成功", null);
		});
		r.put("/services/common/sendForgetPassWordSmsCode.do", q -> d.memberByMobile(q.s("mobile")) == null ? fail("该手机号未注册") : send(q, "FORGET"));
		r.put("/services/common/memberForgetPass.do", q -> {
			JSONObject m = d.memberByMobile(q.s("mobile"));
			if (m == null) return fail("该手机号未注册");
			if (!validPass(q.s("userPass"))) return fail("密码为6-16位字母或数字");
			String err = d.useCode("FORGET", m.getString("mobile"), q.s("code"));
			if (err != null) return fail(err);
			setPassword(m, q.s("userPass"));
			return ok("密码重置成功，请重新登录", null);
		});
		r.put("/services/auth/sendModifyUserPassWidthSmsCode.do", q -> q.s("mobile", "").equals(q.member.getString("mobile")) ? send(q, "CHANGEPWD") : fail("手机号与当前账号不符"));
		r.put("/services/auth/jsonModifyUserPassWidthSmsCode.do", q -> {
			if (!validPass(q.s("userPass"))) return fail("密码为6-16位字母或数字");
			String err = d.useCode("CHANGEPWD", q.member.getString("mobile"), q.s("code"));
			if (err != null) return fail(err);
			setPassword(q.member, q.s("userPass"));
			d.sessions.values().removeIf(id -> id == q.memberId());
			return ok("密码设置成功，请重新登录", null);
		});
		r.put("/services/auth/modifyMemberInfo.do", this::modifyInfo);
		r.put("/services/auth/modifyMemberHeader.do", q -> {
			byte[] file = q.files.get("file");
			if (file == null || file.length == 0) return fail("请选择图片");
			String type = q.fileTypes.get("file"), path = "/upload/head/m" + q.memberId() + "_" + d.nextId() + (type.equals("image/png") ? ".png" : ".jpg");
			d.uploads.put(path, new String[]{type, Base64.getEncoder().encodeToString(file)});
			q.member.put("headPic", path);
			return ok("头像上传成功", img(path));
		});
		r.put("/services/auth/jsonBindingQq.do", q -> bind(q, "qqOpenId", "QQ"));
		r.put("/services/auth/jsonBindingWechat.do", q -> bind(q, "wechatOpenId", "微信"));
		r.put("/services/auth/jsonUnbindingQq.do", q -> unbind(q, "qqOpenId"));
		r.put("/services/auth/jsonUnbindingWechat.do", q -> unbind(q, "wechatOpenId"));
		r.put("/services/auth/jsonEmailCode.do", q -> {
			String email = q.s("email", "");
			if (!email.matches(EMAIL)) return fail("邮箱格式不正确");
			JSONObject other = d.memberBy("email", email);
			if (other != null && other != q.member) return fail("该邮箱已被绑定");
			q.member.put("pendingEmail", email);
			return ok("验证码已发送至" + email + "：" + d.issueCode("EMAIL", email), null);
		});
		r.put("/services/auth/validateEmail.do", q -> {
			String email = q.s("email", "");
			if (!email.equals(q.member.getString("email"))) return fail("邮箱与当前账号不符");
			String err = d.useCode("EMAIL", email, q.s("code"));
			if (err != null) return fail(err);
			d.flags.add("oldEmail:" + q.memberId());
			return ok("验证成功", null);
		});
		r.put("/services/auth/modifyMemberEmail.do", q -> {
			String email = q.s("email", ""), old = q.member.getString("email");
			if (old != null && !old.isEmpty() && !old.equals(email) && !d.flags.contains("oldEmail:" + q.memberId())) return fail("请先验证原邮箱");
			String err = d.useCode("EMAIL", email, q.s("code"));
			if (err != null) return fail(err);
			q.member.put("email", email);
			q.member.remove("pendingEmail");
			d.flags.remove("oldEmail:" + q.memberId());
			return ok("邮箱绑定成功", null);
		});
		r.put("/services/auth/jsonEmailFromCache.do", q -> {
			String email = q.member.getString("pendingEmail") != null ? q.member.getString("pendingEmail") : q.member.getString("email");
			return email == null || email.isEmpty() ? fail("暂无邮箱") : ok("", email);
		});
		r.put("/services/auth/jsonListMemberCoupons.do", this::coupons);
		r.put("/services/auth/jsonListMemberComments.do", q -> {
			List<JSONObject> l = mine(d.comments, q, "createTime");
			int page = q.page(), size = q.size();
			return ok("", o("result", page(l, page, size).stream().map(d::comment).collect(Collectors.toList()), "pageNum", page, "pageSize", size, "total", l.size()));
		});
		r.put("/services/auth/jsonListMemberCollections.do", q -> {
			List<JSONObject> here = new ArrayList<>(), other = new ArrayList<>();
			for (JSONObject c : page(mine(d.collections, q, "createTime"), q.page(), q.size())) {
				JSONObject v = d.shopL(d.shop(c.getIntValue("shopId")), q.lng(), q.lat());
				(v.getDouble("distance") == null || v.getDouble("distance") <= 5000 ? here : other).add(v);
			}
			return ok("", o("currentRegionMerchantShop", here, "otherMerchantShop", other));
		});
		r.put("/services/auth/addMemberCollection.do", q -> {
			int shopId = q.i("collectionId", 0);
			if (d.shop(shopId) == null) return fail("店铺不存在");
			if (!d.collected(q.memberId(), shopId)) d.collections.add(o("memberId", q.memberId(), "shopId", shopId, "createTime", System.currentTimeMillis()));
			return ok("收藏成功", null);
		});
		r.put("/services/auth/deleteMemberCollection.do", q -> {
			int shopId = q.i("collectionId", 0);
			d.collections.removeIf(c -> c.getIntValue("memberId") == q.memberId() && c.getIntValue("shopId") == shopId);
			return ok("已取消收藏", null);
		});
		r.put("/services/auth/jsonListMemberViewRecord.do", q -> ok("", page(mine(d.views, q, "viewTime"), q.page(), q.size()).stream()
				.map(v -> d.shopL(d.shop(v.getIntValue("shopId")), q.lng(), q.lat())).collect(Collectors.toList())));
		r.put("/services/auth/jsonRemoveMemberViewRecord.do", q -> {
			int shopId = q.i("shopId", -1);
			d.views.removeIf(v -> v.getIntValue("memberId") == q.memberId() && (shopId == -1 || v.getIntValue("shopId") == shopId));
			return ok(shopId == -1 ? "已清空" : "删除成功", null);
		});
		r.put("/services/auth/jsonListMemberMessages.do", q -> ok("", page(where(mine(d.messages, q, "createTime"), m -> m.getIntValue("state") == 0),
				q.page(), q.size())));
		r.put("/services/auth/modifyMessageState.do", q -> {
			for (JSONObject m : mine(d.messages, q, "createTime"))
				if (m.getIntValue("messageId") == q.i("messageId", 0)) {
					m.put("state", 1);
					return ok("", null);
				}
			return fail("消息不存在");
		});
		r.put("/services/auth/jsonListMemberPoints.do", q -> ok("", page(mine(d.points, q, "createTime"), q.page(), q.size())));
		r.put("/services/auth/jsonListMemberTransRecords.do", q -> ok("", page(mine(d.trans, q, "createTime"), q.page(), q.size())));
	}

	/** The member's own rows of a list, newest first. */
	private static List<JSONObject> mine(List<JSONObject> l, StubServer.Req q, String timeKey) {
		List<JSONObject> out = where(l, x -> x.getIntValue("memberId") == q.memberId());
		out.sort(Comparator.comparingLong((JSONObject x) -> -x.getLongValue(timeKey)));
		return out;
	}

	private Object send(StubServer.Req q, String purpose) {
		String mobile = q.s("mobile", "");
		return mobile.matches(PHONE) ? sent(mobile, d.issueCode(purpose, mobile)) : fail("手机号格式不正确");
	}

	private static JSONObject sent(String mobile, String code) {
		return ok("验证码已发送至" + mobile + "：" + code, null);
	}

	private static boolean validPass(String p) {
		return p != null && p.matches("[A-Za-z0-9]{6,16}");
	}

	private void setPassword(JSONObject m, String pass) {
		String salt = d.randomHex(4);
		m.put("salt", salt);
		m.put("pwdHash", hash(salt, pass));
	}

	private JSONObject loginData(JSONObject m, String token, List<JSONObject> gifts) {
		return o("token", token, "isNewDevice", 0, "member", d.member(m), "memberCouponsDTOs", gifts);
	}

	/** Issues a token for the member; the answer also sets the JSESSIONID cookie. */
	private StubServer.Reply signIn(JSONObject m, List<JSONObject> gifts) {
		String token = d.randomHex(16);
		d.sessions.put(token, m.getIntValue("id"));
		StubServer.Reply reply = StubServer.Reply.json(ok("登录成功", loginData(m, token, gifts)));
		reply.headers.put("Set-Cookie", "JSESSIONID=" + token + "; Path=/");
		return reply;
	}

	/** A new member for an unknown phone, with the welcome voucher. */
	private JSONObject registerMember(String mobile, List<JSONObject> gifts) {
		JSONObject m = o("id", d.nextId(), "mobile", mobile, "userName", "用户" + mobile.substring(7), "realName", "", "email", "",
				"points", 0, "empiric", 0, "createTime", System.currentTimeMillis());
		d.members.add(m);
		JSONObject t = d.template(d.welcomeCouponsId);
		if (t != null) gifts.add(d.coupon(d.grantCoupon(m.getIntValue("id"), t)));
		return m;
	}

	private Object login(StubServer.Req q) {
		String mobile = q.s("mobile"), wx = q.s("wechatOpenId"), qq = q.s("qqOpenId");
		List<JSONObject> gifts = new ArrayList<>();
		if (wx != null || qq != null) {
			String field = wx != null ? "wechatOpenId" : "qqOpenId", openId = wx != null ? wx : qq, kind = wx != null ? "微信" : "QQ";
			JSONObject bound = d.memberBy(field, openId);
			if (mobile == null) return bound != null ? signIn(bound, gifts) : o("status", 3, "msg", "请绑定手机号");
			if (!mobile.matches(PHONE)) return fail("手机号格式不正确");
			String err = d.useCode("BIND3RD", mobile, q.s("smsCode"), false);
			if (err != null) return fail(err);
			JSONObject m = d.memberByMobile(mobile);
			String held = m == null ? null : m.getString(field);
			if (held != null && !held.isEmpty() && !held.equals(openId) && !"1".equals(q.s("isUnbundling")))
				return o("status", 2, "msg", "该手机号已绑定其他" + kind + "账号，是否替换？");
			d.useCode("BIND3RD", mobile, q.s("smsCode"));
			if (bound != null && bound != m) bound.remove(field);
			if (m == null) m = registerMember(mobile, gifts);
			m.put(field, openId);
			return signIn(m, gifts);
		}
		if (q.s("loginName") != null || q.s("userPass") != null) {
			String name = q.s("loginName", "");
			JSONObject m = d.memberByMobile(name) != null ? d.memberByMobile(name) : d.memberBy("userName", name);
			if (m == null || m.getString("pwdHash") == null || !m.getString("pwdHash").equals(hash(m.getString("salt"), q.s("userPass", ""))))
				return fail("账号或密码错误");
			return signIn(m, gifts);
		}
		if (mobile == null || !mobile.matches(PHONE)) return fail("手机号格式不正确");
		String err = d.useCode("LOGIN", mobile, q.s("smsCode"));
		if (err != null) return fail(err);
		JSONObject m = d.memberByMobile(mobile);
		return signIn(m != null ? m : registerMember(mobile, gifts), gifts);
	}

	private Object oldPhone(StubServer.Req q) {
		String mobile = q.s("mobile", "");
		JSONObject m = q.member != null ? q.member : d.memberByMobile(mobile);
		if (m == null || !mobile.equals(m.getString("mobile"))) return fail("手机号与当前账号不符");
		if (q.s("code") == null) return sent(mobile, d.issueCode("OLDPHONE", mobile));
		String err = d.useCode("OLDPHONE", mobile, q.s("code"));
		if (err != null) return fail(err);
		d.flags.add("oldPhone:" + m.getIntValue("id"));
		return ok("验证成功", null);
	}

	private Object modifyInfo(StubServer.Req q) {
		JSONObject m = q.member;
		boolean any = false;
		if (q.s("oldPass") != null || q.s("userPass") != null) {
			if (m.getString("pwdHash") == null) return fail("尚未设置密码");
			if (!m.getString("pwdHash").equals(hash(m.getString("salt"), q.s("oldPass", "")))) return fail("原密码错误");
			if (!validPass(q.s("userPass"))) return fail("密码为6-16位字母或数字");
			setPassword(m, q.s("userPass"));
			any = true;
		}
		if (q.s("userName") != null) {
			String name = q.s("userName");
			if (name.isEmpty() || name.length() > 20) return fail("昵称为1-20个字");
			m.put("userName", name);
			any = true;
		}
		if (q.s("realName") != null) {
			m.put("realName", q.s("realName"));
			any = true;
		}
		if (q.s("sex") != null) {
			if (!Arrays.asList("1", "2").contains(q.s("sex"))) return fail("性别有误");
			m.put("sex", q.i("sex", 0));
			any = true;
		}
		if (q.s("birthday") != null) {
			Long t = parseTime(q.s("birthday"));
			if (t == null || t > System.currentTimeMillis()) return fail("生日有误");
			m.put("birthday", fmt(t, "yyyy-MM-dd"));
			any = true;
		}
		return any ? ok("修改成功", null) : fail("没有要修改的内容");
	}

	private Object bind(StubServer.Req q, String field, String kind) {
		String openId = q.s(field, "");
		if (openId.isEmpty()) return fail(kind + "授权失败");
		JSONObject other = d.memberBy(field, openId);
		if (other != null && other != q.member) return fail("该" + kind + "已绑定其他账号");
		q.member.put(field, openId);
		return ok("绑定成功", null);
	}

	private Object unbind(StubServer.Req q, String field) {
		q.member.remove(field);
		return ok("解绑成功", null);
	}

	private Object coupons(StubServer.Req q) {
		List<JSONObject> l = mine(d.memberCoupons, q, "createTime");
		String ids = q.s("couponIds", ""), state = q.s("state", "");
		if (!ids.isEmpty()) {
			List<String> want = Arrays.asList(ids.split(","));
			return ok("", where(l, mc -> want.contains("" + mc.getIntValue("id"))).stream().map(d::coupon).collect(Collectors.toList()));
		}
		if (state.equals("1") || state.equals("100")) l = where(l, mc -> d.couponState(mc) == 100);
		if (state.equals("2")) l = where(l, mc -> d.couponState(mc) != 100);
		return ok("", page(l, q.page(), q.size()).stream().map(d::coupon).collect(Collectors.toList()));
	}
}
