/*
 * Groups a file with its multipart part name and MIME type.
 */
package com.ralretec.banbantong.task;

import java.io.File;

public final class FilePart {
	public File file;
	public String name;
	public String mimeType;
}
