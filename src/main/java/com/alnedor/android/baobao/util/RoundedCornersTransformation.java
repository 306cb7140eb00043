/*
 * Glide transformation that redraws a bitmap with rounded corners. The radius is converted from dp
 * to pixels once at construction, transform hands the work to roundBitmap, and getId folds the
 * radius into the cache key so different radii are cached separately.
 */
package com.alnedor.android.baobao.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide图片圆角
 *
 */
public class RoundedCornersTransformation extends BitmapTransformation {

	private float radius = 0f;
	/**
	 * 默认圆角半径 4dp
	 * @param context
	 */
	public RoundedCornersTransformation(Context context) {
		this(context, 4);
	}
	/**
	 * @param context
	 * @param dp 圆角半径（dp）
	 */
	public RoundedCornersTransformation(Context context, int dp) {
		super(context);
		// Uses the system display density rather than the passed Context's; for example, dp 4 at
		// density 3.0 gives a 12 px radius.
		radius = Resources.getSystem().getDisplayMetrics().density * dp;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		return roundBitmap(pool, toTransform);
	}
    /** 绘制圆角位图 */  
    private Bitmap roundBitmap(BitmapPool pool, Bitmap bmp) {  
    	if (bmp == null) {  
            return null;  
        }
    	// Reuses a pooled ARGB_8888 bitmap of the source size when Glide has one and otherwise
    	// allocates a new one; outWidth and outHeight are not used, so the output keeps the source
    	// dimensions.
    	Bitmap result = pool.get(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader maps source pixels one-to-one into the rounded rectangle drawn over the whole
        // bitmap, and anti-aliasing smooths the curved edges.
        paint.setShader(new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));  
        paint.setAntiAlias(true);  
        float rW = bmp.getWidth();
        float rH = bmp.getHeight();
        canvas.drawRoundRect(new RectF(0, 0, rW, rH), radius, radius, paint);
        return result;
    }

	@Override
	public String getId() {
		// The radius is rounded; for example, 12.0 gives the class name followed by "12".
		return getClass().getName() + Math.round(radius);
	}
	
}
