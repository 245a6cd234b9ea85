package com.ralretec.banbantong.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.storage.local.AppPreferences;

import java.io.File;

/**
 * Shared image loader settings; bulletinDir is fixed when the class loads, so a later account
 * switch does not change it.
 */
public final class ImageLoaderHelper {

	public static int imageSize = 300;

	/**
	 * Compression quality on a 0 to 100 scale.
	 */
	public static int imageQuality = 65;

	public static String headDir = BanbantongApp.getHeadDir();

	public static String bulletinDir = AppPreferences.getInstance()
			.getAccountId() + "/bulletin";

	public static d_2 createAvatarOptions() {
		return new e_2().c().a()
				.a(new com.c.a.b.c.b_2(2)).e();
	}

	public static d_2 createCacheOnlyOptions() {
		return new e_2()
				.c()
				.a()
				.a(new com.c.a.b.c.b_2(0))
				.a(new com.c.a.b.c.d(0, true))
				.e();
	}

	public static d_2 createDefaultOptions() {
		return new e_2().c().a()
				.e();
	}

	public static d_2 createRoundedOptions(int cornerRadiusInPixels) {
		return new e_2()
				.a()
				.a(new com.c.a.b.c.b_2(cornerRadiusInPixels))
				.a(new com.c.a.b.c.d(7, false))
				.e();
	}

	/**
	 * One eighth of the memory class in bytes, e.g. 64 MB gives 8 MB; integer division makes
	 * classes under 8 MB yield 0.
	 */
	public static int getMemoryCacheSize(Context context) {
		if (Build.VERSION.SDK_INT >= 5) {
			ActivityManager m = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			int memoryClass = m.getMemoryClass();

			return (memoryClass / 8) * 1024 * 1024;
		}

		return 2 * 1024 * 1024;
	}

	public static com.c.a.b.f initImageLoader(Context context, String cacheDir) {
		com.c.a.b.f imageLoader = com.c.a.b.f.getInstance();
		// An already initialised loader is reset first so the new configuration can be applied.
		if (imageLoader.isInited()) {
			imageLoader.a();
		}
		imageLoader.a(new com.c.a.b.h(context)
				.b()
				.a()
				.a(getMemoryCacheSize(context))
				.c()
				.a(new com.c.a.a.a.b.c())
				.a(new com.c.a.a.a.a.c(new File(cacheDir)))
				.a(com.c.a.b.a.j.LIFO)
				.d());

		return imageLoader;
	}

}
