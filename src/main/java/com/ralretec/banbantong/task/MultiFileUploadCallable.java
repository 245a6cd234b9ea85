/*
 * Background task that posts parameters with voice and image files in one multipart request, or as
 * a plain form when there are no files.
 */
package com.ralretec.banbantong.task;

import com.ralretec.banbantong.AppException;

import java.io.File;

final class MultiFileUploadCallable implements RequestTask {

	private final File voiceFiles[];
	private final File imageFiles[];
	private final String url;
	private final RequestParams params;

	MultiFileUploadCallable(File voiceFiles[], File imageFiles[], String url,
			RequestParams params) {
		super();
		this.voiceFiles = voiceFiles;
		this.imageFiles = imageFiles;
		this.url = url;
		this.params = params;
	}

	@Override
	public final String call() throws AppException {
		int voiceCount;
		int imageCount;
		if (voiceFiles != null)
			voiceCount = voiceFiles.length;
		else
			voiceCount = 0;
		if (imageFiles != null)
			imageCount = imageFiles.length;
		else
			imageCount = 0;
		// Null arrays count as empty; with neither voices nor images the request falls back to
		// postForm.
		if (voiceCount == 0 && imageCount == 0) {
			return HttpPostClient.postForm(url, params);
		} else {
			// Voices fill the first voiceCount slots as parts named voice, then images follow as
			// parts named images, with i running on across both loops. Example: 2 voices and 3
			// images give voice, voice, images, images, images at indexes 0 to 4.
			FilePart fileParts[] = new FilePart[voiceCount + imageCount];
			int i = 0;
			while (i < voiceCount) {
				FilePart fltVoice = new FilePart();
				fltVoice.name = "voice";
				fltVoice.file = voiceFiles[i];
				fltVoice.mimeType = "audio/mpeg_4";
				fileParts[i++] = fltVoice;
			}
			int j = 0;
			while (j < imageCount) {
				FilePart fltImage = new FilePart();
				fltImage.name = "images";
				fltImage.file = imageFiles[j];
				fltImage.mimeType = "image/jpg";
				fileParts[i++] = fltImage;
				j++;
			}
			return HttpPostClient.postWithFiles(url, params, fileParts);
		}
	}
}
