// Part of the stand-in server for the app's backend: HTTP on a loopback port (and an https proxy for the app's host and the WeChat host), request parsing, dispatch, and the hooks a test calls as the shop would.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
	interface Route {
		Object handle(Req r) throws Exception;
	}

	/** One request: where it went, its fields (first value wins), uploaded parts, and the member its token names. */
	static final class Req {
		String method, host, path, token, remote;
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		final Map<String, String> fileTypes = new HashMap<>();
		final Map<String, String> cookies = new HashMap<>();
		JSONObject member;

		String s(String k) {
			String v = p.get(k);
			return v == null ? null : v.trim();
		}

		String s(String k, String def) {
			String v = s(k);
			return v == null || v.isEmpty() ? def : v;
		}

		int i(String k, int def) {
			try {
				return (int) Double.parseDouble(s(k));
			} catch (Exception e) {
				return def;
			}
		}

		double d(String k, double def) {
			try {
				return Double.parseDouble(s(k));
			} catch (Exception e) {
				return def;
			}
		}

		/** The location sent, or null when there is none (absent, or 0 / the location SDK's "no fix" value). */
		Double lng() {
			return located() ? d("lng", 0) : null;
		}

		Double lat() {
			return located() ? d("lat", 0) : null;
		}

		private boolean located() {
			return Math.abs(d("lng", 0)) > 1e-6 && Math.abs(d("lat", 0)) > 1e-6;
		}

		/** Paging: limit is the 1-based page, size defaults to 10. */
		int page() {
			return Math.max(1, i("limit", 1));
		}

		int size() {
			int s = i("size", 10);
			return s > 0 ? s : 10;
		}

		int memberId() {
			return member.getIntValue("id");
		}
	}

	static final class Reply {
		int code = 200;
		String type;
		byte[] body;
		final Map<String, String> headers = new LinkedHashMap<>();

		Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		static Reply json(Object o) {
			return new Reply(200, "application/json;charset=UTF-8", JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
		}

		static Reply html(String s) {
			return new Reply(200, "text/html;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
		}
	}

	final Data data;
	final Map<String, Route> routes = new HashMap<>();
	private final HttpServer http;
	private final HttpsServer https;
	private final ServerSocket tunnel;
	private final Orders orders;
	/** the hosts the app calls over https, its own and WeChat's; their certificate is made once per JVM */
	private static final String APP = URI.create(Data.BASE).getHost(), WX = "api.weixin.qq.com";
	private static SSLContext tls;
	boolean log;
	private int plainRequests;

	private StubServer(int port) throws Exception {
		data = new Data(StubServer.class.getResourceAsStream("/stubserver/seed.json"));
		new Shops(data).register(routes);
		orders = new Orders(data);
		orders.register(routes);
		new Members(data).register(routes);
		new Media(data).register(routes);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::exchange);
		http.start();
		https = HttpsServer.create(new InetSocketAddress(http.getAddress().getAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		https.createContext("/", this::exchange);
		https.start();
		tunnel = new ServerSocket(0, 50, http.getAddress().getAddress());
		daemon(this::tunnels);
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (Exception e) {
			throw new IllegalStateException("stub server did not start", e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** the port to give as https.proxyHost/https.proxyPort: it answers CONNECT to the app's host and the WeChat host */
	public int getHttpsProxyPort() {
		return tunnel.getLocalPort();
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
		try {
			tunnel.close();
		} catch (IOException ignored) {
			// already closed
		}
	}

	/** Makes this JVM's https connections trust the stub's certificate for the app's host and the WeChat host. */
	public void trustForTests() {
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		s.log = true;
		System.out.println("Stub server listening on 127.0.0.1:" + s.getPort() + " (https proxy for " + APP + " and " + WX + ": " + s.getHttpsProxyPort() + ")");
	}

	// ---- hooks a test calls in-process, as the shop, the pay gateway or the push service would ----

	/** How many requests for the app's host came in plain text, not through the https front. */
	public int plainRequests() {
		synchronized (data) {
			return plainRequests;
		}
	}

	/** The shop scans the consume code: a paid order (101-104) moves to 105, to be commented. */
	public boolean consumeOrder(int orderId) {
		synchronized (data) {
			return orders.consume(orderId).getIntValue("status") == 1;
		}
	}

	/** The pay gateway reports the order paid (what the Alipay/WeChat notify would do). */
	public boolean payOrder(int orderId) {
		synchronized (data) {
			return orders.paid(orderId, 0).getIntValue("status") == 1;
		}
	}

	/** The refund reaches the member: a refunding order (111) moves to 107. */
	public boolean finishRefund(int orderId) {
		synchronized (data) {
			return orders.finishRefund(orderId).getIntValue("status") == 1;
		}
	}

	/** The last SMS, e-mail or captcha code issued to a phone, e-mail address or client key. */
	public String lastCode(String target) {
		synchronized (data) {
			return data.lastCodes.get(target);
		}
	}

	/** The id of the newest order of the member with that phone, or 0. */
	public int lastOrderId(String mobile) {
		synchronized (data) {
			JSONObject m = data.memberByMobile(mobile);
			int id = 0;
			for (JSONObject o : data.orders) if (m != null && o.getIntValue("memberId") == m.getIntValue("id")) id = Math.max(id, o.getIntValue("id"));
			return id;
		}
	}

	/** Adds a message for the member with that phone and returns it as the push payload (MemberMessageDTO JSON). */
	public String pushMessage(String mobile, String title, String content, int jumpType, String jumpValue) {
		synchronized (data) {
			JSONObject m = data.memberByMobile(mobile);
			return m == null ? null : data.addMessage(m.getIntValue("id"), title, content, jumpType, jumpValue).toJSONString();
		}
	}

	/** Publishes another app version (for the update prompt). */
	public void setAppVersion(String version, int versionCode, int lowestVersion, String updateDesc) {
		synchronized (data) {
			data.version.putAll(Data.o("version", version, "versionCode", versionCode, "lowestVersion", lowestVersion, "updateDesc", updateDesc));
		}
	}

	// ---- transport ----

	/** A self-signed certificate for the app's host and the WeChat host, made with the JDK's keytool; it is both the key and the trust. */
	private static synchronized SSLContext tls() throws Exception {
		if (tls == null) {
			char[] pass = "stubpass".toCharArray();
			File file = File.createTempFile("stub-wx", ".p12");
			file.delete();
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "wx", "-keyalg", "RSA",
					"-validity", "30", "-dname", "CN=" + APP, "-ext", "SAN=dns:" + APP + ",dns:" + WX, "-storetype", "PKCS12", "-keystore", file.getPath(),
					"-storepass", "stubpass", "-keypass", "stubpass").redirectErrorStream(true).start();
			p.getInputStream().readAllBytes();
			if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
			KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
			try (InputStream in = new FileInputStream(file)) {
				store.load(in, pass);
			}
			file.delete();
			KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			keys.init(store, pass);
			TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
			trust.init(store);
			SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
			c.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
			tls = c;
		}
		return tls;
	}

	/** The https proxy: a CONNECT to the app's host or the WeChat host is joined to the TLS side of this server, byte for byte. */
	private void tunnels() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				daemon(() -> connect(client));
			} catch (IOException closed) {
				return;
			}
		}
	}

	private void connect(Socket client) {
		try (Socket c = client) {
			InputStream in = c.getInputStream();
			StringBuilder head = new StringBuilder();
			while (!head.toString().endsWith("\r\n\r\n")) {
				int b = in.read();
				if (b < 0) return;
				head.append((char) b);
			}
			OutputStream out = c.getOutputStream();
			String host = head.toString().split(" ")[1].replace(":443", "");
			if (!head.toString().startsWith("CONNECT " + host + ":443 ") || !(host.equals(APP) || host.equals(WX))) {
				out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				return;
			}
			if (log) System.out.println("[stub] CONNECT " + host + ":443");
			try (Socket server = new Socket(https.getAddress().getAddress(), https.getAddress().getPort())) {
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				Thread up = daemon(() -> pipe(in, server));
				pipe(server.getInputStream(), c);
				up.join();
			}
		} catch (Exception e) {
			if (log) e.printStackTrace();
		}
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "stub-tunnel");
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** copies until either side closes, then shuts the other side's output */
	private static void pipe(InputStream from, Socket to) {
		try {
			from.transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException ignored) {
			// the other side closed first
		}
	}

	private void exchange(HttpExchange ex) throws IOException {
		Reply reply;
		Req r = new Req();
		try {
			read(ex, r);
			synchronized (data) {
				if (!(ex instanceof HttpsExchange) && r.host.equals(APP)) plainRequests++;
				reply = dispatch(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.json(Data.fail("服务器错误：" + e));
		}
		if (log) System.out.println("[stub] " + r.method + " " + r.host + r.path + " -> " + reply.code + " " + reply.type);
		reply.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
		if (reply.body.length > 0) ex.getResponseBody().write(reply.body);
		ex.close();
	}

	private Reply dispatch(Req r) throws Exception {
		Route route = routes.get(r.host + r.path);
		if (route == null) route = routes.get(r.path);
		if (route == null) route = routes.get(Media.IMAGE);
		if (r.token != null) {
			Integer id = data.sessions.get(r.token);
			r.member = id == null ? null : Data.byId(data.members, id);
		}
		if (r.path.startsWith("/services/auth/") && r.member == null && !r.path.equals("/services/auth/jsonConsumeCode.do"))
			return Reply.json(Data.o("status", -1, "msg", "请登录"));
		Object out = route.handle(r);
		return out instanceof Reply ? (Reply) out : Reply.json(out);
	}

	private static void read(HttpExchange ex, Req r) throws IOException {
		URI uri = ex.getRequestURI();
		r.method = ex.getRequestMethod();
		r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		r.host = host == null ? "" : host.replaceAll(":\\d+$", "");
		r.path = uri.getRawPath() == null ? "/" : URLDecoder.decode(uri.getRawPath(), StandardCharsets.UTF_8);
		form(uri.getRawQuery(), r.p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) multipart(body, type, r);
		else form(new String(body, StandardCharsets.UTF_8), r.p);
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) for (String c : cookie.split(";")) {
			String[] kv = c.trim().split("=", 2);
			if (kv.length == 2) r.cookies.put(kv[0], kv[1]);
		}
		r.token = r.s("token", r.cookies.get("JSESSIONID"));
	}

	static void form(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			String[] kv = pair.split("=", 2);
			String k = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
			if (!k.isEmpty()) into.putIfAbsent(k, kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	/** multipart/form-data: file parts go to files, text parts to the fields. */
	private static void multipart(byte[] body, String type, Req r) {
		String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		String raw = new String(body, StandardCharsets.ISO_8859_1);
		int at = raw.indexOf(boundary);
		while (at >= 0) {
			int start = at + boundary.length();
			if (raw.startsWith("--", start)) break;
			int headEnd = raw.indexOf("\r\n\r\n", start);
			int next = raw.indexOf("\r\n" + boundary, headEnd);
			if (headEnd < 0 || next < 0) break;
			String head = raw.substring(start, headEnd);
			Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (!name.find()) break;
			byte[] value = Arrays.copyOfRange(body, headEnd + 4, next);
			if (file.find()) {
				boolean png = value.length > 3 && value[1] == 'P' && value[2] == 'N' && value[3] == 'G' || file.group(1).toLowerCase().endsWith(".png");
				r.files.put(name.group(1), value);
				r.fileTypes.put(name.group(1), png ? "image/png" : "image/jpeg");
			} else {
				r.p.putIfAbsent(name.group(1), new String(value, StandardCharsets.UTF_8));
			}
			at = next + 2;
		}
	}
}
