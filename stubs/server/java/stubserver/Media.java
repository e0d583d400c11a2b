// Part of the stand-in server for the app's backend: images (placeholders, uploads, consume-code QR, captcha), web pages, and the WeChat sign-in exchange.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Data.*;

final class Media {
	static final String IMAGE = "*";
	private static final String CAPTCHA_CHARS = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";
	private final Data d;

	Media(Data d) {
		this.d = d;
		System.setProperty("java.awt.headless", "true");
	}

	void register(Map<String, StubServer.Route> r) {
		r.put(IMAGE, this::fallback);
		r.put("/services/auth/jsonConsumeCode.do", this::consumeCode);
		r.put("/services/verifyCode.do", this::captcha);
		r.put("/article/aboutus", q -> ok("", "我们是一个连接食客与附近餐厅的订餐平台，已有" + d.shops.size() + "家餐厅入驻。客服电话：" + tel()));
		// Unlike WeChat, which checks appid, secret and grant_type and issues opaque tokens, this
		// stub ignores those parameters and derives every value from the code itself: wxcode-abc
		// gives openid abc, token wxat-abc and unionid wxunion-abc, while a bare wxcode- or any
		// other prefix gets errcode 40029.
		r.put("api.weixin.qq.com/sns/oauth2/access_token", q -> {
			String code = q.s("code", "");
			if (!code.startsWith("wxcode-") || code.length() == 7) return o("errcode", 40029, "errmsg", "invalid code");
			String openid = code.substring(7);
			return o("access_token", "wxat-" + openid, "expires_in", 7200, "refresh_token", "wxrt-" + openid, "openid", openid,
					"scope", "snsapi_userinfo", "unionid", "wxunion-" + openid);
		});
		// WeChat's userinfo call also checks the openid parameter and rejects expired tokens; this
		// stub ignores openid and expiry, accepting any token that starts with wxat- and taking
		// the openid from the rest of it.
		r.put("api.weixin.qq.com/sns/userinfo", q -> {
			String token = q.s("access_token", "");
			if (!token.startsWith("wxat-")) return o("errcode", 40001, "errmsg", "invalid credential");
			String openid = token.substring(5);
			return o("openid", openid, "nickname", "微信用户" + openid, "sex", 1, "headimgurl", BASE + "/upload/wechat/" + openid + ".png", "unionid", "wxunion-" + openid);
		});
		pages().forEach((name, body) -> r.put("/public/" + name + ".html", q -> StubServer.Reply.html(page(body[0], body[1]))));
		r.put("/webapp/index.html", q -> StubServer.Reply.html(page("点评订餐", "<p id='route'></p><p>附近好店：</p><ul>"
				+ d.shops.stream().map(s -> "<li>" + d.shopFullName(s) + "</li>").reduce("", String::concat) + "</ul><p><a href='" + d.version.getString("path")
				+ "'>下载客户端</a></p><script>document.getElementById('route').textContent=decodeURIComponent(location.hash);</script>")));
		r.put("/webapp/electronicVoucher.html", this::voucherPage);
	}

	private String tel() {
		for (JSONObject s : d.settings) if ("support_tel".equals(s.getString("code"))) return s.getString("settingValue");
		return "";
	}

