/*
 * Encodes text as a QR code with ZXing, turns the module matrix into a black-and-white bitmap,
 * optionally draws a logo over its centre, and saves it as JPEG. Any failure along the way gives
 * false, and the file stream is closed in every case.
 */
package com.solririo.customer.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * QR code images.
 */
public class QRCodeUtil {

	/**
	 * Writes the QR code of content, widthPix by heightPix, as a JPEG to filePath, with logoBm (may
	 * be null) over its middle fifth. Returns whether the file was written.
	 */
	public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
		if (content == null || content.length() == 0) {
			return false;
		}
		FileOutputStream out = null;
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// the highest level, so the code still reads under the logo
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			// A quiet zone one module wide around the code.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			// Pixels in row-major order: the pixel at (x, y) sits at y * widthPix + x.
			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			// A logo with no width or height is skipped, since the scale divides by its width.
			if (logoBm != null && logoBm.getWidth() > 0 && logoBm.getHeight() > 0) {
				bitmap = addLogo(bitmap, logoBm);
			}
			out = new FileOutputStream(filePath);
			// The result is whether compress succeeded, at full JPEG quality.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static Bitmap addLogo(Bitmap src, Bitmap logo) {
		int width = src.getWidth();
		int height = src.getHeight();
		// The logo is scaled to a fifth of the code's width: a 300px code and 120px logo give 0.5,
		// so 60px.
		float scale = width / 5f / logo.getWidth();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(src, 0, 0, null);
		// Scaling about the centre keeps the centred logo centred, spanning width/2 ± width/10.
		canvas.scale(scale, scale, width / 2f, height / 2f);
		canvas.drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
		return bitmap;
	}
}
