/*
 * Glide bitmap transformation that turns a loaded image into a circular picture. It cuts the
 * largest centred square from the source and paints it through a clamped shader onto a square
 * ARGB_8888 bitmap, reusing one from Glide's pool when available. Only a filled circle is drawn.
 * The requested output size is ignored: the result's side is always the source's shorter edge.
 */
package com.alnedor.android.baobao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransformation extends BitmapTransformation {

    public CircleCropTransformation(Context context){
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return circleCrop(pool, source);
    }

    private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // For a 300x200 source, size is 200 and the crop starts at x = 50, y = 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        // 从源图中心裁出正方形
        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);

        // 优先复用缓存池中的位图
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap,
                BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide 3 uses this id in its cache key; because the transformation has no parameters,
        // every instance gives the same key.
        return getClass().getName();
    }
}