	// ---- pages ----

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + title
				+ "</title></head><body style='font-family:sans-serif;padding:8px'><h2>" + title + "</h2>" + body + "</body></html>";
	}

	private Map<String, String[]> pages() {
		JSONObject welcome = d.template(d.welcomeCouponsId);
		String[] rule = String.valueOf(d.directory("levelRule")).split(","), names = String.valueOf(d.directory("levelName")).split(",");
		StringBuilder levels = new StringBuilder("<ul>");
		for (int i = 0; i < names.length && i < rule.length; i++) levels.append("<li>").append(names[i]).append("：经验值低于").append(rule[i].trim()).append("</li>");
		Map<String, String[]> p = new LinkedHashMap<>();
		p.put("user_agreement", new String[]{"用户协议", "<p>使用本平台即表示您同意：如实填写联系信息；按约定时间到店消费；不恶意下单或评价。</p><p>平台保护您的个人信息，仅用于订单服务。</p>"});
		p.put("voucher_question", new String[]{"代金券说明", "<p>代金券在有效期内、订单满足使用门槛时可抵扣相应金额，每单限用一张。</p>"
				+ (welcome == null ? "" : "<p>新用户注册即送" + welcome.getString("couponsName") + "（" + welcome.getString("couponsContent") + "）。</p>")});
		p.put("about_us", new String[]{"关于我们", "<p>连接食客与附近餐厅的订餐平台，已有" + d.shops.size() + "家餐厅入驻。</p><p>客服电话：" + tel() + "</p>"});
		p.put("merchants_settled", new String[]{"商户入驻", "<p>欢迎餐厅入驻，提交营业执照与餐饮服务许可证即可申请。</p><p>入驻咨询：" + tel() + "</p>"});
		p.put("service_center", new String[]{"服务中心", "<ul><li><a href='order_question.html'>订单问题</a></li><li><a href='pay_question.html'>支付问题</a></li>"
				+ "<li><a href='voucher_question.html'>代金券说明</a></li><li><a href='point_question.html'>积分说明</a></li><li><a href='other_question.html'>其他问题</a></li></ul>"
				+ "<p>客服电话：" + tel() + "</p>"});
		p.put("point_question", new String[]{"积分说明", "<p>订单消费后评价，可获得实付金额×10的积分，积分同时计入经验值。</p><p>会员等级：</p>" + levels + "</ul>"});
		p.put("order_question", new String[]{"订单问题", "<p>下单后请在30分钟内支付；未支付的订单可以取消。</p><p>到店出示消费码即可用餐，消费后可评价。</p>"});
		p.put("pay_question", new String[]{"支付问题", "<p>支持支付宝和微信支付。支付后如需退款，可在订单中申请，款项原路退回，预计2天内到账。</p>"});
		p.put("other_question", new String[]{"其他问题", "<p>如有其他问题，请拨打客服电话：" + tel() + "</p>"});
		return p;
	}

	private Object voucherPage(StubServer.Req q) {
		JSONObject t = d.template(q.i("voucherId", 0));
		if (t == null) return new StubServer.Reply(404, "text/html;charset=UTF-8", page("电子券", "<p>该券不存在</p>").getBytes(StandardCharsets.UTF_8));
		int sold = where(d.memberCoupons, mc -> mc.getIntValue("couponsId") == t.getIntValue("id")).size();
		StringBuilder shops = new StringBuilder("<ul>");
		for (JSONObject s : d.shops)
			if (usableAt(t, s.getIntValue("id")))
				shops.append("<li><a href='javascript:solririo.goSingleActivity(").append(s.getIntValue("id")).append(")'>").append(d.shopFullName(s)).append("</a></li>");
		return StubServer.Reply.html(page(t.getString("couponsName"), "<p>" + t.getString("couponsContent") + "</p><p>面值¥" + t.getDoubleValue("originalPrice")
				+ "，售价¥" + t.getDoubleValue("buyMoney") + "，剩余" + Math.max(0, t.getIntValue("totalCount") - sold) + "张，购买后" + t.getIntValue("validDays")
				+ "天内有效</p><p>适用店铺：</p>" + shops + "</ul><p><a href='javascript:solririo.goBack()'>返回</a></p>"));
	}

	// ---- images ----

	private Object fallback(StubServer.Req q) throws Exception {
		int at = q.path.indexOf('@');
		String path = at >= 0 ? q.path.substring(0, at) : q.path;
		String[] up = d.uploads.get(path);
		if (up != null) return new StubServer.Reply(200, up[0], Base64.getDecoder().decode(up[1]));
		if (!path.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)$")) {
			StubServer.Reply r = StubServer.Reply.json(fail("接口不存在：" + q.path));
			r.code = 404;
			return r;
		}
		int w = 160, h = 160;
		Matcher m = Pattern.compile("@(?:(\\d+)w)?_?(?:(\\d+)h)?").matcher(q.path);
		if (m.find()) {
			if (m.group(1) != null) w = Integer.parseInt(m.group(1));
			if (m.group(2) != null) h = Integer.parseInt(m.group(2));
			if (m.group(1) == null) w = h;
			if (m.group(2) == null) h = w;
		}
		return png(placeholder(path, Math.max(16, Math.min(640, w)), Math.max(16, Math.min(640, h))));
	}

	/** A solid tile whose colour comes from the path, with the file name's first letter on it. */
	private static BufferedImage placeholder(String path, int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.8f));
		g.fillRect(0, 0, w, h);
		String name = path.substring(path.lastIndexOf('/') + 1);
		text(g, name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase(), w, h, Color.WHITE);
		g.dispose();
		return img;
	}

	private static void text(Graphics2D g, String s, int w, int h, Color c) {
		try {
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setColor(c);
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(8, Math.min(h * 3 / 5, w * 3 / (2 * Math.max(1, s.length()) + 1)))));
			int tw = g.getFontMetrics().stringWidth(s);
			g.drawString(s, (w - tw) / 2, (h + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2);
		} catch (Throwable noFonts) {
			// a host without fonts still gets the tile
		}
	}

	private static byte[] pngBytes(BufferedImage img) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static StubServer.Reply png(BufferedImage img) throws Exception {
		return new StubServer.Reply(200, "image/png", pngBytes(img));
	}

	/** GET: the QR image of the order's consume code, for the member (token in the query or the cookie). */
	private Object consumeCode(StubServer.Req q) throws Exception {
		JSONObject o = byId(d.orders, q.i("orderId", 0));
		String code = o == null || q.member == null || o.getIntValue("memberId") != q.memberId() ? "" : d.order(o).getString("consumeCode");
		if (code.isEmpty()) return new StubServer.Reply(404, "text/plain", "no consume code".getBytes());
		int size = Math.max(64, Math.min(1000, q.i("width", 300)));
		BitMatrix bits = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size, Map.of(EncodeHintType.MARGIN, 1));
		BufferedImage img = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < bits.getWidth(); x++)
			for (int y = 0; y < bits.getHeight(); y++) img.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
		return png(img);
	}

	/** The image captcha, keyed by the client (push token, session or address); a right answer with a mobile also sends the reset SMS. */
	private Object captcha(StubServer.Req q) throws Exception {
		String key = q.s("tokenCode", q.token != null ? q.token : q.remote);
		if (q.s("code") == null) {
			StringBuilder code = new StringBuilder();
			for (char c : d.digits(4).toCharArray()) code.append(CAPTCHA_CHARS.charAt((c - '0') * 3 + (int) (System.nanoTime() % 3)));
			d.codes.put("CAPTCHA:" + key, new String[]{code.toString(), "" + (System.currentTimeMillis() + CODE_LIFE)});
			d.lastCodes.put(key, code.toString());
			System.out.println("[code] " + key + " CAPTCHA " + code);
			BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0xF2F2F2));
			g.fillRect(0, 0, 120, 48);
			g.setColor(new Color(0xBBBBBB));
			for (int i = 0; i < 6; i++) g.drawLine(0, (i * 13 + code.charAt(i % 4)) % 48, 120, (i * 29 + code.charAt(3 - i % 4)) % 48);
			text(g, code.toString(), 120, 48, new Color(0x333366));
			g.dispose();
			return ok("图形验证码：" + code, pngBytes(img));
		}
		String err = d.useCode("CAPTCHA", key, q.s("code"));
		if (err != null) return fail(err);
		String mobile = q.s("mobile");
		if (mobile == null) return ok("验证成功", null);
		if (d.memberByMobile(mobile) == null) return fail("该手机号未注册");
		return ok("验证码已发送至" + mobile + "：" + d.issueCode("FORGET", mobile), null);
	}
}
