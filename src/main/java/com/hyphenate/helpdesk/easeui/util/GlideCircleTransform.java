/*
 * Crops an image to a circle. The largest centred square is cut from the source and painted as an
 * anti-aliased filled circle into a square ARGB_8888 bitmap. The requested outWidth and outHeight
 * are ignored, so the result's side always equals the source's shorter side. getId returns the
 * class name, so every instance reports the same id.
 */
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.a.a.d.b.a.c_2;
import com.a.a.d.d.a.d_2;

public class GlideCircleTransform extends d_2 {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(c_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private static Bitmap circleCrop(c_2 pool, Bitmap source) {
        if (source == null) return null;

        // Centres the square on the longer axis. For a 300×200 source, size = 200, x = (300 − 200)
        // / 2 = 50 and y = 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // The target bitmap is first requested from pool.a with the square's size. A new bitmap is
        // created only when that returns null.
        Bitmap result = pool.a(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader paints squared's pixels at matching canvas coordinates, so the circle
        // drawn below shows the cropped image rather than a flat colour.
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The radius is half the side, so the circle touches all four edges. With size 200 it is
        // centred at (100, 100) with radius 100.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
