// Working replacement for xUtils 2 BitmapUtils: loads a URL's image off the main thread (through the JVM proxy settings), keeps it in the disk cache folder it is given, and sets it on the view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "BitmapUtils-loader");
		t.setDaemon(true);
		return t;
	});
	/**
	 * Holds 64 bitmaps by count, where the xUtils memory cache is sized in bytes.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<>(64);
	/** The last URI asked for each view, so a late answer for a reused view is dropped. */
	private static final Map<View, String> PENDING = new WeakHashMap<>();

	private final Context context;
	private final String diskCachePath;
	private Drawable loadingImage;
	private Drawable failedImage;

	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.diskCachePath = diskCachePath;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		return configDefaultLoadingImage(context.getResources().getDrawable(resId));
	}

	public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
		loadingImage = drawable;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		return configDefaultLoadFailedImage(context.getResources().getDrawable(resId));
	}

	public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
		failedImage = drawable;
		return this;
	}

	public void display(final View view, final String uri) {
		PENDING.put(view, uri);
		Bitmap cached = uri == null ? null : CACHE.get(uri);
		if (cached != null) {
			setBitmap(view, cached);
			return;
		}
		if (loadingImage != null) {
			setDrawable(view, loadingImage);
		}
		// Only http and https URIs are fetched here. Any other URI shows the failure image at
		// once, where xUtils also reads local file paths and assets.
		if (uri == null || !(uri.startsWith("http://") || uri.startsWith("https://"))) {
			if (failedImage != null) {
				setDrawable(view, failedImage);
			}
			return;
		}
		final Drawable failed = failedImage;
		LOADER.execute(() -> {
			final Bitmap bitmap = load(uri);
			if (bitmap != null) {
				CACHE.put(uri, bitmap);
			}
			new Handler(Looper.getMainLooper()).post(() -> {
				if (!uri.equals(PENDING.get(view))) {
					return;
				}
				PENDING.remove(view);
				if (bitmap != null) {
					setBitmap(view, bitmap);
				} else if (failed != null) {
					setDrawable(view, failed);
				}
			});
		});
	}

	/** The image from the disk cache; one not there yet is fetched and stored there first. */
	private Bitmap load(String uri) {
		File file = new File(diskCachePath, Integer.toHexString(uri.hashCode()));
		if (file.exists()) {
			return BitmapFactory.decodeFile(file.getPath());
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(uri).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			byte[] bytes;
			try (InputStream in = connection.getInputStream()) {
				bytes = in.readAllBytes();
			}
			if (file.getParentFile().isDirectory()) {
				File part = File.createTempFile("img", null, file.getParentFile());
				Files.write(part.toPath(), bytes);
				part.renameTo(file);
			}
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void setBitmap(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private static void setDrawable(View view, Drawable drawable) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}
}
