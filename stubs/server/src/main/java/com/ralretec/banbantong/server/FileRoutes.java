// Uploaded files: storing them under the data folder, upload_attachments, and serving /files/<name>.
package com.ralretec.banbantong.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FileRoutes {

    /** Thumbnail and preview suffixes the app appends to image URLs ("x.jpg!150.jpg", "x.jpg!200x200.jpg"). */
    private static final Pattern SIZE_SUFFIX = Pattern.compile("![0-9x]+\\.jpg$");
    private static final Pattern VOICE_LENGTH = Pattern.compile("(_[0-9]+s)(\\.[A-Za-z0-9]+)?$");
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_-]+(\\.[A-Za-z0-9]+)?");
    private static final Map<String, String> TYPES = Map.of(
            "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
            "m4a", "audio/mp4", "amr", "audio/amr", "mp3", "audio/mpeg", "html", "text/html;charset=UTF-8");

    private final StubServer server;
    private final Path dataDir;

    FileRoutes(StubServer server, Path dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    void register() {
        server.publicRoute("/api/upload_attachments", this::upload);
        server.publicRoute("/files/", this::serve);
    }

    /**
     * Stores an uploaded file under a new name; answers its path ("/files/<name>"), for server.url().
     * A voice length "_<seconds>s" at the end of the upload's name (before the extension) stays in
     * the new name: the app reads a voice's length from its file name (PathUtils.setDuration).
     */
    String save(Http.Part part) throws IOException {
        Matcher length = VOICE_LENGTH.matcher(part.filename == null ? "" : part.filename);
        String name = server.state.randomHex(8) + (length.find() ? length.group(1) : "") + extension(part);
        Files.write(dataDir.resolve(name), part.data);
        return "/files/" + name;
    }

    /** upload_attachments (no token, as the app posts it): answers the stored file's URL as text (several joined by ","). */
    private Http.Reply upload(Http.Request r) throws Http.ApiError, IOException {
        List<String> urls = new ArrayList<>();
        for (Http.Part part : r.allFiles()) {
            urls.add(server.url(save(part)));
        }
        if (urls.isEmpty()) {
            throw Http.ApiError.bad(Codes.MISSING_PARAM, "没有上传文件");
        }
        return Http.Reply.text(String.join(",", urls));
    }

    /** GET /files/<name>: the stored bytes; a "!<n>.jpg" or "!<w>x<h>.jpg" size suffix is ignored. */
    private Http.Reply serve(Http.Request r) throws Http.ApiError, IOException {
        String name = SIZE_SUFFIX.matcher(r.path.substring("/files/".length())).replaceFirst("");
        Path file = dataDir.resolve(name);
        if (!SAFE_NAME.matcher(name).matches() || !Files.isRegularFile(file)) {
            throw Http.ApiError.notFound("没有这个文件");
        }
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return new Http.Reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    /** The extension of the upload's file name, else one from its content type. */
    private static String extension(Http.Part part) {
        String filename = part.filename == null ? "" : part.filename;
        int dot = filename.lastIndexOf('.');
        if (dot >= 0 && filename.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            return filename.substring(dot).toLowerCase(Locale.ROOT);
        }
        String type = part.contentType == null ? "" : part.contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("image/png")) {
            return ".png";
        }
        if (type.startsWith("image/")) {
            return ".jpg";
        }
        if (type.startsWith("audio/")) {
            return ".m4a";
        }
        return ".bin";
    }
}
