/*
 * Background task that posts parameters with a set of images, each sent as a part named data with
 * type image/jpg, through HttpPostClient.postWithFiles.
 */
package com.ralretec.banbantong.task;

import com.ralretec.banbantong.AppException;

import java.io.File;

final class ImageUploadCallable implements RequestTask {

	private final File files[];
	private final String url;
	private final RequestParams params;

	ImageUploadCallable(File files[], String url, RequestParams params) {
		super();

		this.files = files;
		this.url = url;
		this.params = params;

	}

	@Override
	public final String call()
			throws AppException {
		// A null array counts as zero files, so postWithFiles then receives an empty part array.
		int count;
		if (files != null)
			count = files.length;
		else
			count = 0;
        FilePart fileParts[] = new FilePart[count];
        int i = 0;
        while (i < count) {
            FilePart imagePart = new FilePart();
            imagePart.name = "data";
            imagePart.file = files[i];
            imagePart.mimeType = "image/jpg";
            fileParts[i] = imagePart;
            i++;
        }
        return HttpPostClient.postWithFiles(url, params, fileParts);
	}
}
