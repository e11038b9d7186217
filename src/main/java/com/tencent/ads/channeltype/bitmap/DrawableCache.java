/*
 * Keeps one shared map from image id to a weak reference to its bitmap, so ImageLoader loads an
 * image again only on first request or after the garbage collector has cleared it. Each getter
 * wraps the bitmap, or a scaled copy of it, in a new BitmapDrawable whose target density follows
 * the screen, with 160 dpi lowered to 120 dpi.
 */
package com.tencent.ads.channeltype.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 按 id 弱引用缓存位图，并生成适配屏幕密度的 Drawable
 */
public class DrawableCache {
	/**
	 * Created on the first getInstance call; the Context passed then is kept, and contexts passed
	 * on later calls are ignored.
	 */
	private static DrawableCache instance = null;
	private Context context = null;

	/**
	 * Values are weak, so an entry can stay in the map after its bitmap is collected; the next
	 * request for that id then replaces it.
	 */
	private final HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<String, WeakReference<Bitmap>>();

	private DrawableCache(Context context) {
		this.context = context;
	}

	public static DrawableCache getInstance(Context context) {
		if (instance == null) {
			instance = new DrawableCache(context);
		}
		return instance;
	}

	public Drawable getDrawable(String imgUrl){
		WeakReference<Bitmap> bitmapRef;
		// The cached entry is reused only when both the map entry and its referent are non-null;
		// otherwise the bitmap is loaded again and overwrites the entry.
		if(bitmapCache.get(imgUrl)!=null&&bitmapCache.get(imgUrl).get()!=null){
			bitmapRef = bitmapCache.get(imgUrl);
		}else{
			bitmapRef = new WeakReference<Bitmap>(ImageLoader.loadBitmap(context, imgUrl));
			bitmapCache.put(imgUrl, bitmapRef);
		}
		Bitmap localBitmap = bitmapRef.get();
		if(localBitmap == null){
			return null;
		}

		BitmapDrawable drawable = new BitmapDrawable(localBitmap);
		// BitmapDrawable scales from the bitmap's density to this target, so on a 160 dpi screen a
		// bitmap marked 160 dpi is drawn at three quarters of its size.
		drawable.setTargetDensity(getTargetDensity(this.context));
		return drawable;
	}
	
	public Drawable getScaledDrawable(String imgUrl, float scale) {
		Bitmap localBitmap = null;
		{
			WeakReference<Bitmap> bitmapRef;
			if (bitmapCache.get(imgUrl) != null && bitmapCache.get(imgUrl).get() != null) {
				bitmapRef = bitmapCache.get(imgUrl);
			} else {
				bitmapRef = new WeakReference<Bitmap>(ImageLoader.loadBitmap(context, imgUrl));
				bitmapCache.put(imgUrl, bitmapRef);
			}
			localBitmap = bitmapRef.get();
		}

		if (localBitmap == null) {
			return null;
		}

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);

		// Both axes use the same factor, so scale 0.5 turns 200x100 into 100x50; the scaled copy
		// is not cached, so each call builds a new one.
		Bitmap scaledBitmap = Bitmap.createBitmap(localBitmap, 0, 0,
				localBitmap.getWidth(), localBitmap.getHeight(), matrix, true);

		BitmapDrawable drawable = new BitmapDrawable(scaledBitmap);
		drawable.setTargetDensity(getTargetDensity(this.context));
		return drawable;
	}
	
	public Drawable loadDrawable(Context context, String url) {
		WeakReference<Bitmap> bitmapRef;
		if(bitmapCache.get(url)!=null&&bitmapCache.get(url).get()!=null){
			bitmapRef = bitmapCache.get(url);
		}else{
			bitmapRef = new WeakReference<Bitmap>(ImageLoader.loadBitmap(context, url));
			bitmapCache.put(url, bitmapRef);
		}
		Bitmap localBitmap = bitmapRef.get();
		if(localBitmap == null){
			return null;
		}

		BitmapDrawable drawable = new BitmapDrawable(localBitmap);
		// Unlike getDrawable, both the load and the density use the context passed in, not the
		// stored one.
		drawable.setTargetDensity(getTargetDensity(context));
		return drawable;
	}

	// 160 dpi 的屏幕按 120 dpi 显示
	private static int getTargetDensity(Context context) {
		int dpi = getScreenDensity(context);
		if (dpi == DisplayMetrics.DENSITY_MEDIUM) {
			dpi = DisplayMetrics.DENSITY_LOW;
		}
		return dpi;
	}

	private static int getScreenDensity(Context context) {
		return context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
	}
}
