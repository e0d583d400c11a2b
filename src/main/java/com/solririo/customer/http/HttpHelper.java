/*
 * Sends requests over HttpURLConnection in three ways: an url-encoded form post, a multipart post
 * whose File values become file parts, and a GET that decodes an image. Both posts use open, which
 * sets the 15 s timeouts, POST and the given headers, and readJson, which parses the body with
 * fastjson. The form post can also keep the answer's JSESSIONID cookie in this instance for
 * getJSESSIONID. Any IOException is logged and gives null, as does an answer with no body or with
 * text that is not a JSON object.
 */
package com.solririo.customer.http;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.solririo.customer.util.LogUtils;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * Sends the app's requests with HttpURLConnection: url-encoded forms, multipart uploads and image
 * downloads. Answers are read as JSON objects; null when nothing readable came back.
 */
public class HttpHelper {

	/**
	 * In milliseconds, and used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Set only by readJson when readCookie is true and a JSESSIONID cookie comes back; it stays
	 * null until then.
	 */
	private String mJSESSIONID;

	private UartistMultipartEntity.ProgressListener mProgressListener;

	public HttpHelper() {
	}

	/** the https variant: HttpURLConnection picks the protocol from the url */
	public HttpHelper(Context context) {
	}

	public String getJSESSIONID() {
		return mJSESSIONID;
	}

	public void setProgressListener(UartistMultipartEntity.ProgressListener listener) {
		mProgressListener = listener;
	}

	/** posts the form fields; readCookie keeps the session id the server sets */
	public Object postPage(String url, Map<String, String> head, List<NameValuePair> params, boolean readCookie) {
		// Builds name=value pairs joined by '&', with both sides URL-encoded as UTF-8; for
		// example, phone 138 and pwd "a b" give phone=138&pwd=a+b, and a null value goes as the
		// text null.
		StringBuilder body = new StringBuilder();
		try {
			for (NameValuePair pair : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
			}
			HttpURLConnection conn = open(url, head);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] bytes = body.toString().getBytes(UTF8);
			// Fixed-length streaming needs the exact byte count, so it is taken after UTF-8
			// encoding rather than from the string length, since a Chinese character takes three
			// bytes.
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			return readJson(conn, readCookie);
		} catch (IOException e) {
			LogUtils.print("HttpHelper " + url, e);
			return null;
		}
	}

	/** posts a multipart body: File values go as file parts, the others as text parts */
	public Object postPage(String url, Map<String, Object> params, Map<String, String> head) {
		// When no listener is set, one that does nothing is used, so the entity always gets a
		// non-null listener.
		UartistMultipartEntity.ProgressListener listener = mProgressListener != null ? mProgressListener
				: new UartistMultipartEntity.ProgressListener() {
					@Override
					public void transferred(long num, long total) {
					}
				};
		UartistMultipartEntity entity = new UartistMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, UTF8,
				listener);
		try {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				Object value = entry.getValue();
				// A File value becomes a file part, and any other value is sent as its
				// String.valueOf text in UTF-8.
				if (value instanceof File) {
					entity.addPart(entry.getKey(), new FileBody((File) value));
				} else {
					entity.addPart(entry.getKey(), new StringBody(String.valueOf(value), UTF8));
				}
			}
			HttpURLConnection conn = open(url, head);
			// The content type is taken from the entity because it carries the boundary that
			// separates the parts.
			conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
			OutputStream out = conn.getOutputStream();
			entity.writeTo(out);
			out.close();
			// Uploads never read cookies, so they leave the kept session id unchanged.
			return readJson(conn, false);
		} catch (IOException e) {
			LogUtils.print("HttpHelper " + url, e);
			return null;
		}
	}

	/** downloads an image and decodes it with the given options */
	public Object postPage(String url, List<NameValuePair> params, BitmapFactory.Options options) {
		try {
			// Neither params nor headers are sent; only the url is fetched, with the default GET.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			byte[] bytes = read(conn.getInputStream());
			// decodeByteArray returns null for bytes that are not an image, so the caller gets
			// null then too.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		} catch (IOException e) {
			LogUtils.print("HttpHelper " + url, e);
			return null;
		}
	}

	/**
	 * Every connection made here is a POST with output enabled, with each given header set on it.
	 */
	private HttpURLConnection open(String url, Map<String, String> head) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		if (head != null) {
			for (Map.Entry<String, String> entry : head.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		return conn;
	}

	private Object readJson(HttpURLConnection conn, boolean readCookie) throws IOException {
		// getResponseCode waits for the answer's status, so the header fields read below are
		// available.
		int code = conn.getResponseCode();
		if (readCookie) {
			for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
				if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
					for (String cookie : header.getValue()) {
						if (cookie.startsWith("JSESSIONID=")) {
							// A cookie of "JSESSIONID=abc; Path=/" keeps abc, and a later matching
							// cookie overwrites an earlier one.
							mJSESSIONID = cookie.substring("JSESSIONID=".length()).split(";")[0];
						}
					}
				}
			}
		}
		// Codes of 400 and above are read from the error stream, so a JSON error body is still
		// parsed; a null stream means no body came back.
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		if (in == null) {
			return null;
		}
		String text = new String(read(in), UTF8);
		try {
			// Text that fastjson cannot parse as an object throws; it is logged and null is
			// returned.
			return JSON.parseObject(text);
		} catch (RuntimeException e) {
			LogUtils.print("HttpHelper not json", text);
			return null;
		}
	}

	/**
	 * Reads to the end in 4 KB chunks and closes the stream even when a read fails.
	 */
	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
