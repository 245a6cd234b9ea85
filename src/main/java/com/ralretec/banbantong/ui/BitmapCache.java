/*
 * Keeps decoded thumbnails in an LRU map of weak references keyed by file path, with entry sizes
 * weighed by BitmapLruCache. put drops a null key or bitmap, get returns null for an absent key or
 * for a bitmap the collector has reclaimed, and clear evicts every entry.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.ralretec.banbantong.common.ImageLoaderHelper;

import java.lang.ref.WeakReference;

/**
 * 类描述：位图缓存（WeakReference）
 */
public final class BitmapCache {

	/** 缓存 */
	private LruCache<String, WeakReference<Bitmap>> cache;

	/**
	 * 默认构造函数
	 * 
	 * @param context
	 */
	public BitmapCache(Context context) {
		// 使用内存缓存大小的一半
		final int cacheSize = ImageLoaderHelper.getMemoryCacheSize(context) / 2;
		// The limit is half of ImageLoaderHelper's memory cache size, and LruCache compares it
		// with the sum of the values BitmapLruCache.sizeOf returns.
		cache = new BitmapLruCache(BitmapCache.this, cacheSize);
	}

	/**
	 * 清空当前缓存
	 */
	public final void clear() {
		try {
			this.cache.evictAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 放入位图缓存
	 * 
	 * @param key
	 * @param value
	 */
	public final void put(String key, Bitmap value) {
		if (key != null && value != null) {
			WeakReference<Bitmap> bitmap = new WeakReference<Bitmap>(value);
			cache.put(key, bitmap);
		}
	}

	/**
	 * 从缓存中获取对应位图
	 * 
	 * @param key
	 * @return
	 */
	public final Bitmap get(String key) {
		if (key != null) {
			WeakReference<Bitmap> bitmap = cache.get(key);
			if (bitmap != null) {
				// Null here means the bitmap was reclaimed although its entry remains; callers
				// then decode the file again.
				return bitmap.get();
			}
		}
		return null;
	}

}
