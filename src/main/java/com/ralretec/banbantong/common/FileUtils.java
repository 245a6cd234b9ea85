/*
 * Static file helpers over java.io and BitmapFactory. Only convertImage moves work off the calling
 * thread, through ThreadPoolManager, and it reports back on the UI thread. The picture helpers
 * build on each other: createThumbnail decodes through getBitmapFromFile, then scales and writes
 * with saveBitmap. The stream copy behind copyFile also serves convertImage. Failures mostly come
 * back as false or null rather than as exceptions.
 */
package com.ralretec.banbantong.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.task.ThreadPoolManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files and pictures on the device: directories, copies, sampled decoding, thumbnails, cached
 * downloads and the conversion of a picked picture.
 */
public final class FileUtils {

	/** Long side of a chat thumbnail, the size of the server's "!150.jpg" form. */
	private static final int THUMBNAIL_SIZE = 150;
	private static final int THUMBNAIL_QUALITY = 80;

	/** Creates the directory and its parents when missing; true when it exists afterwards. */
	public static boolean ensureDirectory(String path) {
		File dir = new File(path);
		// mkdirs is tried only when the path is not already a directory, and it returns false if a
		// plain file has that name.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * Deletes everything inside the directory. The directory itself stays, since nothing creates
	 * it again before the next file is saved there.
	 */
	public static void deleteDir(String path) {
		// listFiles returns null when the path is missing or is not a directory, and then nothing
		// happens.
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				// Subdirectories are emptied first, because File.delete fails on a non-empty
				// directory; failed deletions are not reported.
				deleteDir(files[i].getPath());
			}
			files[i].delete();
		}
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	public static boolean renameFile(String fromPath, String toPath) {
		return new File(fromPath).renameTo(new File(toPath));
	}

	/**
	 * Writes the stream to the file, replacing any old content. The output is always closed here,
	 * while the caller owns and closes the input.
	 */
	private static void copy(InputStream in, String toPath) throws IOException {
		OutputStream out = new FileOutputStream(toPath);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
		}
	}

	/** False when the copy fails. */
	public static boolean copyFile(String fromPath, String toPath) {
		try {
			InputStream in = new FileInputStream(fromPath);
			try {
				copy(in, toPath);
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Decodes the picture, sampled down by a power of two while it stays at least width x height;
	 * null when the file is not a picture.
	 */
	public static Bitmap getBitmapFromFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only the size. For a file that is not a picture, outWidth and
		// outHeight come back as -1, which keeps the sample size at 1.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size only while the next halving still covers both target sides. A
		// 4000x3000 picture asked for at 150x150 stops at 16 and decodes to about 250x187, because
		// at 32 the sides would drop to 125 and 93. Expects positive width and height, since the
		// loop only stops once a halved side falls below them.
		while (options.outWidth / (sampleSize * 2) >= width
				&& options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Writes the bitmap as a JPEG of the given quality (0 to 100). */
	public static void saveBitmap(Bitmap bitmap, String path, int quality) throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			// compress returns false instead of throwing when it cannot encode, so that case is
			// turned into an IOException; the stream is closed either way.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
				throw new IOException("cannot write " + path);
			}
		} finally {
			out.close();
		}
	}

	/** The bitmap scaled and cut to fill width x height. */
	public static Bitmap getThumbnail(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		// extractThumbnail scales the picture and keeps a centered crop of exactly width x height.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height);
	}

	/** Saves a JPEG of the picture whose long side is at most THUMBNAIL_SIZE. */
	public static boolean createThumbnail(String fromPath, String toPath) {
		Bitmap bitmap = getBitmapFromFile(fromPath, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
		if (bitmap == null) {
			return false;
		}
		// The scale never exceeds 1, so small pictures keep their size. Continuing the 250x187
		// example, the scale is 0.6 and the saved thumbnail is 150 by about 112.
		float scale = Math.min(1f, (float) THUMBNAIL_SIZE
				/ Math.max(bitmap.getWidth(), bitmap.getHeight()));
		// Math.max(1, ...) keeps a very thin picture from having a side scaled to 0 pixels, which
		// createScaledBitmap rejects.
		Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap,
				Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		try {
			saveBitmap(thumbnail, toPath, THUMBNAIL_QUALITY);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The local copy of a download in the directory, named by the MD5 of its URL; null while there
	 * is none.
	 */
	public static String getCachedFilePath(Context context, String dir, String url) {
		// The directory is joined without a separator, so dir must end with one; the file name is
		// the 32-character hex digest.
		String path = dir + DateUtil.getMD5(url);
		return new File(path).exists() ? path : null;
	}

	public static String getWelcomePictureDir(String name) {
		// Plain concatenation again, so the welcome directory must end with a separator.
		return BanbantongApp.getInstance().getWelcomeDir() + name;
	}

	/**
	 * Off the UI thread, copies a picked picture (a path, or a file: or content: URI text) into the
	 * activity's cache directory and checks that it decodes; then tells the callback on the UI
	 * thread.
	 */
	public static void convertImage(Activity activity, String path,
			ImageConvertCallback callback) {
		ThreadPoolManager.getInstance().execute(new ImageConvertTask(activity, path, callback));
	}

	/**
	 * Runs twice: first on the pool, where it converts, then on the UI thread, where it reports.
	 */
	private static final class ImageConvertTask implements Runnable {
		private final Activity activity;
		private final String path;
		private final ImageConvertCallback callback;
		/**
		 * converted chooses which phase run performs; result stays null after a failed conversion.
		 */
		private boolean converted;
		private String result;

		ImageConvertTask(Activity activity, String path, ImageConvertCallback callback) {
			this.activity = activity;
			this.path = path;
			this.callback = callback;
		}

		@Override
		public void run() {
			// Second run, on the UI thread: reports the stored outcome to the callback.
			if (converted) {
				if (result != null) {
					callback.onSuccess(result);
				} else {
					callback.onError();
				}
				return;
			}
			result = convert();
			converted = true;
			// Posting this same object to the UI thread lets its fields carry the result across.
			activity.runOnUiThread(this);
		}

		private String convert() {
			if (path == null) {
				return null;
			}
			// The file name is fixed, so each conversion overwrites the previous one in the cache
			// directory.
			String toPath = new File(activity.getCacheDir(), "converted_image.jpg").getPath();
			try {
				// URIs go through the ContentResolver, which may return null; any other text is
				// opened as a plain file path.
				InputStream in = path.startsWith("content:") || path.startsWith("file:")
						? activity.getContentResolver().openInputStream(Uri.parse(path))
						: new FileInputStream(path);
				if (in == null) {
					return null;
				}
				try {
					copy(in, toPath);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(toPath, options);
			// Decoding only the bounds checks that the copy is a picture without loading its
			// pixels. A non-picture leaves outWidth at -1 and gives null.
			return options.outWidth > 0 ? toPath : null;
		}
	}
}
