/*
 * UploadCallback implements this to open the rotate screen after a conversion, or to show an error
 * toast.
 */
package com.ralretec.banbantong.common;

/**
 * Told on the UI thread how FileUtils.convertImage went: the converted file's path, or an error.
 */
public interface ImageConvertCallback {
	public void onSuccess(String path);

	public void onError();
}
