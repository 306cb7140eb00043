/*
 * Thin wrapper over Glide 3 request builders that loads images into ImageView targets with a
 * fade-in animation. Most methods bind requests to the constructor's Context; the Activity
 * variants tie them to that activity's lifecycle instead. A holderResId of 0 selects the built-in
 * loading placeholder. DiskCacheStrategy.SOURCE keeps only the downloaded original on disk, while
 * loadImageAllCache uses ALL so that transformed results are stored too. clearCache empties both
 * of Glide's caches.
 */
package com.alnedor.android.baobao.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alnedor.android.baobao.R;

/**
 * 图片加载类
 */
public class ImageLoader {
	
	private Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * Boxing with Integer.valueOf selects Glide's resource-id load overload. No placeholder or
	 * disk cache strategy is set.
	 */
	public void loadResourceImage(ImageView imageView, int resId) {
		Glide.with(context)
				.load(Integer.valueOf(resId))
				.animate(android.R.anim.fade_in)
				.into(imageView);
	}

	public void loadImage(ImageView imageView, String url) {
		Glide.with(context)
				.load(url)
				.animate(android.R.anim.fade_in)
				.placeholder(R.mipmap.loding_pic)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(imageView);

	}

	public void loadImageWithActivity(Activity activity, ImageView imageView, String url) {
		Glide.with(activity)
				.load(url)
				.animate(android.R.anim.fade_in)
				.placeholder(R.mipmap.loding_pic)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(imageView);

	}

	public void loadImageWithPlaceholder(ImageView imageView, String url, int holderResId) {
		// Android never assigns resource id 0, so 0 here means "use the default placeholder".
		if (holderResId != 0) {
			Glide.with(context)
					.load(url)
					.animate(android.R.anim.fade_in)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.placeholder(holderResId)
					.into(imageView);

		} else {
			Glide.with(context)
					.load(url)
					.animate(android.R.anim.fade_in)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.placeholder(R.mipmap.loding_pic)
					.into(imageView);
		}
	}

	public void loadImageAllCache(ImageView imageView, String url, int holderResId) {
		if (holderResId != 0) {
			Glide.with(context)
					.load(url)
					.animate(android.R.anim.fade_in)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(holderResId)
					.into(imageView);

		} else {
			Glide.with(context)
					.load(url)
					.animate(android.R.anim.fade_in)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.mipmap.loding_pic)
					.into(imageView);
		}
	}

	public void loadImageWithActivityPlaceholder(Activity activity, ImageView imageView, String url, int holderResId) {
		if (holderResId != 0) {
			Glide.with(activity)
					.load(url)
					.animate(android.R.anim.fade_in)
					.placeholder(holderResId)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(imageView);
		} else {
			Glide.with(activity)
					.load(url)
					.animate(android.R.anim.fade_in)
					.placeholder(R.mipmap.loding_pic)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(imageView);
		}
	}

    public void loadRoundedImage(ImageView imageView, String url, int holderResId, int radius) {
		// Only this branch calls asBitmap(); the other branch applies the same transformation to
		// the untyped request.
		if (holderResId != 0) {
			Glide.with(context)
					.load(url)
					.asBitmap()
					.animate(android.R.anim.fade_in)
					.placeholder(holderResId)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.transform(new RoundedCornersTransformation(context, radius))
					.into(imageView);
		} else {
			Glide.with(context)
					.load(url)
					.animate(android.R.anim.fade_in)
					.placeholder(R.mipmap.loding_pic)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.transform(new RoundedCornersTransformation(context, radius))
					.into(imageView);
		}
	}

	public void loadCircleImage(ImageView imageView, String url, int holderResId) {
		if (holderResId != 0) {
			Glide.with(context)
					.load(url)
					.asBitmap()
					.animate(android.R.anim.fade_in)
					.placeholder(holderResId)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.transform(new CircleCropTransformation(context))
					.into(imageView);

		} else {
			Glide.with(context)
					.load(url)
					.animate(android.R.anim.fade_in)
					.placeholder(R.mipmap.loding_headportrait_small)
					.placeholder(R.mipmap.loding_pic)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.transform(new CircleCropTransformation(context))
					.into(imageView);
		}
	}

    /**
     * Kept as a field so clearCache can start it on a new thread, because Glide requires
     * clearDiskCache to run off the main thread.
     */
    Runnable clearCacheTask = new Runnable() {
        @Override
        public void run() {
            try {
                Glide.get(context).clearDiskCache();
            } catch (Exception e) {
                // 清理磁盘缓存失败时忽略
            }
        }
    };

	/**
	 * 清除缓存
	 */
	public void clearCache() {
	    // Disk clearing runs on its own thread while memory clearing stays on the calling thread,
	    // which Glide requires to be the main thread. The two steps are not ordered relative to
	    // each other.
	    new Thread(clearCacheTask).start();
	    Glide.get(context).clearMemory();
	}
}
