package com.ralretec.banbantong.ui;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 类描述： 位图缓存器
 */
final class BitmapLruCache extends LruCache<String, WeakReference<Bitmap>> {

	final BitmapCache owner;

	/** The weight each reference had when it was put, so that its removal takes off the same. */
	private final Map<WeakReference<Bitmap>, Integer> weights = new WeakHashMap<WeakReference<Bitmap>, Integer>();

	/**
	 * 默认构造函数
	 * 
	 * @param size
	 */
	BitmapLruCache(BitmapCache owner, int size) {
		super(size);
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.util.LruCache#sizeOf(java.lang.Object,
	 * java.lang.Object)
	 */
	@Override
	protected int sizeOf(String k, WeakReference<Bitmap> v) {
		Integer weight = weights.get(v);
		if (weight != null) {
			return weight;
		}
		int result = 0;
		if (v != null) {
			Bitmap value = v.get();
			// A bitmap cleared or recycled before it is put weighs 0.
			if (value != null && !value.isRecycled()) {
				int m = 4;
				Bitmap.Config config = value.getConfig();
				if (config != null) {
					switch (config) {
					case RGB_565:
						m = 2;
						break;
					default:
						break;
					}
				}
				// E.g. 100 rows of 400 bytes with m of 4 gives 160000.
				result = value.getHeight() * value.getRowBytes() * m;
			}
		}
		weights.put(v, result);
		return result;
	}
}
