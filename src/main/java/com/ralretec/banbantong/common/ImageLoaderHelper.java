/*
 * Builds display options and the global configuration for Universal Image Loader, sizing the
 * memory cache from the device's memory class. initImageLoader replaces any existing setup on the
 * shared singleton.
 */
package com.ralretec.banbantong.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.BanbantongApp;

import java.io.File;

public final class ImageLoaderHelper {

	public static int imageSize = 300;

	public static int imageQuality = 65;

	/**
	 * Both directories are read when the class is first loaded, so BanbantongApp must be ready by
	 * then.
	 */
	public static String headDir = BanbantongApp.getHeadDir();

	public static String bulletinDir = BanbantongApp.getInstance().getBulletinDir();

	public static DisplayImageOptions createAvatarOptions() {
		// FadeInBitmapDisplayer takes a duration in milliseconds, here 2.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(2)).build();
	}

	public static DisplayImageOptions createCacheOnlyOptions() {
		// The builder keeps a single displayer, so the later RoundedBitmapDisplayer with radius 0
		// is the one used.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0))
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(0))
				.build();
	}

	public static DisplayImageOptions createDefaultOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.build();
	}

	public static DisplayImageOptions createRoundedOptions(int cornerRadiusInPixels) {
		// Only disk caching is on, and the last displayer set rounds corners with radius 7.
		return new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(cornerRadiusInPixels))
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(7))
				.build();
	}

	public static int getMemoryCacheSize(Context context) {
		// Uses one eighth of the per-app memory class, in megabytes: 64 gives 8 MB (8388608
		// bytes), and integer division makes any class below 8 give 0.
		if (Build.VERSION.SDK_INT >= 5) {
			ActivityManager m = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			int memoryClass = m.getMemoryClass();

			return (memoryClass / 8) * 1024 * 1024;
		}

		return 2 * 1024 * 1024;
	}

	public static com.nostra13.universalimageloader.core.ImageLoader initImageLoader(Context context, String cacheDir) {
		com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// An already initialised singleton is destroyed first so the new configuration can be
		// applied.
		if (imageLoader.isInited()) {
			imageLoader.destroy();
		}
		// LIFO processing serves the most recently requested images first; the disk cache is
		// unlimited and names files by an MD5 hash.
		imageLoader.init(new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(getMemoryCacheSize(context))
				.writeDebugLogs()
				.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(new File(cacheDir), null,
						new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()))
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
				.build());

		return imageLoader;
	}

}
